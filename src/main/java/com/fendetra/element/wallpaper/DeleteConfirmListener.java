/*
 * On click closes the update prompt first, then asks the UpdateManager to show its download
 * dialog; LauncherTest clicks this to start an update.
 */
package com.fendetra.element.wallpaper;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
	private final UpdateManager manager;
	private final Dialog dialog;

	DeleteConfirmListener(UpdateManager manager, Dialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
		this.manager.showDownloadDialog();
	}
}
