/*
 * Network kinds with numeric codes; the codes are what EventBus subscribers receive through
 * AppComponent.
 */
package tv.brivato.android.network;

public enum NetworkType {
	WIFI(1, "WIFI"), MOBILE(2, "MOBLE"), USB(3, "USB"), NONE(4, "NONE"),

	JYB(5, "JYB"), HOTSPOT(6, "HOTSPOT");

	private String type;
	private int code;

	NetworkType(int code, String type) {
		this.type = type;
		this.code = code;
	}

	/**
	 * Linear search over the values; an unknown code such as 7 returns null.
	 */
	public static NetworkType fromCode(int code) {
		for (NetworkType current : values()) {
			if (current.getCode() == code) {
				return current;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "NetworkType{"
				+ "code=" + code
				+ ", type='" + type + '\'' + '}';
	}
}
