/*
 * One entry of a tiled service's lods list, read by fromJson; a missing scale or resolution reads
 * as 0.
 */
package com.esri.core.internal.c;

import org.codehaus.jackson.JsonNode;

/**
 * One level of detail of a tiled map service.
 */
public class LevelOfDetail {
	private double scale;
	private double resolution;

	public static LevelOfDetail fromJson(JsonNode node) {
		LevelOfDetail level = new LevelOfDetail();
		level.scale = node.path("scale").asDouble();
		level.resolution = node.path("resolution").asDouble();
		return level;
	}

	/** The scale. */
	public double getScale() {
		return scale;
	}

	/** The resolution in map units per pixel. */
	public double getResolution() {
		return resolution;
	}
}
