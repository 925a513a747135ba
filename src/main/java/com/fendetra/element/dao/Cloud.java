/*
 * Element with an extra speed, which ElementFactory sets between 1 and maxSpeed.
 */
package com.fendetra.element.dao;

public class Cloud extends Element {
	private int speed;

	public int getSpeed() {
		return this.speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}
}
