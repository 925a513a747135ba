/*
 * Builds the settings screen in code as one vertical column: a size slider, one check box per file
 * in element/show, then a radio group of background files, in that order, which WallpaperTest
 * relies on by child position. Slider and box changes are saved to the setinfo preferences at
 * once; the background choice only sets Config.wallpaperIndex in memory.
 */
package com.fendetra.element.wallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

//the wallpaper's settings: the elements' size, which elements fall, the background
public class SettingsActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(this);
		final SharedPreferences prefs = getSharedPreferences("setinfo", MODE_PRIVATE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		//size 0.5 to 3.0
		SeekBar size = new SeekBar(this);
		size.setMax(25);
		// Progress is size times 10 minus 5: a stored 1.0 shows as 5, progress 15 saves (15+5)/10
		// = 2.0, and the max of 25 gives 3.0.
		size.setProgress(Math.round(prefs.getFloat("size", 1.0F) * 10) - 5);
		size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				prefs.edit().putFloat("size", (progress + 5) / 10.0F).apply();
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		layout.addView(size);

		for (final String name : AssetLoader.list(this, "element/show")) {
			CheckBox box = new CheckBox(this);
			box.setText(name);
			// A name never saved counts as checked.
			box.setChecked(prefs.getBoolean(name, true));
			box.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(name, checked).apply());
			layout.addView(box);
		}

		RadioGroup backgrounds = new RadioGroup(this);
		String[] names = AssetLoader.list(this, "background");
		for (int i = 0; i < names.length; i++) {
			RadioButton button = new RadioButton(this);
			// Each id is the file index plus one, and the check and listener below undo that
			// offset; wallpaperIndex 0 checks id 1.
			button.setId(i + 1);
			button.setText(names[i]);
			backgrounds.addView(button);
		}
		backgrounds.check(Config.wallpaperIndex + 1);
		backgrounds.setOnCheckedChangeListener((group, id) -> Config.wallpaperIndex = id - 1);
		layout.addView(backgrounds);
		setContentView(layout);
	}
}
