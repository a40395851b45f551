/*
 * Wraps a Calendar that holds the query date, starting at the current time. getLastDay and
 * getNextDay move it by one day and return the new formatted date, so each call changes the stored
 * date.
 */
package com.mobile.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * 查询日期的显示，初始为当前时间，月份从0开始
 */
public class TimeShow {

	private Calendar calendar;

	public TimeShow() {
		calendar = Calendar.getInstance();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public void setTime(int year, int monthOfYear, int dayOfMonth) {
		// Time-of-day fields are kept; monthOfYear is 0-based, and out-of-range days roll over
		// because Calendar is lenient by default.
		calendar.set(year, monthOfYear, dayOfMonth);
	}

	/**
	 * 显示的日期：yyyy-MM-dd
	 */
	public String getTime() {
		// Adding 1 turns the 0-based month into the displayed month; Locale.US keeps the digits
		// ASCII.
		return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDay());
	}

	/**
	 * 前一天
	 */
	public String getLastDay() {
		// Calendar.add carries across months and years, so stepping back from the first of a month
		// gives the last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		return getTime();
	}

	/**
	 * 后一天
	 */
	public String getNextDay() {
		calendar.add(Calendar.DATE, 1);
		return getTime();
	}
}
