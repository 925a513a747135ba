/*
 * Display size in pixels, taken from the context's metrics by init; both stay 0 until init runs.
 */
package com.fendetra.element.wallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {
	public static int width;
	public static int height;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}
}
