/*
 * Converts points and envelopes between WGS84 and Web Mercator with the spherical formulas on a
 * 6378137 m radius. Equal ids return the very same geometry, and any other pair throws.
 */
package com.esri.core.geometry;

import com.esri.core.io.EsriUnsupportedException;

/**
 * Projects points and envelopes between geographic WGS84 (4326) and Web Mercator (3857, 102100).
 */
public class GeometryEngine {
	private static final double RADIUS = 6378137.0;

	private GeometryEngine() {
	}

	public static Geometry project(Geometry geometry, SpatialReference inputSR, SpatialReference outputSR)
			throws EsriUnsupportedException {
		int from = wkid(inputSR);
		int to = wkid(outputSR);
		if (from == to) {
			return geometry;
		}
		// Only the two directions between 4326 and 3857 pass; 102100 was already mapped to 3857 by
		// wkid.
		if (!((from == 4326 && to == 3857) || (from == 3857 && to == 4326))) {
			throw new EsriUnsupportedException(EsriUnsupportedException.SPATIAL_REFERENCE_NOT_SUPPORTED);
		}
		boolean toMercator = to == 3857;
		if (geometry instanceof Envelope) {
			Envelope e = (Envelope) geometry;
			// Only the two corners are projected. The result is still the bounding box, because
			// both formulas increase with x and with y.
			Point min = project(e.getXMin(), e.getYMin(), toMercator);
			Point max = project(e.getXMax(), e.getYMax(), toMercator);
			return new Envelope(min.getX(), min.getY(), max.getX(), max.getY());
		}
		// Any geometry that is not an Envelope is treated as a Point here.
		Point p = (Point) geometry;
		return project(p.getX(), p.getY(), toMercator);
	}

	// 102100 is the older id of Web Mercator
	private static int wkid(SpatialReference sr) {
		return sr.getID() == 102100 ? 3857 : sr.getID();
	}

	private static Point project(double x, double y, boolean toMercator) {
		if (toMercator) {
			// Example: lon 180 gives x = π·6378137 ≈ 20037508.34, and lat 0 gives y =
			// ln(tan(π/4))·R = 0.
			return new Point(Math.toRadians(x) * RADIUS,
					Math.log(Math.tan(Math.PI / 4 + Math.toRadians(y) / 2)) * RADIUS);
		}
		return new Point(Math.toDegrees(x / RADIUS),
				Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2));
	}
}
