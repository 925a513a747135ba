/*
 * Runnable that only calls the manager's downloadApk, for handing to a thread or handler.
 */
package com.fendetra.element.wallpaper;

class DownloadRunnable implements Runnable {
	private final UpdateManager manager;

	DownloadRunnable(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		this.manager.downloadApk();
	}
}
