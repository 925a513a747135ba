/*
 * Checks for and downloads an app update. checkUpdate builds a query URL from the package name and
 * version code and starts a worker thread, and parseUpdateInfo caches the server JSON under the
 * key "update". showDownloadDialog creates the progress dialog, then starts a download thread.
 * downloadApk streams the file to external storage and reports through UpdateHandler, which reads
 * this object's progress, progressBar, downloadDialog, saveDir and fileName. The dialog and
 * progress bar must therefore exist before the download reports progress.
 */
package com.fendetra.element.wallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fendetra.element.dao.UpdateInfo;
import com.fendetra.xueronghua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

///////////////////////////////////
//			升级检查
///////////////////////////////////

public class UpdateManager {

	Context context;
	/**
	 * Holds a single entry under "update". downloadApk reads it, so if nothing was parsed the
	 * lookup is null, the exception is caught and code -1 is sent.
	 */
	Map<String, UpdateInfo> infoCache = new HashMap<String, UpdateInfo>();
	/**
	 * A no-argument Handler binds to the Looper of the thread running this constructor, so
	 * UpdateHandler's dialog and toast work runs there.
	 */
	Handler handler = new UpdateHandler(this);
	Dialog downloadDialog;
	String saveDir;
	String updateUrl;
	ProgressBar progressBar;
	int progress;
	int versionCode;
	String fileName;
	String pendingUrl;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * All three keys must be present. A missing key throws JSONException, which is caught and
	 * printed, and the cache keeps any earlier entry.
	 */
	final void parseUpdateInfo(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			UpdateInfo update = new UpdateInfo(
					json.getString("size"),
					json.getString("versioncode"),
					json.getString("file"));

			this.infoCache.put("update", update);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void checkUpdate() {
		// getVersionCode also stores the code in the versionCode field as a side effect.
		this.updateUrl = "http://api.update-server.example/update_one.php?pa=" + this.context.getPackageName() + "&vc=" + this.getVersionCode();
        new Thread(new CheckUpdateRunnable(this)).start();
	}

	public void showDeleteDialog() {
		AlertDialog deletedialog = new AlertDialog.Builder(this.context).create();
		deletedialog.setCanceledOnTouchOutside(false);

		Window window = deletedialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The alpha is only applied later by setAttributes, after show() and setContentView.
		lp.alpha = 0.95F;

		deletedialog.show();
		window.setContentView(R.layout.del_dialog);
		// Integer math sets the size. On a 1080x1920 screen this gives 1080*3/4 = 810 wide and
		// 1920/3 = 640 high.
		window.setLayout(ScreenSize.width * 3 / 4, ScreenSize.height / 3);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		Button yesbtn = (Button) window.findViewById(R.id.del_dialog_confirm);
		Button nobtn = (Button) window.findViewById(R.id.del_dialog_cancel);
		yesbtn.setOnClickListener(new DeleteConfirmListener(this,deletedialog));
		nobtn.setOnClickListener(new DeleteCancelListener(this,deletedialog));
	}

	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.context.getString(R.string.update));

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View v = inflater.inflate(R.layout.update_download_dialog, null);
		// progressBar is assigned here so that UpdateHandler's code 0 has a bar to update once the
		// download thread starts.
		this.progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
		builder.setView(v);
		this.downloadDialog = builder.create();
		Window window = this.downloadDialog.getWindow();

		this.downloadDialog.show();
		window.setLayout(ScreenSize.width * 3 / 4, ScreenSize.height / 3);
		window.setGravity(Gravity.CENTER);
		this.downloadDialog.setCanceledOnTouchOutside(false);

		// The download starts only after the dialog exists, so that codes -1 and 1 can dismiss it.
		this.startDownload();
	}

	public void startDownload() {
        new Thread(new DownloadRunnable(this)).start();
	}

	/**
	 * If the package lookup fails, the last stored versionCode is returned, which is 0 before any
	 * success.
	 */
	public int getVersionCode() {
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			this.versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return this.versionCode;
	}

	public void downloadApk() {
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			String state = Environment.getExternalStorageState();
			// Without mounted external storage nothing is fetched, and code -1 closes the dialog
			// with a failure toast.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				this.saveDir = Environment.getExternalStorageDirectory() + Config.updateDir;
				File dir = new File(this.saveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				URL url = new URL(this.infoCache.get("update").getFile());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				this.fileName = UrlUtils.getFileName(this.infoCache.get("update").getFile());
				File apkfile = new File(this.saveDir, this.fileName);
				fos = new FileOutputStream(apkfile);
				int count = 0;
				byte[] buff = new byte[1024];

				while (true) {
					// Reaching end of stream flushes, sends code 1 and returns. The finally block
					// still closes both streams.
					int num_read = is.read(buff);
					if (num_read == -1) {
						fos.flush();
						Message msg = new Message();
						msg.what = 1;
						this.handler.sendMessage(msg);
						return;
					}

					count += num_read;
					// Float division keeps the fraction. For example, 512 of 2048 bytes gives 0.25
					// * 100 = 25.
					this.progress = (int) ((float) count / (float) length * 100.0F);
					Message msg1 = new Message();
					msg1.what = 0;
					// One progress message is sent per chunk read, up to 1024 bytes each.
					this.handler.sendMessage(msg1);
					fos.write(buff, 0, num_read);
				}
			} else {
				this.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(-1);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}

				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
