/*
 * Fetches one locally stored item by its id for sharing, as a Movie, SVideo, ImageText or
 * ImageAlbum. Each getter asks the inherited databaseHelper for that entity's DAO, casts it to the
 * typed DAO and calls its by-id lookup.
 */
package tv.brivato.android.biz.share;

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

public class ShareBiz extends OilResourceBase{
	
	public ShareBiz(Context context) {
		super(context);
	}

	public Movie getMovie(String resourceId) {
		Movie movie = null;
		try {
			// The cast expects the helper to return a MovieDao for Movie.class; a
			// ClassCastException would not be caught by the handler below.
			MovieDao dao = (MovieDao) databaseHelper.getDao(Movie.class);
			movie = dao.getMovieById(resourceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return movie;
	}
	
	public SVideo getSVideo(String resourceId) {
		SVideo sVideo = null;
		try {
			SVideoDao dao = (SVideoDao) databaseHelper.getDao(SVideo.class);
			// Same lookup pattern as getMovie: null comes back when the query throws.
			sVideo = dao.getSvideoById(resourceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sVideo;
	}
	
	public ImageText getImageText(String resourceId) {
		ImageText imageText = null;
		try {
			ImageTextDao dao = (ImageTextDao) databaseHelper.getDao(ImageText.class);
			// Same pattern again, using ImageTextDao.
			imageText = dao.getImageTextById(resourceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return imageText;
	}
	
	public ImageAlbum getImageAlbum(String resourceId) {
		ImageAlbum imageAlbum = null;
		try {
			ImageAlbumDao dao = (ImageAlbumDao) databaseHelper.getDao(ImageAlbum.class);
			// Same pattern again, using ImageAlbumDao.
			imageAlbum = dao.getImageAlbumById(resourceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return imageAlbum;
	}
}
