/*
 * Shifts a Client_DVR_TIME by a number of seconds. It turns the time into "yyyy-MM-dd HH:mm:ss"
 * text, parses it in the default time zone, adds or subtracts count * 1000 milliseconds, and
 * builds a new Client_DVR_TIME from the formatted result. Day, month and year carries come from
 * Date arithmetic, e.g. 23:59:50 plus 20 gives 00:00:10 on the next day.
 */
package com.mobile.util;

import android.annotation.SuppressLint;

import com.mobile.common.po.Client_DVR_TIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 时间加减操作
 */
@SuppressLint("SimpleDateFormat")
public class TimeOperation {

	// 时间减操作
	public static Client_DVR_TIME minusTime(Client_DVR_TIME client_DVR_TIME, int count) {
		String timeString = client_DVR_TIME.client_DVR_TIME_To_String();

		// 创建日期格式
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = null;
		try {
			// If parsing fails the trace is printed and dd stays null, so the getTime call below
			// throws NullPointerException.
			dd = matter1.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 时间间隔转换成 毫秒
		long lDate = dd.getTime();
		// The product is computed in int before widening to long, so counts above 2,147,483
		// seconds overflow; 3600 gives 3,600,000 ms.
		long lCount = count * 1000;
		lDate -= lCount;

		String timeResult = matter1.format(new Date(lDate));
		Client_DVR_TIME mTime = new Client_DVR_TIME(timeResult);

		return mTime;
	}

	// 时间加操作
	public static Client_DVR_TIME addTime(Client_DVR_TIME client_DVR_TIME, int count) {
		String timeString = client_DVR_TIME.client_DVR_TIME_To_String();

		// 创建日期格式
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = null;
		try {
			dd = matter1.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 时间间隔转换成 毫秒
		long lDate = dd.getTime();
		// Same int multiplication as in minusTime; a negative count moves the time backwards.
		long lCount = count * 1000;
		lDate += lCount;

		String timeResult = matter1.format(new Date(lDate));
		Client_DVR_TIME mTime = new Client_DVR_TIME(timeResult);

		return mTime;
	}
}
