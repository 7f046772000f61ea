package tv.brivato.android.main.login;

/**
 * 登陆抽象工厂类
 * 
 */
public abstract class AbsLoginFactory {
	/**
	 * 创建登陆实例
	 * 
	 * @return ret 某个登陆实例
	 */
	public abstract ILogin create();

}
