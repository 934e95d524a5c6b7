/*
 * Static helpers that build padded or repeated strings in a StringBuffer sized in advance, with no
 * shared state.
 */
package com.lanbevo.utils;

public class StringUtils {
	/**
	 * Private so the class cannot be instantiated.
	 */
	private StringUtils() {
	}

	public static String leftPad(String toBePadded, char paddingChar,
			int paddedLength) throws IllegalArgumentException {
		// Example: "42" padded to 5 with '0' gives 3 padding characters and "00042".
		int paddingLength = paddedLength - toBePadded.length();
		// A target shorter than the input throws instead of truncating.
		if (paddingLength < 0)
			throw new IllegalArgumentException(
					"Length of String to be padded exceeds requested padded length.");

		StringBuffer paddedString = new StringBuffer(paddedLength);

		for (; paddingLength > 0; paddingLength--)
			paddedString.append(paddingChar);
		paddedString.append(toBePadded);

		return paddedString.toString();
	}

	public static String rightPad(String toBePadded, char paddingChar,
			int paddedLength) throws IllegalArgumentException {
		int paddingLength = paddedLength - toBePadded.length();
		if (paddingLength < 0)
			throw new IllegalArgumentException(
					"Length of String to be padded exceeds requested padded length.");

		StringBuffer paddedString = new StringBuffer(paddedLength);
		paddedString.append(toBePadded);

		// Padding goes after the text, e.g. "ab" to 4 with '.' gives "ab..".
		for (; paddingLength > 0; paddingLength--)
			paddedString.append(paddingChar);

		return paddedString.toString();
	}

	public static String repeatChar(char repeatChar, int repeatCount) {
		int count;

		// A negative count makes this constructor throw NegativeArraySizeException.
		StringBuffer string = new StringBuffer(repeatCount);
		for (count = 0; count < repeatCount; count++)
			string.append(repeatChar);

		return string.toString();
	}

	public static String repeatChar(String s, int repeatCount) {
		int count;

		// "ab" repeated 3 times reserves 6 characters and yields "ababab".
		StringBuffer string = new StringBuffer(repeatCount * s.length());
		for (count = 0; count < repeatCount; count++)
			string.append(s);

		return string.toString();
	}

}
