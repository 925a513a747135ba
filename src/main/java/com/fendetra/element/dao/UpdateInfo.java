/*
 * Immutable holder for one parsed update record; CheckUpdateRunnable reads versioncode with
 * Integer.parseInt, so non-numeric text throws there.
 */
package com.fendetra.element.dao;

public class UpdateInfo {
	private final String size;
	private final String versioncode;
	private final String file;

	public UpdateInfo(String size, String versioncode, String file) {
		this.size = size;
		this.versioncode = versioncode;
		this.file = file;
	}

	public String getVersioncode() {
		return this.versioncode;
	}

	public String getFile() {
		return this.file;
	}
}
