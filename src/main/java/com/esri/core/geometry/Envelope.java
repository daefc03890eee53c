/*
 * An axis-aligned rectangle. Width, height and center are derived from the four bounds, which
 * nothing keeps in order, so a min above its max gives a negative size.
 */
package com.esri.core.geometry;

/**
 * A rectangle given by its minimum and maximum coordinates.
 */
public class Envelope extends Geometry {
	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;

	public Envelope(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getYMin() {
		return ymin;
	}

	public double getXMax() {
		return xmax;
	}

	public double getYMax() {
		return ymax;
	}

	public double getWidth() {
		return xmax - xmin;
	}

	public double getHeight() {
		return ymax - ymin;
	}

	public Point getCenter() {
		// Example: (0, 0, 10, 4) gives the center (5, 2).
		return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
	}
}
