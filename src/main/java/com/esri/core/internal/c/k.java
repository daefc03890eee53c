package com.esri.core.internal.c;

import com.esri.core.geometry.Point;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile info of a tiled map service.
 */
public class k {
	/** The tile origin. */
	public Point f;
	/** The levels of detail. */
	public List<c> h = new ArrayList<c>();
	/** The dpi. */
	public int c_2;
	/** The tile width in pixels (cols). */
	public int b_3;
	/** The tile height in pixels (rows). */
	public int a;

	public static k fromJson(JsonNode node) {
		k info = new k();
		JsonNode origin = node.path("origin");
		info.f = new Point(origin.path("x").asDouble(), origin.path("y").asDouble());
		info.c_2 = node.path("dpi").asInt();
		info.b_3 = node.path("cols").asInt();
		info.a = node.path("rows").asInt();
		for (JsonNode lod : node.path("lods")) {
			info.h.add(c.fromJson(lod));
		}
		return info;
	}
}
