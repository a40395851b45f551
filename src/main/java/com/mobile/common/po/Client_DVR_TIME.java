/*
 * Holds a date and time as six integer fields, filled by parsing a "yyyy-MM-dd HH:mm:ss" string in
 * the default time zone and formatted back with dashes and colons.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Client_DVR_TIME implements Serializable{

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	public Client_DVR_TIME(){

	}

	/**
	 * If parsing fails, the stack trace is printed and all six fields stay 0.
	 */
	public Client_DVR_TIME(String timeStr){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	    Date daystart = null;

		try {
			daystart = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();

		 if(daystart != null) {
			calendar.setTime(daystart);

			year = calendar.get(Calendar.YEAR);
			// Calendar months run 0 to 11, so "-03-" parses to MONTH 2 and is stored as 3.
			month = calendar.get(Calendar.MONTH) + 1;
			day  = calendar.get(Calendar.DAY_OF_MONTH);

			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
		 }
	}

	public String client_DVR_TIME_To_String(){
		// Fields are not zero-padded, so month 3, day 4 at 09:05:07 gives "-3-4 9:5:7".
		String tempTimeString = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
		return tempTimeString;
	}

}
