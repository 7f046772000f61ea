/*
 * Holds one OilSort per resource kind: image albums, movies, short videos, apps and games. Each
 * slot is set and read on its own, and any slot left unset stays null, so readers must check it
 * before use.
 */
package tv.brivato.android.entities.oil.bsl.format;

public class OilSortList {
	
	/**
	 * 图集列表
	 */
	private OilSort mImageAlbumList;
	
	/**
	 * 电影列表
	 */
	private OilSort mMovieList;
	
	/**
	 * 小视频列表
	 */
	private OilSort mSvideoList;
	
	/**
	 * app列表
	 */
	private OilSort mAppList;
	
	/**
	 * game列表
	 */
	private OilSort mGameList;

	/**
	 * The accessor names keep the field's m prefix, so a bean property derived from them is
	 * spelled with that prefix too.
	 */
	public OilSort getmImageAlbumList() {
		return mImageAlbumList;
	}

	public void setmImageAlbumList(OilSort mImageAlbumList) {
		this.mImageAlbumList = mImageAlbumList;
	}

	public OilSort getmMovieList() {
		return mMovieList;
	}

	public void setmMovieList(OilSort mMovieList) {
		this.mMovieList = mMovieList;
	}

	public OilSort getmSvideoList() {
		return mSvideoList;
	}

	public void setmSvideoList(OilSort mSvideoList) {
		this.mSvideoList = mSvideoList;
	}

	public OilSort getmAppList() {
		return mAppList;
	}

	public void setmAppList(OilSort mAppList) {
		this.mAppList = mAppList;
	}

	public OilSort getmGameList() {
		return mGameList;
	}

	public void setmGameList(OilSort mGameList) {
		this.mGameList = mGameList;
	}
	
}
