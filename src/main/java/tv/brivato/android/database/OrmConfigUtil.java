package tv.brivato.android.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.brivato.android.db.CookieDatabaseHelper;
import tv.brivato.android.db.DatabaseHelper;
import tv.brivato.android.entities.db.Ad;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.db.Cache;
import tv.brivato.android.entities.db.Channel;
import tv.brivato.android.entities.db.ChannelRel;
import tv.brivato.android.entities.db.ChannelRes;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Cookies;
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
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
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
 * Prepares ORMLite for one database helper: the table configs of every entity the helper keeps are
 * built once from their annotations and handed to DaoManager's cache. DAOs and tables of those
 * entities are then made from the cached configs (through the DAOs' ConnectionSource,
 * DatabaseTableConfig constructors) instead of reading the annotations again each time.
 */
public final class OrmConfigUtil {
    private static final String TAG = "OrmConfigUtil";

    /**
     * The tables of jyz.db, the same list MainDatabaseHelper and DatabaseHelper create.
     */
    private static final Class<?>[] MAIN_TABLES = {Cache.class, Like.class, Look.class,
            UnLike.class, Video.class, SearchHistory.class, PositionResource.class, History.class,
            ThirdUserInfo.class, ThirdInterestList.class, Comment.class, Grade.class,
            ImageAlbum.class, ImageText.class, App.class, Channel.class, ChannelRel.class,
            Movie.class, SVideo.class, Tag.class, TagRel.class, ChannelRes.class, Ad.class,
            Home.class, Weekly.class, WeeklyResource.class, Glance.class, NativeAd.class,
            LocalFile.class};

    /**
     * The tables of cookiecache.db.
     */
    private static final Class<?>[] COOKIE_TABLES = {Cookies.class, OilData.class, OilFile.class};

    /**
     * Helper class to its table list. Only the helpers put here in the static block get configs
     * cached.
     */
    private static final Map<Class<? extends OrmLiteSqliteOpenHelper>, Class<?>[]> HELPER_TABLES =
            new HashMap<Class<? extends OrmLiteSqliteOpenHelper>, Class<?>[]>();

    static {
        // Each pair of helpers shares one list. Each helper is marked separately, so the second
        // helper of a pair builds and adds the same configs again.
        HELPER_TABLES.put(MainDatabaseHelper.class, MAIN_TABLES);
        HELPER_TABLES.put(DatabaseHelper.class, MAIN_TABLES);
        HELPER_TABLES.put(CookieCacheHelper.class, COOKIE_TABLES);
        HELPER_TABLES.put(CookieDatabaseHelper.class, COOKIE_TABLES);
    }

    /**
     * Helpers whose configs are already cached, so a second init is a no-op.
     */
    private static final Set<Class<? extends OrmLiteSqliteOpenHelper>> initialised =
            new HashSet<Class<? extends OrmLiteSqliteOpenHelper>>();

    /**
     * Static methods only; never instantiated.
     */
    private OrmConfigUtil() {
    }

    /**
     * Caches the table configs of the helper's entities. The context is not needed to read the
     * annotations; it is taken so callers can run this beside the helper's construction. An
     * unknown helper class is logged and left alone, and a failure leaves ORMLite reading the
     * annotations itself, which works the same, only slower.
     */
    public static synchronized void init(Context context,
            Class<? extends OrmLiteSqliteOpenHelper> helperClass) {
        // A null helper is ignored. Methods are synchronized, which guards both the HashMap and
        // the initialised set.
        if (helperClass == null || initialised.contains(helperClass)) {
            return;
        }
        Class<?>[] tables = HELPER_TABLES.get(helperClass);
        if (tables == null) {
            DebugLog.warn(TAG, "no table list for " + helperClass.getName());
            return;
        }
        // Field configs depend on the database type, and every helper here is SQLite on Android.
        DatabaseType databaseType = new SqliteAndroidDatabaseType();
        List<DatabaseTableConfig<?>> configs = new ArrayList<DatabaseTableConfig<?>>();
        // If one entity fails, the whole helper is aborted: nothing is cached and the helper is
        // not marked, so a later init tries again.
        try {
            for (Class<?> table : tables) {
                configs.add(buildConfig(databaseType, table));
            }
        } catch (SQLException e) {
            DebugLog.error(TAG, "building table configs failed for " + helperClass.getName(), e);
            return;
        }
        // Added only after every config was built, so the cache never holds part of a helper's
        // list.
        DaoManager.addCachedDatabaseConfigs(configs);
        initialised.add(helperClass);
        DebugLog.debug(TAG, "cached " + configs.size() + " table configs for "
                + helperClass.getSimpleName());
    }

    /**
     * Reads the table the same way ORMLite does: the table name from the class and every
     * persisted field of the class and its superclasses.
     */
    private static <T> DatabaseTableConfig<T> buildConfig(DatabaseType databaseType, Class<T> table)
            throws SQLException {
        // From @DatabaseTable's name when given, otherwise derived from the class, as ORMLite
        // does.
        String tableName = DatabaseTableConfig.extractTableName(table);
        List<DatabaseFieldConfig> fieldConfigs = new ArrayList<DatabaseFieldConfig>();
        // Superclasses are walked up to Object, so fields declared on a base entity class are
        // included.
        for (Class<?> walk = table; walk != null; walk = walk.getSuperclass()) {
            for (Field field : walk.getDeclaredFields()) {
                // Null for a field without a DatabaseField annotation.
                DatabaseFieldConfig fieldConfig =
                        DatabaseFieldConfig.fromField(databaseType, tableName, field);
                if (fieldConfig != null && fieldConfig.isPersisted()) {
                    fieldConfigs.add(fieldConfig);
                }
            }
        }
        // An entity with no persisted fields throws, which aborts init for its helper.
        if (fieldConfigs.isEmpty()) {
            throw new SQLException("No fields have a DatabaseField annotation in " + table);
        }
        return new DatabaseTableConfig<T>(table, tableName, fieldConfigs);
    }
}
