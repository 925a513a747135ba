/*
 * Text after the last slash: a/b/c.apk gives c.apk, and with no slash the whole string.
 */
package com.fendetra.element.wallpaper;

public class UrlUtils {
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
