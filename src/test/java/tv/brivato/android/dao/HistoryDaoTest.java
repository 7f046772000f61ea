/*
 * Stores two History rows in an in-memory table. getHistoryField must return the stored JSON text
 * of the row with the given id unchanged, and null for an id with no row. The connection is closed
 * in finally, so a failed assertion does not leave it open.
 */
package tv.brivato.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brivato.android.entities.db.History;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    @Test
    public void historyFieldIsReadForTheGivenIdOrNull() throws Exception {
        AndroidConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        try {
            TableUtils.createTable(source, History.class);
            HistoryDao dao = new HistoryDao(source, History.class);
            dao.create(new History("m1", 2, "[{\"episode\":2,\"history\":30}]", 2, 1L));
            dao.create(new History("m2", 1, "[]", 1, 2L));

            // The JSON text comes back exactly as stored, not parsed or reformatted.
            assertEquals("[{\"episode\":2,\"history\":30}]", dao.getHistoryField("m1"));
            assertNull(dao.getHistoryField("m3"));
        } finally {
            source.close();
        }
    }
}
