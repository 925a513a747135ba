/*
 * A package counts as installed when getPackageInfo finds it, and as missing when it throws
 * NameNotFoundException.
 */
package com.fendetra.element.wallpaper;

import android.content.pm.PackageManager;

public class PackageUtils {
	public static boolean isInstalled(PackageManager packageManager, String packageName) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
