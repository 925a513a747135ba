/*
 * One shared Random; nextInt(n) gives 0 to n-1 and throws unless n is positive.
 */
package com.fendetra.element.wallpaper;

import java.util.Random;

public class RandomUtils {
	private static final Random random = new Random();

	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
