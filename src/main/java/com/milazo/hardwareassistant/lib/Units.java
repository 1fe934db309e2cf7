/*
 * Converts physical values between a base unit and its SI-prefixed forms, and builds display text
 * from them. getUnits lists the prefixed choices for an input, and getValueOfNormal turns an
 * entered value back into the base unit. transValue and transAreaValue pick a readable prefix,
 * which getShowStr then rounds and joins into a string.
 */
package com.milazo.hardwareassistant.lib;

public class Units {
	/**
	 * Holds the result of a prefix choice: the value scaled to that prefix, and the full unit text
	 * with the prefix attached.
	 */
	public static class UnitValue {
		public String unit;
		public Double value;
	}

	private Units() {
	}

	/**
	 * An empty unit, one starting with ℃ or %, "bit" or a dB unit gets one entry with no prefix. Any
	 * other unit gets eight, smallest first: "F" gives pF, nF, μF, mF, F, kF, MF, GF. The empty
	 * test must run first, because substring(0, 1) on "" throws.
	 */
	public static String[] getUnits(String unit) {
		String[] units;
		if (unit.equals("") || unit.substring(0, 1).equals("℃") || unit.substring(0, 1).equals("%")
				|| unit.equals("bit") || unit.startsWith("dB")) {
			units = new String[] { unit };
		}
		else {
			units = new String[] { "p", "n", "\u03bc", "m", "", "k", "M", "G" };
			for (int i = 0; i < units.length; i++) {
				units[i] += unit;
			}
		}
		return units;
	}

	/**
	 * The prefix is whatever inputUnit has in front of the last normalUnit.length() characters, so
	 * inputUnit is expected to be normalUnit with at most one prefix before it. If normalUnit is
	 * longer than inputUnit, substring throws. For example, 4.7 with "kΩ" and "Ω" gives prefix "k"
	 * and 4700. An unknown or empty prefix returns the value unscaled.
	 */
	public static Double getValueOfNormal(Double inputValue, String inputUnit, String normalUnit) {
		double value;
		Integer len_inputUnit = inputUnit.length();
		Integer len_normalUnit = normalUnit.length();

		String pre = inputUnit.substring(0, len_inputUnit - len_normalUnit);
		if (pre.equals("p")) {
			value = Arith.mul(inputValue, Math.pow(10, -12));
		}
		else if (pre.equals("n")) {
			value = Arith.mul(inputValue, Math.pow(10, -9));
		}
		else if (pre.equals("\u03bc")) {
			value = Arith.mul(inputValue, Math.pow(10, -6));
		}
		else if (pre.equals("m")) {
			value = Arith.mul(inputValue, Math.pow(10, -3));
		}
		else if (pre.equals("k")) {
			value = Arith.mul(inputValue, Math.pow(10, 3));
		}
		else if (pre.equals("M")) {
			value = Arith.mul(inputValue, Math.pow(10, 6));
		}
		else if (pre.equals("G")) {
			value = Arith.mul(inputValue, Math.pow(10, 9));
		}
		else {
			value = inputValue;
		}
		return value;
	}

	/**
	 * Works on the absolute value and restores the sign at the end. It picks the prefix that puts
	 * the magnitude in [1, 1000), except that values below 1E-9 always get "p" and values from 1E9
	 * up always get "G". For example, -2500 with "Ω" becomes -2.5 "kΩ", and 0.0047 with "F"
	 * becomes 4.7 "mF". Exactly 1000 lands on "k", and zero keeps the bare unit.
	 */
	public static UnitValue transValue(Double unitvalue, String unit) {

		UnitValue result = new UnitValue();
		if (unit.equals("") || unit.substring(0, 1).equals("℃") || unit.equals("bit") || unit.startsWith("dB")) {
			result.value = unitvalue;
			result.unit = unit;
		}
		else if (unit.substring(0, 1).equals("%")) {
			result.value = unitvalue;
			result.unit = unit;
		}
		else if (unit.equals("m²")) {
			result = transAreaValue(unitvalue);
		}
		else {
			Integer m = 1;
			if (unitvalue < 0) {
				m = -1;
			}
			result.value = unitvalue * m;
			if (result.value == 0) {
				result.unit = "";
			}
			else {
				if (result.value < 1E-9) {
					result.unit = "p";
					result.value = result.value * 1E12;
				}
				else if (result.value < 1E-6) {
					result.unit = "n";
					result.value = result.value * 1E9;
				}
				else if (result.value < 0.001) {
					result.unit = "\u03bc";
					result.value = result.value * 1E6;
				}
				else if (result.value < 1) {
					result.unit = "m";
					result.value = result.value * 1000;
				}
				else if (result.value < 1000) {
					result.unit = "";
				}
				else if (result.value < 1E6) {
					result.unit = "k";
					result.value = result.value / 1000;
				}
				else if (result.value < 1E9) {
					result.unit = "M";
					result.value = result.value / 1E6;
				}
				else {
					result.unit = "G";
					result.value = result.value / 1E9;
				}
			}
			result.unit += unit;
			result.value = result.value * m;
		}
		return result;
	}

	/**
	 * Uses the same sign handling as transValue, but the steps are sized for squared units. For
	 * example, 0.5 becomes 5000 in the cm-based unit and 2.5E6 becomes 2.5 in the km-based unit.
	 * Zero returns an empty unit rather than the base area unit.
	 */
	public static UnitValue transAreaValue(Double unitvalue) {
		UnitValue result = new UnitValue();
		Integer m = 1;
		if (unitvalue < 0) {
			m = -1;
		}
		result.value = unitvalue * m;
		if (result.value == 0) {
			result.unit = "";
		}
		else {
			if (result.value < 1E-19) {
				result.unit = "pm" + (char) 178;
				result.value = result.value * 1E24;
			}
			else if (result.value < 1E-13) {
				result.unit = "nm" + (char) 178;
				result.value = result.value * 1E18;
			}
			else if (result.value < 1E-7) {
				result.unit = "\u03bcm" + (char) 178;
				result.value = result.value * 1E12;
			}
			else if (result.value < 0.0001) {
				result.unit = "mm" + (char) 178;
				result.value = result.value * 1E6;
			}
			else if (result.value < 1) {
				result.unit = "cm" + (char) 178;
				result.value = result.value * 10000;
			}
			else if (result.value < 1E6) {
				result.unit = "m" + (char) 178;
			}
			else {
				result.unit = "km" + (char) 178;
				result.value = result.value / 1E6;
			}
			result.value = result.value * m;
		}
		return result;
	}

	/**
	 * Any negative result takes the first branch, since the test is on the signed value, so it is
	 * rounded to 6 places and scale is ignored. Values of 1000 or more, such as those past the G
	 * step or in units that transValue leaves unprefixed, are first converted back to the base
	 * unit and run through transValue again. Only then are they rounded to scale places.
	 */
	public static String getShowStr(Double v, int scale, String normalUnit) {
		Double showValue = 0.0;
		UnitValue unitValue = Units.transValue(v, normalUnit);
		if (unitValue.value < 0.001) { // 小数部分只显示 6位
			showValue = Arith.round(unitValue.value, 6);
		}
		else if (unitValue.value >= 1000 && !normalUnit.equals("m²")) { // area prefixes are squared
			unitValue = Units.transValue(
					Units.getValueOfNormal(unitValue.value, unitValue.unit, normalUnit), normalUnit);
			showValue = Arith.round(unitValue.value, scale);
		}
		else {
			showValue = Arith.round(unitValue.value, scale);
		}
		return Arith.doubleTrans(showValue) + " " + unitValue.unit;
	}

}
