/*
 * Runs BaseRowMapper.mapRow through a minimal subclass whose fillDetails records what the entity
 * already holds, which shows that the shared columns are filled before fillDetails runs and that a
 * repeated column name keeps its first value.
 */
package tv.brivato.android.biz.rowmapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import tv.brivato.android.entities.vod.item.ListItem;

public class BaseRowMapperTest {

    /**
     * newEntity returns an empty anonymous ListItem, and fillDetails copies the description aside
     * so the test can see its value at the moment details are filled.
     */
    static class Mapper extends BaseRowMapper {
        String idSeenByDetails;

        @Override
        protected ListItem newEntity() {
            return new ListItem() {
            };
        }

        @Override
        protected void fillDetails(ListItem entity, HashMap<String, String> result) {
            idSeenByDetails = entity.getDescription();
        }
    }

    @Test
    public void firstDuplicateColumnWinsAndCommonColumnsAreFilledBeforeDetails() {
        Mapper mapper = new Mapper();

        // "id" appears twice, so "m1" must win over "joined". The other columns map as follows:
        // isNewOil "1" gives isCompleted true, lk_time 99 gives updateTime and uTime 42 gives
        // created.
        ListItem item = (ListItem) mapper.mapRow(
                new String[] {"id", "isNewOil", "lk_time", "uTime", "id"},
                new String[] {"m1", "1", "99", "42", "joined"});

        assertEquals("m1", item.getDescription());
        assertEquals("m1", mapper.idSeenByDetails);
        assertTrue(item.isCompleted());
        assertEquals(99L, item.getUpdateTime());
        assertEquals(42L, item.getCreated());
    }
}
