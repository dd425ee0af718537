/*
 * Turns a count of days since 1900 into a Date, using 365.2425-day years and 30-day months.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

public class DateUtil {

	public static Logger logger = Logger.getLogger(DateUtil.class.getName());

	public static Date getDateValue(String dateStr) {
		// Non-numeric text throws; 45000 gives 123 years and 75 days, so month 2 (zero-based,
		// March) and date 14, landing on 14 March 2023 at the current time of day.
		Float f = new Float(dateStr);
		int days = f.intValue();
		int years = (int) (days / 365.2425);
		int remainingDays = 0;
		
		remainingDays = (int) (days % 365.2425);
		
		int year = 1900 + years;
		int month = remainingDays / 30;
		int d = (remainingDays % 30);
		int date = (d - 1);
		
		return getDate(year, month, date);
	}

	public static Date getDate(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, date);
		return calendar.getTime();
	}
}
