/*
 * Read-only view over one object of the apps.json array; each getter reads one key with optString,
 * so a missing key gives an empty string instead of throwing.
 */
package com.fendetra.element.dao;

import org.json.JSONObject;

public class DownloadItem {
	private final JSONObject json;

	public DownloadItem(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return this.json.optString("id");
	}

	public String getName() {
		return this.json.optString("name");
	}

	public String getDescription() {
		return this.json.optString("description");
	}

	public String getUrl() {
		return this.json.optString("url");
	}

	public String getPackageName() {
		return this.json.optString("packageName");
	}

	public String getIcon() {
		return this.json.optString("icon");
	}
}
