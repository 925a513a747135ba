/*
 * Runs UpdateManager's UI steps on the handler's looper thread, driven by message codes from the
 * download thread. Code -1 closes the dialog and shows a failure toast, 0 pushes progress, 1
 * closes the dialog and installs the update, and 3 opens the delete dialog.
 */
package com.fendetra.element.wallpaper;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.fendetra.xueronghua.R;

class UpdateHandler extends Handler {
    final UpdateManager owner;

    UpdateHandler(UpdateManager manager) {
        this.owner = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case -1:
                this.owner.downloadDialog.dismiss();
                ToastHelper.makeToast(this.owner.context, this.owner.context.getString(R.string.faile_load), 1000, Color.BLACK).show();
                break;
            case 0:
                // The message carries no payload. The percentage is read from owner.progress,
                // which the download thread updates before sending.
                this.owner.progressBar.setProgress(this.owner.progress);
                break;
            case 1:
                this.owner.downloadDialog.dismiss();
                // saveDir and fileName were set by downloadApk before it sent code 1.
                ApkUtils.installUpdate(this.owner.context, this.owner.saveDir, this.owner.fileName);
                break;
            case 3:
                this.owner.showDeleteDialog();
        }

    }
}
