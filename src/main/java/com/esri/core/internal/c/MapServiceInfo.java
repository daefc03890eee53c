/*
 * Parses a map service's JSON description into fields, in fromJson. Optional parts become null
 * when missing. The spatial reference and both extents go through ServiceRequest's readers. The
 * layers stay null when absent or not an array. The tile info stays null when absent or not an
 * object.
 */
package com.esri.core.internal.c;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.net.ServiceRequest;

import org.codehaus.jackson.JsonNode;

/**
 * The description of a map service, read from the JSON of GET MapServer?f=json.
 */
public class MapServiceInfo {
	private String name;
	private ServiceLayerInfo[] layers;
	private SpatialReference spatialReference;
	private TileServiceInfo tileInfo;
	private Envelope initialExtent;
	private Envelope fullExtent;
	private String capabilities;

	public static MapServiceInfo fromJson(JsonNode node) {
		MapServiceInfo info = new MapServiceInfo();
		// The name is read from the mapName member.
		info.name = node.path("mapName").getTextValue();
		info.capabilities = node.path("capabilities").getTextValue();
		info.spatialReference = ServiceRequest.readSpatialReference(node.get("spatialReference"));
		info.initialExtent = ServiceRequest.readEnvelope(node.get("initialExtent"));
		info.fullExtent = ServiceRequest.readEnvelope(node.get("fullExtent"));
		JsonNode layers = node.get("layers");
		if (layers != null && layers.isArray()) {
			// The layers keep the service's order. Parents stay plain ids here and are not linked
			// into a tree.
			info.layers = new ServiceLayerInfo[layers.size()];
			for (int i = 0; i < info.layers.length; i++) {
				info.layers[i] = ServiceLayerInfo.fromJson(layers.get(i));
			}
		}
		JsonNode tileInfo = node.get("tileInfo");
		// A tileInfo that is present but not an object counts the same as none.
		info.tileInfo = tileInfo != null && tileInfo.isObject() ? TileServiceInfo.fromJson(tileInfo) : null;
		return info;
	}

	/** The map name. */
	public String getName() {
		return name;
	}

	/** The layers, or null when the service lists none. */
	public ServiceLayerInfo[] getLayers() {
		return layers;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/** The tile info, or null for a service without tiles. */
	public TileServiceInfo getTileInfo() {
		return tileInfo;
	}

	/** The initial extent. */
	public Envelope getInitialExtent() {
		return initialExtent;
	}

	/** The full extent. */
	public Envelope getFullExtent() {
		return fullExtent;
	}

	/** The capabilities, e.g. "Map,Query,Data". */
	public String getCapabilities() {
		return capabilities;
	}
}
