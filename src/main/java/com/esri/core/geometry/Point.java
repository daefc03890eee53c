/*
 * A plain point with two coordinates; it has no setters, so it cannot change once built.
 */
package com.esri.core.geometry;

/**
 * A point given by its x and y coordinates.
 */
public class Point extends Geometry {
	private double x;
	private double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
