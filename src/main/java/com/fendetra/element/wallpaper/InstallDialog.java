/*
 * Shows a non-cancelable, centered custom install dialog whose confirm and cancel buttons get
 * listeners that receive the context and the dialog.
 */
package com.fendetra.element.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;

import com.fendetra.xueronghua.R;

public class InstallDialog {
	public static void showInstallDialog(Context context) {
		//display dialog
		AlertDialog ins_dialog = new AlertDialog.Builder(context).create();
		ins_dialog.setCanceledOnTouchOutside(false);

		Window window = ins_dialog.getWindow();
		// show() must come before setContentView. AlertDialog installs its own content when first
		// shown, which would replace a layout set earlier.
		ins_dialog.show();
		window.setContentView(R.layout.instial_dialog);
		window.setGravity(Gravity.CENTER);

		// These lookups only succeed because the custom layout was set on the window just above.
		Button yesbtn = (Button) window.findViewById(R.id.ins_dialog_confirm);
		Button nobtn = (Button) window.findViewById(R.id.ins_dialog_cancel);
		yesbtn.setOnClickListener(new InstallConfirmListener(context,ins_dialog));
		nobtn.setOnClickListener(new InstallCancelListener(context,ins_dialog));
	}
}
