/*
 * Event that holds a show flag, which stays false unless setIsShow changes it.
 */
package tv.brivato.android.modules.events;

/**
 * 提醒自动安装弹出框Event
 *
 */
public class RemindAutoInstallEvent {
	boolean isShow = false;

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
}
