/*
 * Reads the manager's updateUrl whole, lets the manager parse it into infoCache, and sends message
 * 3 to the manager's handler only when the cached update's versioncode exceeds the installed
 * version code. Any failure, a non-numeric versioncode included, is printed and sends nothing.
 */
package com.fendetra.element.wallpaper;

import com.fendetra.element.dao.UpdateInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

class CheckUpdateRunnable implements Runnable {
	private final UpdateManager manager;

	CheckUpdateRunnable(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		try (InputStream is = new URL(this.manager.updateUrl).openStream()) {
			this.manager.parseUpdateInfo(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
			UpdateInfo update = this.manager.infoCache.get("update");
			if (update != null && Integer.parseInt(update.getVersioncode()) > this.manager.getVersionCode()) {
				this.manager.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
