/*
 * Loads the index-th file of the background asset folder and scales it, keeping its aspect ratio,
 * so its height equals ScreenSize.height: a 1000-pixel-tall image on a 2000-pixel screen is scaled
 * by 2.0.
 */
package com.fendetra.element.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

public class BackgroundManager {
	private static final BackgroundManager instance = new BackgroundManager();

	public static BackgroundManager getInstance() {
		return instance;
	}

	public Bitmap getBitmap(Context context, int index) {
		Bitmap bitmap = AssetLoader.loadBitmap(context, AssetLoader.list(context, "background")[index], "background");
		return BitmapUtils.scale(bitmap, (float) ScreenSize.height / bitmap.getHeight());
	}
}
