/*
 * The tiling scheme read from a map service's tileInfo JSON. The fields are public and mutable.
 * fromJson fills them, with 0 for missing numbers and an origin at (0, 0) when none is given.
 */
package com.esri.core.internal.c;

import com.esri.core.geometry.Point;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile info of a tiled map service.
 */
public class TileServiceInfo {
	/** The tile origin. */
	public Point origin;
	/** The levels of detail. */
	public List<LevelOfDetail> levels = new ArrayList<LevelOfDetail>();
	/** The dpi. */
	public int dpi;
	/** The tile width in pixels (cols). */
	public int tileWidth;
	/** The tile height in pixels (rows). */
	public int tileHeight;

	public static TileServiceInfo fromJson(JsonNode node) {
		TileServiceInfo info = new TileServiceInfo();
		JsonNode origin = node.path("origin");
		info.origin = new Point(origin.path("x").asDouble(), origin.path("y").asDouble());
		info.dpi = node.path("dpi").asInt();
		// The service's cols and rows give the tile width and height in pixels.
		info.tileWidth = node.path("cols").asInt();
		info.tileHeight = node.path("rows").asInt();
		// path gives a missing node when lods is absent, and iterating that yields nothing, so
		// levels stays empty; otherwise the service's order is kept.
		for (JsonNode lod : node.path("lods")) {
			info.levels.add(LevelOfDetail.fromJson(lod));
		}
		return info;
	}
}
