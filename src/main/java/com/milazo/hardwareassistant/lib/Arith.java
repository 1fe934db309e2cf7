package com.milazo.hardwareassistant.lib;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on doubles. Each operand is taken in its Double.toString form, so
 * 0.1 + 0.2 gives 0.3 and 47 × 1000 gives 47000 exactly. NaN and ±Infinity are not numbers here:
 * add, sub, mul, div and round throw NumberFormatException for them, and a zero divisor throws
 * ArithmeticException.
 */
public final class Arith {
	// Default places of div(v1, v2); values reach pA and pF, so 10 places would not do.
	private static final int DEF_DIV_SCALE = 25;

	private Arith() {
	}

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double div(double v1, double v2) {
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/** v1 / v2 rounded half-up to scale decimal places; scale must not be negative. */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("scale < 0");
		}
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** Half-up on the decimal form, away from zero for negatives: 1.0005 to 3 places is 1.001. */
	public static double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("scale < 0");
		}
		return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Display text: 12 significant digits, plain notation, no trailing zeros, so 5.0 gives "5",
	 * 29.999999999999996 gives "30" and 4.57E-4 gives "0.000457". NaN and ±Infinity come back as
	 * Double.toString gives them.
	 */
	public static String doubleTrans(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		return BigDecimal.valueOf(d).round(new MathContext(12)).stripTrailingZeros().toPlainString();
	}
}
