/*
 * Pairs a geometry with its attribute map, keeping both as given.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

import java.util.Map;

/**
 * A feature: a geometry with its attributes.
 */
public class Graphic {
	private final Geometry geometry;
	private final Map<String, Object> attributes;

	public Graphic(Geometry geometry, Map<String, Object> attributes) {
		this.geometry = geometry;
		this.attributes = attributes;
	}

	/** The geometry, or null when none was returned. */
	public Geometry getGeometry() {
		return geometry;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public Object getAttributeValue(String name) {
		// Returns null both when the map is null and when the name is absent, so null does not
		// tell a missing attribute from a null value.
		return attributes == null ? null : attributes.get(name);
	}
}
