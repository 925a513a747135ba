/*
 * Handles a tap on a download row. If the package is already installed, it either launches the
 * item and finishes every tracked activity, or installs the file saved under a fixed
 * external-storage folder. If the package is not installed, it queues a download through the host
 * activity's downloader and shows a black centered toast if queuing throws.
 */
package com.fendetra.element.download;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.fendetra.element.dao.DownloadItem;
import com.fendetra.element.wallpaper.ActivityStack;
import com.fendetra.element.wallpaper.ApkUtils;
import com.fendetra.element.wallpaper.PackageUtils;
import com.fendetra.element.wallpaper.ToastHelper;
import com.fendetra.element.wallpaper.UrlUtils;
import com.fendetra.xueronghua.R;

class DownloadClickListener implements View.OnClickListener {
    private final String packageName;
    private final ViewHolder holder;
    private final DownloadItem item;
    final DownloadAdapter host;

    DownloadClickListener(DownloadAdapter host, String packageName, ViewHolder holder, DownloadItem item) {
        this.host = host;
        this.packageName = packageName;
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View v) {
        if(PackageUtils.isInstalled(this.host.activity.getPackageManager(), this.packageName)) {
            // The branch depends on the label currently shown on the row button. Launch runs only
            // when that label equals the localized R.string.star text; any other label falls
            // through to reinstalling the saved file.
            if(this.holder.button.getText().toString().equals(this.host.activity.getString(R.string.star))) {
                ApkUtils.launch(this.host.activity, this.item.getPackageName());
                ActivityStack.getInstance().finishAll();
            } else {
                // The file name comes from the item URL, so the download step must have saved the
                // file under that same name in this folder.
                ApkUtils.install(this.host.activity, Environment.getExternalStorageDirectory().getPath() + "/livewallpaper365/download/aer", UrlUtils.getFileName(this.item.getUrl()));
            }
        } else {
            try {
                // The download is keyed as "aer_" followed by the item id. For example, id 7
                // becomes "aer_7".
                this.host.activity.downloader.addDownload("aer_" + this.item.getId(), this.item.getName(), this.item.getDescription(), this.item.getUrl(), this.item.getPackageName(), null, null, this.item.getIcon(), -1);
            } catch (Exception e) {
                e.printStackTrace();
                // The value 1000 is handed to ToastHelper as the toast duration.
                ToastHelper.makeToast(this.host.activity, this.host.activity.getString(R.string.faile_load), 1000, Color.BLACK).show();
            }
        }
    }
}
