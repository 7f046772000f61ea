/*
 * Shared constants: image server base addresses, a broadcast action for a finished APK download,
 * the app package name, and a factor of 1000 for unit conversion.
 */
package tv.brivato.android.utils;

public class Const {
	// 图片服务器地址
	public static String[] imageUrl = {
			"http://box1.img-host.example/",
			"http://box2.img-host.example/", "http://box3.img-host.example/",
			"http://box4.img-host.example/", "http://box5.img-host.example/",
			"http://box6.img-host.example/" };

	// action
	public static final String ACTION_APK_DOWNLOAD_SUCCESS = "action.apk.download.success";

	// package name
	public static final String PACKAGE_NAME = "tv.brivato.android";
	
	// 单位转换
	public static final int RATIO_TIME = 1000;
	
}
