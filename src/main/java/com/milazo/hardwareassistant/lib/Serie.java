package com.milazo.hardwareassistant.lib;

/**
 * Standard resistor series E6 to E192 for the series spinners. getRAreaBySerie(i) belongs to
 * getSerie()[i] and gives one decade as ascending mantissas from 1.0, followed by 10.0 so that a
 * mantissa above the top value can snap up to the next decade.
 */
public final class Serie {
	private static final String[] NAMES = { "E6", "E12", "E24", "E48", "E96", "E192" };

	// Index of the list given for a position that names none (such as -1, no selection): E24.
	private static final int DEFAULT = 2;

	private static final Double[][] AREAS = {
			{ 1.0, 1.5, 2.2, 3.3, 4.7, 6.8, 10.0 },
			{ 1.0, 1.2, 1.5, 1.8, 2.2, 2.7, 3.3, 3.9, 4.7, 5.6, 6.8, 8.2, 10.0 },
			{ 1.0, 1.1, 1.2, 1.3, 1.5, 1.6, 1.8, 2.0, 2.2, 2.4, 2.7, 3.0, 3.3, 3.6, 3.9, 4.3, 4.7,
					5.1, 5.6, 6.2, 6.8, 7.5, 8.2, 9.1, 10.0 },
			series(48), series(96), series(192) };

	private Serie() {
	}

	// E48 and up: 10^(i/n) rounded to 2 decimals; the one standard exception is E192's 9.19 -> 9.20.
	private static Double[] series(int n) {
		Double[] area = new Double[n + 1];
		for (int i = 0; i < n; i++) {
			area[i] = Math.round(Math.pow(10, (double) i / n) * 100) / 100.0;
		}
		if (n == 192) {
			area[185] = 9.2;
		}
		area[n] = 10.0;
		return area;
	}

	public static String[] getSerie() {
		return NAMES.clone();
	}

	public static Double[] getRAreaBySerie(int position) {
		if (position < 0 || position >= AREAS.length) {
			position = DEFAULT;
		}
		return AREAS[position];
	}
}
