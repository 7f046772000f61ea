/*
 * Immutable payload with one string. PackageInstallReceiver posts it carrying an installed package
 * name.
 */
package tv.brivato.android.modules.event.data;

/**
 * 只有一个String字段的类当作为EventBus事件载体
 * 
 */
public class SingleStringHolder {

	private String value;

	public SingleStringHolder(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}

}
