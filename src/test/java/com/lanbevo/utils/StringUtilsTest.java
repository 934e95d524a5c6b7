/*
 * Checks left and right padding to a given length, repeating a string a given number of times, and
 * that leftPad refuses a string already longer than the target length.
 */
package com.lanbevo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void padsToTheRequestedLength() {
		assertEquals("007", StringUtils.leftPad("7", '0', 3));
		assertEquals("ab..", StringUtils.rightPad("ab", '.', 4));
		assertEquals("-+-+", StringUtils.repeatChar("-+", 2));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAStringLongerThanThePaddedLength() {
		StringUtils.leftPad("abcd", ' ', 2);
	}
}
