/*
 * Process-wide mutable settings in static fields: the engine writes pageOffset, the settings
 * screen writes wallpaperIndex, and other code reads them; nothing here saves them, so a new
 * process starts from these defaults.
 */
package com.fendetra.element.wallpaper;

public class Config {
	/**
	 * Launcher scroll position from 0 to 1; ElementFactory multiplies it by the surface width to
	 * spawn on the current page.
	 */
	public static float pageOffset = 0.0F;
	public static float rotateDegrees = 2.0F;
	//x sign, y sign, mode: 1-2 fall vertically, 3-4 drift sideways
	public static int[] direction = {1, 1, 1};
	public static float fallSpeed = 3.0F;
	public static float driftSpeed = 3.0F;
	public static float speedScale = 1.0F;
	public static boolean soundEnabled = true;
	public static boolean swayEnabled = true;
	public static int[] swaySpeeds = {-3, -2, 2, 3};
	public static float swayStrength = 4.0F;
	public static int wallpaperIndex = 0;
	/**
	 * Milliseconds between frames; WallpaperTest advances its clock by this much per frame.
	 */
	public static int frameDelay = 40;
	public static int spawnInterval = 40;
	public static boolean clearElements = false;
	public static String updateDir = "/livewallpaper365/download/update";
}
