package com.fendetra.element.wallpaper;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	DeleteCancelListener(UpdateManager manager, Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
