/*
 * Opens the jyz.db SQLite file at schema version 5 through OrmLite. It creates all entity tables
 * on first use and upgrades older files by adding the appType column to the apps table and
 * creating the NativeAd table. Table creation lives in createTable, which onCreate calls; onCreate
 * logs a failure rather than rethrowing it. The App DAO is fetched lazily and cached, and
 * onUpgrade uses it to run a raw ALTER statement. SQL errors in onUpgrade are printed and the
 * upgrade carries on.
 */
package tv.brivato.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import tv.brivato.android.dao.app.AppDao;
import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.Cache;
import tv.brivato.android.entities.db.Channel;
import tv.brivato.android.entities.db.ChannelRel;
import tv.brivato.android.entities.db.ChannelRes;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Glance;
import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.entities.db.Look;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.PositionResource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.db.SearchHistory;
import tv.brivato.android.entities.db.Tag;
import tv.brivato.android.entities.db.TagRel;
import tv.brivato.android.entities.db.ThirdInterestList;
import tv.brivato.android.entities.db.ThirdUserInfo;
import tv.brivato.android.entities.db.UnLike;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.model.ad.NativeAd;

import tv.brivato.android.modules.log.DebugLog;
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Set in the constructor to the simple class name and used as the log tag.
	 */
	private final String TAG;
	private static final String DATABASE_NAME = "jyz.db";
	private static final int DATABASE_VERSION = 5;

	private AppDao mAppDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		TAG = DatabaseHelper.class.getSimpleName();
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			createTable(connectionSource);
		} catch (SQLException e) {
			DebugLog.error(TAG, "Could not created the table", e);
		}
	}

	/**
	 * Runs the creates in order and throws on the first SQLException, which leaves any later table
	 * in the list uncreated; onCreate catches and logs it.
	 */
	private void createTable(ConnectionSource connectionSource) throws SQLException {
		DebugLog.debug(TAG, "createTable");
		// createTableIfNotExists leaves an existing table as it is, so repeating these calls on a
		// populated database does not fail.
		TableUtils.createTableIfNotExists(connectionSource, Cache.class);
		TableUtils.createTableIfNotExists(connectionSource, Like.class);
		TableUtils.createTableIfNotExists(connectionSource, Look.class);
		TableUtils.createTableIfNotExists(connectionSource, UnLike.class);
		TableUtils.createTableIfNotExists(connectionSource, Video.class);
		TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
		TableUtils.createTableIfNotExists(connectionSource, PositionResource.class);
		TableUtils.createTableIfNotExists(connectionSource, History.class);
		TableUtils.createTableIfNotExists(connectionSource, ThirdUserInfo.class);
		TableUtils.createTableIfNotExists(connectionSource, ThirdInterestList.class);
		TableUtils.createTableIfNotExists(connectionSource, Comment.class);
		TableUtils.createTableIfNotExists(connectionSource, Grade.class);
		TableUtils.createTableIfNotExists(connectionSource, ImageAlbum.class);
		TableUtils.createTableIfNotExists(connectionSource, ImageText.class);
		TableUtils.createTableIfNotExists(connectionSource, App.class);
		TableUtils.createTableIfNotExists(connectionSource, Channel.class);
		TableUtils.createTableIfNotExists(connectionSource, ChannelRel.class);
		TableUtils.createTableIfNotExists(connectionSource, Movie.class);
		TableUtils.createTableIfNotExists(connectionSource, SVideo.class);
		TableUtils.createTableIfNotExists(connectionSource, Tag.class);
		TableUtils.createTableIfNotExists(connectionSource, TagRel.class);
		TableUtils.createTableIfNotExists(connectionSource, ChannelRes.class);
		TableUtils.createTableIfNotExists(connectionSource, Ad.class);
		TableUtils.createTableIfNotExists(connectionSource, Home.class);
		TableUtils.createTableIfNotExists(connectionSource, Weekly.class);
		TableUtils.createTableIfNotExists(connectionSource, WeeklyResource.class);
		// Unlike its neighbours, this uses createTable, which throws when the Glance table already
		// exists; that stops NativeAd and LocalFile from being created in that call.
		TableUtils.createTable(connectionSource, Glance.class);
		TableUtils.createTableIfNotExists(connectionSource, NativeAd.class);
		TableUtils.createTableIfNotExists(connectionSource, LocalFile.class);

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		DebugLog.verbose(TAG, "onUpgrade, oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		// Versions 1 and 2 fall through into 3, and 3 into 4, so they get both the new column and
		// the NativeAd table; version 4 gets the table only.
		switch (oldVersion) {
			case 1:
			case 2:
			case 3:
				// The not null default 1 clause gives every existing row an appType of 1, which
				// SQLite requires when it adds a NOT NULL column.
				String sql = "alter table apps add appType int not null default 1";
				try {
					// queryRaw executes the ALTER through the DAO's connection; a failure is
					// printed and control still falls into case 4.
					getAppDao().queryRaw(sql);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			case 4:
				try {
					// createTable throws if NativeAd already exists; the exception is printed and
					// the upgrade ends normally. Old versions other than 1 to 4 match no case and
					// change nothing.
					TableUtils.createTable(connectionSource, NativeAd.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}

	}

	/**
	 * Created on the first call by OrmLite's getDao and reused afterwards; it may throw
	 * SQLException from that lookup.
	 */
	public AppDao getAppDao() throws SQLException {
		if (mAppDao == null) {
			mAppDao = getDao(App.class);
		}
		return mAppDao;
	}

}
