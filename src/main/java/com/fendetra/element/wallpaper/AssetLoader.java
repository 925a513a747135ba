/*
 * Reads files packed in the app's assets. Both methods catch IOException: list then returns an
 * empty array and loadBitmap returns null, so callers must handle those results.
 */
package com.fendetra.element.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	public static String[] list(Context context, String folder) {
		try {
			return context.getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
			return new String[0];
		}
	}

	public static Bitmap loadBitmap(Context context, String name, String folder) {
		try (InputStream is = context.getAssets().open(folder + "/" + name)) {
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
