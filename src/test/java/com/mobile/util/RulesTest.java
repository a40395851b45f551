/*
 * Tests fixed sample inputs against CheckInput's validators and flag and version decoding, and
 * against TimeShow's day stepping. Each test calls the methods directly and compares their
 * results, with no state shared between tests.
 */
package com.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules and the day arithmetic the account, device and playback jobs rest on. */
public class RulesTest {

	@Test
	public void inputChecksAcceptWhatTheScreensAllowAndRefuseTheRest() {
		assertTrue(CheckInput.CheckEmail("demo@example.com"));
		assertFalse(CheckInput.CheckEmail("demo@example"));
		assertFalse(CheckInput.CheckEmail("demo.example.com"));
		assertTrue(CheckInput.CheckNum("0123"));
		assertFalse(CheckInput.CheckNum("12a"));
		assertTrue(CheckInput.CheckPassword("abc!23"));
		assertFalse(CheckInput.CheckPassword("abc 123"));
		assertFalse(CheckInput.CheckPassword(""));
		assertTrue(CheckInput.CheckSpecAsc("Front door_1"));
		assertFalse(CheckInput.CheckSpecAsc("door<1>"));
		assertTrue(CheckInput.checkChinese("门口"));
		assertFalse(CheckInput.checkChinese("door"));
		// A device id passes only as 22 digits: 21 digits fail, and so do letters.
		assertTrue(CheckInput.checkDeviceId("1234567890123456789012"));
		assertFalse(CheckInput.checkDeviceId("123456789012345678901"));
		assertFalse(CheckInput.checkDeviceId("12345678901234567890ab"));
	}

	@Test
	public void alarmFlagsAndGatewayVersionAreDecoded() {
		// 13 is binary 1101, read lowest bit first: true, false, true, true.
		assertArrayEquals(new boolean[] { true, false, true, true }, CheckInput.getEnableByJson(13));
		assertTrue(CheckInput.isNewWgVersion("V2.1.20160922", "20160922"));
		// The same date passes, a day earlier fails, and a version with no date part fails.
		assertFalse(CheckInput.isNewWgVersion("V2.1.20160921", "20160922"));
		assertFalse(CheckInput.isNewWgVersion("V2", "20160922"));
	}

	@Test
	public void dayStepsCrossMonthAndYearEnds() {
		TimeShow t = new TimeShow();
		// Months count from 0 here, so 11 is December.
		t.setTime(2016, 11, 31);
		assertEquals("2017-01-01", t.getNextDay());
		// getNextDay moved the held date, so getLastDay steps back from it.
		assertEquals(0, t.getMonth());
		assertEquals("2016-12-31", t.getLastDay());
		// Month 2 is March, and 2016 is a leap year.
		t.setTime(2016, 2, 1);
		assertEquals("2016-02-29", t.getLastDay());
	}
}
