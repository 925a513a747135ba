/*
 * Process-wide registry of activities that add themselves in onCreate; finishAll finishes each one
 * and empties the list, so a second call finishes nothing until more are added.
 */
package com.fendetra.element.wallpaper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		this.activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : this.activities) {
			activity.finish();
		}
		this.activities.clear();
	}
}
