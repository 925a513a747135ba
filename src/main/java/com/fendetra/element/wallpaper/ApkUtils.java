/*
 * Starts system activities from any Context: install opens dir/fileName through ACTION_VIEW with
 * the package-archive MIME type, and launch starts another package's launcher activity.
 * FLAG_ACTIVITY_NEW_TASK lets install work with a non-activity context.
 */
package com.fendetra.element.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {
	public static void install(Context context, String dir, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(dir, fileName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installUpdate(Context context, String dir, String fileName) {
		install(context, dir, fileName);
	}

	public static void launch(Context context, String packageName) {
		context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
	}
}
