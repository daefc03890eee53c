/*
 * Holds a query answer in final fields: the graphics, their spatial reference, the object id field
 * name and, for ids-only queries, the object ids.
 */
package com.esri.core.map;

import com.esri.core.geometry.SpatialReference;

/**
 * The features a query returns, or only their object ids for an ids-only query.
 */
public class FeatureSet {
	private final Graphic[] graphics;
	private final SpatialReference spatialReference;
	private final String objectIdFieldName;
	private final int[] objectIds;

	/**
	 * The arrays are stored as given, and the getters return them as stored.
	 */
	public FeatureSet(Graphic[] graphics, SpatialReference spatialReference, String objectIdFieldName, int[] objectIds) {
		this.graphics = graphics;
		this.spatialReference = spatialReference;
		this.objectIdFieldName = objectIdFieldName;
		this.objectIds = objectIds;
	}

	/** The features; empty for an ids-only query. */
	public Graphic[] getGraphics() {
		return graphics;
	}

	/** The spatial reference of the geometries. */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Null for the related-records sets that RelationshipQueryRequest builds.
	 */
	public String getObjectIdFieldName() {
		return objectIdFieldName;
	}

	/** The object ids of an ids-only query, otherwise null. */
	public int[] getObjectIds() {
		return objectIds;
	}
}
