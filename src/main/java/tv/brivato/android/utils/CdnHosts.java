package tv.brivato.android.utils;

public class CdnHosts {
	
	/**
	 * Each base URL ends in "/", so a relative path can be appended directly.
	 */
	public static String cdnHosts[]={
			"http://node1.static.example/",
			"http://node2.static.example/",
			"http://node3.static.example/",
			"http://node4.static.example/",
			"http://node5.static.example/",
			"http://node6.static.example/"};
}
