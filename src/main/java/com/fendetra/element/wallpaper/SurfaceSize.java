/*
 * Current wallpaper surface size, written by the engine on every surface change.
 */
package com.fendetra.element.wallpaper;

public class SurfaceSize {
	public static int width;
	public static int height;
}
