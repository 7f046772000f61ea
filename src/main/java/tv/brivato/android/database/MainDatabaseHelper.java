/*
 * Opens jyz.db at schema version 5 through ORMLite. onCreate builds the tables through
 * createTables, and onUpgrade patches older schemas by their old version, adding a column to apps
 * and the NativeAd table. getAppDao creates the AppDao on first use and caches it in appDao. The
 * upgrade path calls getAppDao to run its ALTER statement. Failures during both creation and
 * upgrade are caught and logged or printed, not rethrown.
 */
package tv.brivato.android.database;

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

/**
 * Database helper class used to manage the creation and upgrading of your
 * database. This class also usually provides the DAOs used by the other
 * classes.
 */
public class MainDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final String tag = MainDatabaseHelper.class.getSimpleName();
    /**
     * Raising this makes onUpgrade run for databases stored at a lower version, so each increase
     * needs a matching case there.
     */
    private static final int VERSION = 5;

    private AppDao appDao;

    public MainDatabaseHelper(Context context) {
        super(context, "jyz.db", null, VERSION);
    }

    /**
     * Tables are created in order; createTableIfNotExists skips tables that already exist, and the
     * first exception stops all tables after it.
     */
    private void createTables(ConnectionSource source) throws SQLException {
        DebugLog.debug(tag, "createTable");
        TableUtils.createTableIfNotExists(source, Cache.class);
        TableUtils.createTableIfNotExists(source, Like.class);
        TableUtils.createTableIfNotExists(source, Look.class);
        TableUtils.createTableIfNotExists(source, UnLike.class);
        TableUtils.createTableIfNotExists(source, Video.class);
        TableUtils.createTableIfNotExists(source, SearchHistory.class);
        TableUtils.createTableIfNotExists(source, PositionResource.class);
        TableUtils.createTableIfNotExists(source, History.class);
        TableUtils.createTableIfNotExists(source, ThirdUserInfo.class);
        TableUtils.createTableIfNotExists(source, ThirdInterestList.class);
        TableUtils.createTableIfNotExists(source, Comment.class);
        TableUtils.createTableIfNotExists(source, Grade.class);
        TableUtils.createTableIfNotExists(source, ImageAlbum.class);
        TableUtils.createTableIfNotExists(source, ImageText.class);
        TableUtils.createTableIfNotExists(source, App.class);
        TableUtils.createTableIfNotExists(source, Channel.class);
        TableUtils.createTableIfNotExists(source, ChannelRel.class);
        TableUtils.createTableIfNotExists(source, Movie.class);
        TableUtils.createTableIfNotExists(source, SVideo.class);
        TableUtils.createTableIfNotExists(source, Tag.class);
        TableUtils.createTableIfNotExists(source, TagRel.class);
        TableUtils.createTableIfNotExists(source, ChannelRes.class);
        TableUtils.createTableIfNotExists(source, Ad.class);
        TableUtils.createTableIfNotExists(source, Home.class);
        TableUtils.createTableIfNotExists(source, Weekly.class);
        TableUtils.createTableIfNotExists(source, WeeklyResource.class);
        // Glance uses createTable, which throws if the table exists; that exception skips NativeAd
        // and LocalFile and reaches the handler in onCreate.
        TableUtils.createTable(source, Glance.class);
        TableUtils.createTableIfNotExists(source, NativeAd.class);
        TableUtils.createTableIfNotExists(source, LocalFile.class);

    }

    /**
     * The cast needs getDao for App to return an AppDao; later calls return the cached instance.
     */
    public AppDao getAppDao() throws SQLException {
        if (this.appDao == null) {
            this.appDao = (AppDao) getDao(App.class);
        }
        return this.appDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // A creation failure is logged, not rethrown, so any tables after the failing one are
            // not created.
            createTables(connectionSource);
        } catch (SQLException e) {
            DebugLog.error(tag, "Could not created the table", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqSQLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DebugLog.verbose(tag, "onUpgrade, oldVersion=" + oldVersion
                + ",newVersion=" + newVersion);
        // Versions 1 and 2 fall through into case 3, and version 3 falls through into case 4, so
        // they get both the appType column and the NativeAd table. The new column defaults
        // existing rows to 1. NativeAd uses createTable, which throws if the table already
        // exists. Any new schema step must go before the break in case 4, or it must extend the
        // fall-through chain.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                try {
                    getAppDao().queryRaw(
                            "alter table apps add appType int not null default 1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 4:
                try {
                    TableUtils.createTable(connectionSource, NativeAd.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            // Any other old version leaves the schema unchanged.
            default:
                break;
        }

    }
}
