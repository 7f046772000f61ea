/*
 * Opens the cookiecache.db SQLite file at schema version 4 through OrmLite. It creates the cookie,
 * OilData and OilFile tables on first use and migrates older files in onUpgrade. The OilData DAO
 * is fetched lazily and cached, and onUpgrade also uses it to run raw ALTER TABLE statements. SQL
 * failures in both callbacks are printed and swallowed, so opening the database continues.
 */
package tv.brivato.android.db;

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
public class CookieDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private OilDataDao oilDataDao;

	private static final String dbName = "cookiecache";
	private static final int dbVersion = 4;

	public CookieDatabaseHelper(Context context) {
		super(context, dbName + ".db", null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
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
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oilVersion, int newVersion) {
		DebugLog.debug("CookieDatabaseHelper", "oilVersion = " + oilVersion
				+ "newVersion" + newVersion);
		// Only the old version is switched on. Version 1 creates both tables and stops; 2 adds aid
		// and then falls through into 3; 3 adds the five later columns. For example, upgrading
		// from 2 runs six ALTERs, and upgrading from 3 runs five.
		switch (oilVersion) {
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
				String sql = "alter table oildata add aid String";
				getOilDataDao().queryRaw(sql);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		case 3:
			// One try covers all five ALTERs, so the first failure skips the rest of them.
			try {
				getOilDataDao().queryRaw(
						"alter table oildata add resourceId String");
				getOilDataDao().queryRaw(
						"alter table oildata add episode int");
				getOilDataDao().queryRaw(
						"alter table oildata add errorCode int");
				getOilDataDao().queryRaw(
						"alter table oildata add itemType int");
				getOilDataDao().queryRaw("alter table oildata add decrypt int");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

	public OilDataDao getOilDataDao() throws SQLException {
		if (oilDataDao == null)
			oilDataDao = getDao(OilData.class);
		return oilDataDao;
	}

}
