/*
 * Plain mutable state for one moving item: an index that ElementFactory draws from 0 to count-1,
 * plus float x and y coordinates.
 */
package com.fendetra.element.dao;

public class Element {
	private int index;
	private float x;
	private float y;

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getX() {
		return this.x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return this.y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
