/*
 * One entry of a map service's layers array, read in fromJson. Missing members get defaults: 0 for
 * the id and both scales, -1 for the parent and true for visibility.
 */
package com.esri.core.internal.c;

import org.codehaus.jackson.JsonNode;

/**
 * One layer of a map service as the service describes it.
 */
public class ServiceLayerInfo {
	private int id;
	private String name;
	private double minScale;
	private double maxScale;
	private int parentLayerId;
	private boolean defaultVisibility;

	public static ServiceLayerInfo fromJson(JsonNode node) {
		ServiceLayerInfo info = new ServiceLayerInfo();
		// A missing id reads as 0, which cannot be told apart from a real layer 0.
		info.id = node.path("id").asInt();
		info.name = node.path("name").getTextValue();
		info.minScale = node.path("minScale").asDouble();
		info.maxScale = node.path("maxScale").asDouble();
		info.parentLayerId = node.path("parentLayerId").asInt(-1);
		// asBoolean(true) also gives true when the member is present but not a boolean.
		info.defaultVisibility = node.path("defaultVisibility").asBoolean(true);
		return info;
	}

	/** The layer id. */
	public int getId() {
		return id;
	}

	/** The layer name. */
	public String getName() {
		return name;
	}

	/** The minimum scale. */
	public double getMinScale() {
		return minScale;
	}

	/** The maximum scale. */
	public double getMaxScale() {
		return maxScale;
	}

	/** The parent layer id, -1 for a top level layer. */
	public int getParentLayerId() {
		return parentLayerId;
	}

	/** The default visibility. */
	public boolean isDefaultVisibility() {
		return defaultVisibility;
	}
}
