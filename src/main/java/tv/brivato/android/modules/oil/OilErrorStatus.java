/*
 * Reasons a run stopped, each with a fixed integer code; OilTask passes getCode to the handler's
 * onOilStopped.
 */
package tv.brivato.android.modules.oil;

/**
 * 运行停止原因
 */
public enum OilErrorStatus {
	NONE(1),
	POLICY(2),
	CONSULT(3),
	AD(4),
	DETAIL(5),
	RECOMMEND(6),
	HTTP(7),
	P2P(8),
	STORM(9),
	NETWORK(10),
	STOP(11),
	END(12),
	NETWORK_CHANGE(13), 
	SIZE(14),
    DISK(15),
    SD_REMOVED(16),
	INTERNAL_ERROR(17);
	
	private int code;
	OilErrorStatus(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}

}
