/*
 * Lists resource kinds, and each one carries a fixed int code from 0 to 5 that getRecTypeCode
 * returns.
 */
package tv.brivato.android.entities.oil.bsl.format;

/**
 * 资源的类型
 */
public enum ResType {
	/**
	 * Codes follow declaration order, so MOVIE_TYPE gives 0 and NoneType gives 5.
	 */
	MOVIE_TYPE(0), SVIDEO_TYPE(1), APP_APP_TYPE(2), APP_GAME_TYPE(3), 
	IMAGEALBUM_TYPE(4),NoneType(5);
	
	private int recType ;
	
	ResType(int code) {
		this.recType = code;
	}
	
	public int getRecTypeCode() {
		return this.recType;
	}
}
