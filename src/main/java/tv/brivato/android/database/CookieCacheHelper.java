/*
 * Opens cookiecache.db at schema version 4 with ORMLite. On first install it creates the Cookies,
 * OilData and OilFile tables, and onUpgrade patches older schemas. The OilData DAO is created
 * once, cached, and used by onUpgrade to issue its ALTER statements.
 */
package tv.brivato.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import tv.brivato.android.dao.OilDataDao;
import tv.brivato.android.entities.db.Cookies;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.modules.log.DebugLog;

public class CookieCacheHelper extends OrmLiteSqliteOpenHelper {
	private static final int VERSION = 4;
	private OilDataDao oilDataDao;

	public CookieCacheHelper(Context context) {
		super(context, "cookiecache.db", null, VERSION);
	}

	public OilDataDao getOilDataDao() throws SQLException {
		if (oilDataDao == null) {
			oilDataDao = (OilDataDao) getDao(OilData.class);
		}
		return oilDataDao;
	}

	@Override
	public void onCreate(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Cookies.class);
			TableUtils.createTable(connectionSource, OilData.class);
			TableUtils.createTable(connectionSource, OilFile.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		DebugLog.debug("CookieDatabaseHelper", "oilVersion = " + oldVersion
				+ "newVersion" + newVersion);
		// From version 1 only the two oil tables are created and the break skips the column steps;
		// version 2 adds aid and then falls into the version 3 columns.
		switch (oldVersion) {
		case 1:
			try {
				TableUtils.createTable(connectionSource, OilData.class);
				TableUtils.createTable(connectionSource, OilFile.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				getOilDataDao().queryRaw("alter table oildata add aid String");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		case 3:
			// The five ALTER statements share one try, so the first failure skips the remaining
			// ones.
			try {
				getOilDataDao().queryRaw("alter table oildata add resourceId String");
			    getOilDataDao().queryRaw("alter table oildata add episode int");
			    getOilDataDao().queryRaw("alter table oildata add errorCode int");
			    getOilDataDao().queryRaw("alter table oildata add itemType int");
			    getOilDataDao().queryRaw("alter table oildata add decrypt int");			    
			} catch (SQLException e) {
				e.printStackTrace();
			}
		default:
		}

	};
}
