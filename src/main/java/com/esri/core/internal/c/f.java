package com.esri.core.internal.c;

import org.codehaus.jackson.JsonNode;

/**
 * One layer of a map service as the service describes it.
 */
public class f {
	private int id;
	private String name;
	private double minScale;
	private double maxScale;
	private int parentLayerId;
	private boolean defaultVisibility;

	public static f fromJson(JsonNode node) {
		f info = new f();
		info.id = node.path("id").asInt();
		info.name = node.path("name").getTextValue();
		info.minScale = node.path("minScale").asDouble();
		info.maxScale = node.path("maxScale").asDouble();
		info.parentLayerId = node.path("parentLayerId").asInt(-1);
		info.defaultVisibility = node.path("defaultVisibility").asBoolean(true);
		return info;
	}

	/** The layer id. */
	public int j() {
		return id;
	}

	/** The layer name. */
	public String k() {
		return name;
	}

	/** The minimum scale. */
	public double l() {
		return minScale;
	}

	/** The maximum scale. */
	public double m() {
		return maxScale;
	}

	/** The parent layer id, -1 for a top level layer. */
	public int o() {
		return parentLayerId;
	}

	/** The default visibility. */
	public boolean r() {
		return defaultVisibility;
	}
}
