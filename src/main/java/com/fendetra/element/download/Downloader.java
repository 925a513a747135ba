/*
 * Fetches a file from a URL on a new background thread, saves it under external storage and then
 * asks the system to install it. The copy moves 1 KB at a time until read returns -1. Any
 * exception shows the failure toast on the UI thread and stops there; on success the install
 * request and the list refresh also run on the UI thread, where the adapter must be touched.
 */
package com.fendetra.element.download;

import android.graphics.Color;
import android.os.Environment;

import com.fendetra.element.wallpaper.ApkUtils;
import com.fendetra.element.wallpaper.ToastHelper;
import com.fendetra.element.wallpaper.UrlUtils;
import com.fendetra.xueronghua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class Downloader {
    private final MainActivity activity;

    Downloader(MainActivity activity) {
        this.activity = activity;
    }

    //dir and fileName default to the aer folder and the url's file name; size -1: unknown
    void addDownload(String id, String name, String description, final String url, String packageName, String dir, String fileName, String icon, int size) {
        final String saveDir = dir != null ? dir : Environment.getExternalStorageDirectory().getPath() + "/livewallpaper365/download/aer";
        // Example: a url ending in /apps/snow-1.apk saves as snow-1.apk.
        final String saveName = fileName != null ? fileName : UrlUtils.getFileName(url);
        new Thread(() -> {
            // If the folder can't be made, opening the output stream throws and the catch below
            // shows the toast.
            new File(saveDir).mkdirs();
            try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(new File(saveDir, saveName))) {
                byte[] buff = new byte[1024];
                for (int n; (n = is.read(buff)) != -1; ) {
                    os.write(buff, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(() -> ToastHelper.makeToast(this.activity, this.activity.getString(R.string.faile_load), 1000, Color.BLACK).show());
                return;
            }
            this.activity.runOnUiThread(() -> {
                ApkUtils.install(this.activity, saveDir, saveName);
                this.activity.adapter.notifyDataSetChanged();
            });
        }).start();
    }
}
