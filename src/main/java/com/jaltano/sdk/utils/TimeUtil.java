/*
 * Time helpers: current unix seconds, GMT+8 timestamp strings built with android.text.format.Time,
 * and calendar-day checks that use the device's default time zone.
 */
package com.jaltano.sdk.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class TimeUtil {

	/**
	 * get unix time, unit is second
	 */
	public static long unixTime() {
		try {
			// The result is in seconds, not milliseconds; 19970701 is returned only if the clock
			// call throws.
			return System.currentTimeMillis() / 1000;
		} catch (Throwable e) {
			e.printStackTrace();
			return 19970701;
		}
	}
	
    /**
     * get unix time string, unit is second
     */
    public static String unixTimeString() {
        try {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Throwable e) {
            e.printStackTrace();
            return "19970701";
        }
    }
	
	public static String now() {
		// Uses GMT+8 whatever the device zone is, so these strings can name a different day from
		// the Calendar-based checks below.
		Time time = new Time("GMT+8");
		time.setToNow();
		return time.format("%Y-%m-%d-%H-%M-%S");
	}
	
	/**
	 * get the current time, with format of yyyy-MM-dd HH:mm:ss.
	 * This is GMT8 time zone.
	 */
	public static String nowYYDDMM() {
		Time time = new Time("GMT+8");
		time.setToNow();
		return time.format("%Y-%m-%d %H:%M:%S");
	}

	
	public static String nowMinute() {
		Time time = new Time("GMT+8");
		time.setToNow();
		return time.format("%Y-%m-%d-%H-%M");
	}
	
	public static String nowHour() {
		Time time = new Time("GMT+8");
		time.setToNow();
		return time.format("%Y-%m-%d-%H");
	}
	
	public static String nowDay() {
		Time time = new Time("GMT+8");
		time.setToNow();
		return time.format("%Y-%m-%d");
	}

  /**
   * Parses the leading yyyy-MM-dd part of day and compares year and day-of-year with now. Text
   * after the date is ignored by parse, and input that cannot be parsed returns false.
   */
  public static boolean isToday(String day){
    try {
		//获取当前时间
		Calendar todayCd = Calendar.getInstance();
		todayCd.setTime(new Date(System.currentTimeMillis()));
		//获取参数时间
		Calendar dateCd = Calendar.getInstance();
		dateCd.setTime(getDateFormat().parse(day));

		//按照年的天数计算差了几天
		int dayDiffer = dateCd.get(Calendar.DAY_OF_YEAR) - todayCd.get(Calendar.DAY_OF_YEAR);

		if (dateCd.get(Calendar.YEAR) == todayCd.get(Calendar.YEAR)) {
			if (dayDiffer == 0) {
				return true;
			}
		}
	} catch (Throwable ex) {
		ex.printStackTrace();
	}
	return false;
	}

  public static boolean isToday(int year,int month,int day){
  	Calendar todayCd = Calendar.getInstance();
	// month is 1-based, so 1 is added to Calendar.MONTH, which counts from 0, before comparing.
	if (year == todayCd.get(Calendar.YEAR)
			&& month == (todayCd.get(Calendar.MONTH) + 1)
			&& day == todayCd.get(Calendar.DATE)){
		return true;
	}
	return false;
  }

	private static SimpleDateFormat getDateFormat() {
    // Each call builds a new ThreadLocal and a new yyyy-MM-dd formatter, so no instance is shared
    // between callers.
    ThreadLocal<SimpleDateFormat> df = new ThreadLocal<>();
    if (null == df.get()) {
      df.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }
    return df.get();
  }

	public static boolean isYesterday(String day,boolean isTimestamp) {
		try {
			String date = day;
			if (isTimestamp){
				// With isTimestamp, day holds unix seconds. Multiplying by 1000 gives the
				// milliseconds formatTime expects, and its "yyyy-MM-dd HH:mm:ss" text still parses
				// by its date prefix.
				date = formatTime(Long.parseLong(day)*1000);
			}
			//获取当前时间
			Calendar todayCd = Calendar.getInstance();
			todayCd.setTime(new Date(System.currentTimeMillis()));
			// Calendar.add also rolls the year back, so on the first day of a year, yesterday is
			// the last day of the previous year and the year check still matches.
			todayCd.add(Calendar.DAY_OF_YEAR, -1);
			//获取参数时间
			Calendar dateCd = Calendar.getInstance();
			dateCd.setTime(getDateFormat().parse(date));

			//按照年的天数计算与昨天差了几天
			int dayDiffer = dateCd.get(Calendar.DAY_OF_YEAR) - todayCd.get(Calendar.DAY_OF_YEAR);

			if (dateCd.get(Calendar.YEAR) == todayCd.get(Calendar.YEAR)) {
				if (dayDiffer == 0) {
					return true;
				}
			}
		} catch (Throwable ex) {

		}
		return false;
	}

	/**
	 * value is epoch milliseconds, formatted in the default time zone.
	 */
	public static String formatTime(long value) {
		Date date = new Date(value);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}
	
}
