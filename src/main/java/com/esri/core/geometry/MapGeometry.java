/*
 * An immutable pair of a geometry and the spatial reference its coordinates are given in, as
 * ImageServiceInfo builds for a service extent.
 */
package com.esri.core.geometry;

/**
 * A geometry together with the spatial reference it is given in.
 */
public class MapGeometry {
	private final Geometry geometry;
	private final SpatialReference spatialReference;

	public MapGeometry(Geometry geometry, SpatialReference spatialReference) {
		this.geometry = geometry;
		this.spatialReference = spatialReference;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}
}
