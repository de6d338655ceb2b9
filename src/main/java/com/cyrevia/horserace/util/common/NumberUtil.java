package com.cyrevia.horserace.util.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

	/**
	 * Rounds to the nearest int, halves away from zero: 137.5 gives 138, -137.5 gives -138. The
	 * float's shortest decimal form is rounded, so 137.5f is not read as 137.4999.
	 */
	public static int getIntFromFloatRoundHalfUp(float value) {
		return new BigDecimal(Float.toString(value)).setScale(0, RoundingMode.HALF_UP).intValue();
	}

	/**
	 * Pages needed for count items, pageSize a page: 41 items of 20 give 3 pages, 0 items 0.
	 */
	public static int getPageCount(int pageSize, int count) {
		return (count + pageSize - 1) / pageSize;
	}
}
