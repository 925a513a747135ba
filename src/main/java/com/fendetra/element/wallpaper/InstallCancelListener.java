/*
 * Closes the given dialog on click and does nothing else; DeleteCancelListener reuses it.
 */
package com.fendetra.element.wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class InstallCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	InstallCancelListener(Context context, Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
