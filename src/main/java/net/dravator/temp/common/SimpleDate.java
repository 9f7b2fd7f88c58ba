package net.dravator.temp.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text, and programme times compared with now.
 */
public class SimpleDate {

	/**
	 * Now as "yyyyMMddHHmmss", usable in a file name.
	 */
	public static String getCurrentDate() {
		// SimpleDateFormat is not thread-safe, so each call makes its own, in the default time
		// zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Today as "MM-dd".
	 */
	public static String getMonthDayDate() {
		return new SimpleDateFormat("MM-dd").format(new Date());
	}

	/**
	 * True when endTime is already past.
	 */
	public static boolean isOutCurrentTime(String endTime) {
		Date end = parse(endTime);
		// An unreadable endTime never counts as past.
		return end != null && end.before(new Date());
	}

	public static boolean isCurrentTimeInBetween(String startTime, String endTime) {
		Date start = parse(startTime);
		Date end = parse(endTime);
		Date now = new Date();
		// Start inclusive, end exclusive; false when either time is unreadable.
		return start != null && end != null && !now.before(start) && now.before(end);
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm[:ss]", or "HH:mm[:ss]" as a time of today; null when unreadable.
	 */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// Patterns with seconds come first: parse ignores trailing text, so "HH:mm" would read
		// "10:30:15" as 10:30.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm:ss", "HH:mm" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Out-of-range fields such as hour 25 fail instead of rolling into the next day.
			format.setLenient(false);
			try {
				// Surrounding spaces are dropped before parsing.
				Date date = format.parse(time.trim());
				if (pattern.startsWith("HH")) {
					Calendar today = Calendar.getInstance();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// A time-only pattern yields the epoch day; keep the time and move it to
					// today.
					calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
					date = calendar.getTime();
				}
				return date;
			} catch (ParseException e) {
			}
		}
		return null;
	}
}
