/*
 * On click closes the dialog and opens the system live-wallpaper chooser preselected on
 * ElementWallpaperService, through ACTION_CHANGE_LIVE_WALLPAPER with the component extra;
 * LauncherTest checks exactly that intent.
 */
package com.fendetra.element.wallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class InstallConfirmListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;

	InstallConfirmListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this.context, ElementWallpaperService.class));
		this.context.startActivity(intent);
	}
}
