package tv.brivato.android.main.oilbox;

/**
 * 可判断是否被选中的对象
 */
public interface Checkable {

	/**
	 * 判断当前项目是否已经被选中
	 * @return 是否选中
	 */
	boolean isChecked();
}
