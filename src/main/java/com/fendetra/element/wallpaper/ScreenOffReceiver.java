/*
 * On any broadcast it receives, empties the renderer's showItems; WallpaperTest sends
 * ACTION_SCREEN_OFF and expects an empty list.
 */
package com.fendetra.element.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
	private final WallpaperRenderer renderer;

	ScreenOffReceiver(WallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	public void onReceive(Context context, Intent intent) {
		this.renderer.showItems.clear();
	}
}
