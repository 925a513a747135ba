/*
 * Start screen: a list of downloadable apps read from the apps.json asset, then the live-wallpaper
 * install prompt and an update check. The asset is read whole, since the \A delimiter makes
 * Scanner return the entire stream as one token; if it is missing or malformed the error is
 * printed and the list keeps whatever was parsed before it.
 */
package com.fendetra.element.download;

import android.app.ListActivity;
import android.os.Bundle;

import com.fendetra.element.dao.DownloadItem;
import com.fendetra.element.wallpaper.ActivityStack;
import com.fendetra.element.wallpaper.InstallDialog;
import com.fendetra.element.wallpaper.ScreenSize;
import com.fendetra.element.wallpaper.UpdateManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

public class MainActivity extends ListActivity {
    final Downloader downloader = new Downloader(this);
    /**
     * Package-visible so Downloader can call notifyDataSetChanged on it after a download.
     */
    DownloadAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        ScreenSize.init(this);
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        try (InputStream is = getAssets().open("apps.json")) {
            JSONArray json = new JSONArray(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < json.length(); i++) {
                items.add(new DownloadItem(json.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.adapter = new DownloadAdapter(this, items);
        setListAdapter(this.adapter);
        InstallDialog.showInstallDialog(this);
        new UpdateManager(this).checkUpdate();
    }
}
