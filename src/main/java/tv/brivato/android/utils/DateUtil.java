/*
 * Formats epoch milliseconds with SimpleDateFormat patterns and truncates dates to the start of
 * their day.
 */
package tv.brivato.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Title： DateUtil.java
 * Description：日期格式化工具类
 */
public class DateUtil {

	public static String formatDay(long millis) {
		return formatMillis("yyyyMMdd", millis);
	}
	
	public static String formatDateTime(long millis) {
		return formatMillis("yyyyMMdd HH:mm:ss", millis);
	}

	/**
	 * Builds a new formatter per call using the default time zone and locale, e.g. formatDay(0)
	 * gives "19700101" in UTC.
	 */
	public static String formatMillis(String pattern, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(millis));
	}

	public static String formatMillisInZone(String pattern, long millis,
			String zone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// An unknown zone ID makes TimeZone fall back to GMT.
		format.setTimeZone(TimeZone.getTimeZone(zone));
		return format.format(new Date(millis));
	}

	/**
	 * 去掉日期中的时间
	 */
	public static Date stripTime(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Round-tripping through yyyy-MM-dd yields midnight in the default zone; on a parse
			// failure the input date is returned unchanged.
			date = dateFormat.parse(dateFormat.format(date));
		} catch (ParseException e) {
			DebugLog.debug("TUtil", "", e);
		}
		return date;
	}
}
