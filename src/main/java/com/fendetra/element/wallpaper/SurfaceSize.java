package com.fendetra.element.wallpaper;

//the wallpaper surface, set by the engine
public class SurfaceSize {
	public static int width;
	public static int height;
}
