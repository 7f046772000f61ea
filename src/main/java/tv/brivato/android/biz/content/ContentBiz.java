/*
 * Looks up single content records by id through the database helper inherited from
 * OilResourceBase, with one method each for Movie, SVideo, ImageText and ImageAlbum. Each method
 * gets the entity's DAO from databaseHelper, casts it to the matching DAO class and calls its
 * by-id query. An SQLException is printed and swallowed, so callers get null both when no row
 * matches and when the lookup fails.
 */
package tv.brivato.android.biz.content;

import android.content.Context;

import java.sql.SQLException;

import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.dao.imagealbum.ImageAlbumDao;
import tv.brivato.android.dao.imagetext.ImageTextDao;
import tv.brivato.android.dao.movie.MovieDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.SVideo;

/**
 * 资源的Biz
 */
public class ContentBiz extends OilResourceBase {

	// ///////////////////////// 函数 /////////////////////////
	public ContentBiz(Context context) {
		super(context);
	}

	/**
	 * 根据id查找对应的电影对象
	 * 
	 * @param id
	 */
	public Movie findMovie(String id) {
		Movie movie = null;
		try {
			// The cast needs the helper to return the MovieDao class for Movie; any other DAO type
			// throws ClassCastException, which the SQLException handler does not catch.
			MovieDao movieDao = (MovieDao) databaseHelper.getDao(Movie.class);
			movie = movieDao.getMovieById(id);
		} catch (SQLException se) {
			se.printStackTrace();
		}

		return movie;
	}
	
	public SVideo findSVideo(String id){
		SVideo sVideo = null;
		try {
			SVideoDao dao = (SVideoDao) databaseHelper.getDao(SVideo.class);
			sVideo = dao.getSvideoById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return sVideo;
	}
	
	public ImageText findImageText(String id){
		ImageText imageText = null;
		try {
			ImageTextDao dao = (ImageTextDao) databaseHelper.getDao(ImageText.class);
			imageText = dao.getImageTextById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return imageText;
	}
	
	public ImageAlbum findImageAlbum(String id){
		ImageAlbum imageAlbum = null;
		try {
			ImageAlbumDao dao = (ImageAlbumDao) databaseHelper.getDao(ImageAlbum.class);
			imageAlbum = dao.getImageAlbumById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return imageAlbum;
	}
}
