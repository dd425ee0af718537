/*
 * DateUtil.getDateValue reads "400" as a count of days and gives 3 February 1901; Calendar.MONTH
 * counts from 0, so 1 is February.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	@Test
	void dayCountFrom1900() {
		Calendar c = Calendar.getInstance();
		c.setTime(DateUtil.getDateValue("400"));
		assertEquals(1901, c.get(Calendar.YEAR));
		assertEquals(1, c.get(Calendar.MONTH));
		assertEquals(3, c.get(Calendar.DAY_OF_MONTH));
	}
}
