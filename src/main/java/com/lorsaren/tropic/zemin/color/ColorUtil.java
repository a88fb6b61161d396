/*
 * Classifies colors as dark or light by a weighted sum of red, green and blue; light is simply not
 * dark.
 */
package com.lorsaren.tropic.zemin.color;

import java.awt.Color;

public class ColorUtil {

	public static boolean isDark(Color c) {
		return isDark(c.getRed(), c.getGreen(), c.getBlue());
	}

	public static boolean isLight(Color c) {
		return isLight(c.getRed(), c.getGreen(), c.getBlue());
	}

	public static boolean isLight(int r, int g, int b) {
		return !isDark(r, g, b);
	}

	public static boolean isDark(int r, int g, int b) {

		// The weights sum to 1, so a runs from 0 to 255; (238, 238, 238) gives 238, above 186, so
		// it is not dark.
		double a = .299f * r + .587f * g + .114 * b;
		if (a <= 186)
			return true;
		return false;
	}

	public static void main(String[] args) {
		System.out.println(isDark(238, 238, 238));
	}

}
