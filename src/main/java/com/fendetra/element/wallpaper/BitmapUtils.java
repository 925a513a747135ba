/*
 * Scales both sides by one factor with rounding, filtered: 100x50 at 1.5 gives 150x75.
 */
package com.fendetra.element.wallpaper;

import android.graphics.Bitmap;

public class BitmapUtils {
	public static Bitmap scale(Bitmap bitmap, float factor) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor), true);
	}
}
