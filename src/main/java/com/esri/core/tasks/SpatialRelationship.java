/*
 * Maps each relationship to its protocol name, which QueryRequest sends as spatialRel.
 */
package com.esri.core.tasks;

/**
 * The spatial relationships of a query; toString gives the protocol name, e.g.
 * "esriSpatialRelIntersects".
 */
public enum SpatialRelationship {
	INTERSECTS("Intersects"),
	ENVELOPE_INTERSECTS("EnvelopeIntersects"),
	INDEX_INTERSECTS("IndexIntersects"),
	CONTAINS("Contains"),
	CROSSES("Crosses"),
	OVERLAPS("Overlaps"),
	TOUCHES("Touches"),
	WITHIN("Within");

	private final String name;

	SpatialRelationship(String name) {
		// The prefix is added once here. name() still gives the constant, such as CONTAINS, while
		// toString gives esriSpatialRelContains.
		this.name = "esriSpatialRel" + name;
	}

	@Override
	public String toString() {
		return name;
	}
}
