package com.esri.core.internal.c;

import org.codehaus.jackson.JsonNode;

/**
 * One level of detail of a tiled map service.
 */
public class c {
	private double scale;
	private double resolution;

	public static c fromJson(JsonNode node) {
		c level = new c();
		level.scale = node.path("scale").asDouble();
		level.resolution = node.path("resolution").asDouble();
		return level;
	}

	/** The scale. */
	public double a() {
		return scale;
	}

	/** The resolution in map units per pixel. */
	public double b() {
		return resolution;
	}
}
