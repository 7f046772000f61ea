/*
 * Writes a jyz.db by hand the way an older install left it, with a chosen version number, then
 * opens it through a database helper and checks the upgrade. The apps table comes from the App
 * entity with appType removed and holds one row, APP-1. The checks read the result: version 5
 * after the upgrade, appType present only when the old version was below 4, and the nativead table
 * in every case. From 3, the old row reads appType 1.
 */
package tv.brivato.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.entities.db.App;

@RunWith(RobolectricTestRunner.class)
public class MainDatabaseHelperTest {

    /** A jyz.db as an install at {@code version} left it: apps without appType, no native-ad table. */
    private static void oldDatabase(Context context, int version, boolean withAdTable) throws Exception {
        // Without this delete, openOrCreateDatabase would open the file the app already built,
        // with current tables.
        context.deleteDatabase("jyz.db"); // the one this start of the app made
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("jyz.db"), null);
        // The table is built from the entity and appType then dropped, so every other column
        // matches the entity as it stands.
        TableUtils.createTable(new AndroidConnectionSource(db), App.class);
        db.execSQL("alter table apps drop column appType");
        db.execSQL("insert into apps (id, title) values ('APP-1', 'Old app')");
        if (withAdTable) {
            TableUtils.createTable(new AndroidConnectionSource(db), tv.brivato.android.model.ad.NativeAd.class);
        }
        // setVersion writes SQLite's user_version, which the helper reads as the old version when
        // deciding which upgrade steps to run.
        db.setVersion(version);
        db.close();
    }

    private static boolean hasTable(SQLiteDatabase db, String name) {
        // The table name is bound as a parameter, and the result is true when sqlite_master has a
        // matching row.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // limit 0 returns no rows, but the cursor still lists the column names; getColumnIndex
        // gives -1 for a missing one.
        try (Cursor c = db.rawQuery("select * from " + table + " limit 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }

    @Test
    public void upgradeFromThreeAddsAppTypeDefaultingOldAppsToOneAndTheAdTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        oldDatabase(context, 3, false);

        SQLiteDatabase db = new MainDatabaseHelper(context).getWritableDatabase();
        assertEquals(5, db.getVersion());
        try (Cursor c = db.rawQuery("select appType from apps where id='APP-1'", null)) {
            assertTrue(c.moveToFirst());
            // APP-1 was inserted before appType existed, and reads 1 once the column is added.
            assertEquals(1, c.getInt(0));
        }
        assertTrue(hasTable(db, "nativead"));
    }

    @Test
    public void upgradeFromFourOnlyAddsTheAdTableAndFromTwoAddsBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        oldDatabase(context, 4, false);
        SQLiteDatabase db = new MainDatabaseHelper(context).getWritableDatabase();
        assertTrue(hasTable(db, "nativead"));
        // From version 4 only the ad table is added, so apps keeps the shape this setup gave it,
        // without appType.
        assertFalse(hasColumn(db, "apps", "appType"));
        // Closed before the file is deleted and written again for the next case.
        db.close();

        context.deleteDatabase("jyz.db");
        oldDatabase(context, 2, false);
        db = new MainDatabaseHelper(context).getWritableDatabase();
        assertEquals(5, db.getVersion());
        assertTrue(hasTable(db, "nativead"));
        assertTrue(hasColumn(db, "apps", "appType"));
        db.close();

        // The other generation's helper of the same file takes a version 2 install through the same steps.
        context.deleteDatabase("jyz.db");
        oldDatabase(context, 2, false);
        // The helper class in the db package opens the same jyz.db, and the same checks are
        // applied to it.
        db = new tv.brivato.android.db.DatabaseHelper(context).getWritableDatabase();
        assertTrue(hasTable(db, "nativead"));
        assertTrue(hasColumn(db, "apps", "appType"));
    }
}
