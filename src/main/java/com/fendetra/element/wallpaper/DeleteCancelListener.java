/*
 * Closes its dialog just like InstallCancelListener, taking the context from the UpdateManager.
 */
package com.fendetra.element.wallpaper;

import android.app.Dialog;

class DeleteCancelListener extends InstallCancelListener {
	DeleteCancelListener(UpdateManager manager, Dialog dialog) {
		super(manager.context, dialog);
	}
}
