/*
 * Sets the JVM default zone to GMT+08:00 around each test and checks DateUtil formatting and day
 * truncation against fixed epoch millis.
 */
package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void useUtcPlusEight() {
        // Restoring the saved zone in @After keeps the changed default from reaching other tests
        // in the same JVM.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void dayAndDateTimeFollowTheDefaultZone() {
        // 16 hours after the epoch plus the 8-hour offset is exactly local midnight, so the day
        // has just rolled over.
        assertEquals("19700102", DateUtil.formatDay(16 * 3600 * 1000L));
        assertEquals("20170714 10:40:00", DateUtil.formatDateTime(1500000000000L));
    }

    @Test
    public void explicitZoneOverridesTheDefault() {
        // The epoch read at GMT-01:00 is 23:00 on the previous day, whatever the default zone.
        assertEquals("19691231 23:00:00", DateUtil.formatMillisInZone("yyyyMMdd HH:mm:ss", 0L, "GMT-01:00"));
    }

    @Test
    public void stripTimeGivesLocalMidnightOfTheSameDay() {
        // 1499961600000 is 1500000000000 minus 38400000 ms (10 h 40 min), which is local midnight
        // at +08:00.
        assertEquals(new Date(1499961600000L), DateUtil.stripTime(new Date(1500000000000L)));
    }
}
