package com.fendetra.element.dao;

import com.fendetra.element.wallpaper.Config;
import com.fendetra.element.wallpaper.RandomUtils;
import com.fendetra.element.wallpaper.SurfaceSize;

public class ElementFactory {
	//just above the top edge, somewhere across the current page
	public static Element createElement(int count) {
		Element element = new Element();
		element.setIndex(randomInt(count));
		element.setX(SurfaceSize.width * Config.pageOffset + randomInt(SurfaceSize.width));
		element.setY(-1.0F);
		return element;
	}

	//on screen or just left of it
	public static Cloud createCloud(int width, int count, int maxSpeed) {
		Cloud cloud = new Cloud();
		cloud.setIndex(randomInt(count));
		cloud.setX(randomInt(SurfaceSize.width + width) - width);
		cloud.setY(randomY());
		cloud.setSpeed(randomInt(maxSpeed) + 1);
		return cloud;
	}

	//upper third of the surface
	public static float randomY() {
		return randomInt(SurfaceSize.height / 3 + 1);
	}

	public static int randomInt(int n) {
		return RandomUtils.nextInt(n);
	}
}
