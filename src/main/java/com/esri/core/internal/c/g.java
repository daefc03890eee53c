package com.esri.core.internal.c;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.net.ServiceRequest;

import org.codehaus.jackson.JsonNode;

/**
 * The description of a map service, read from the JSON of GET MapServer?f=json.
 */
public class g {
	private String name;
	private f[] layers;
	private SpatialReference spatialReference;
	private k tileInfo;
	private Envelope initialExtent;
	private Envelope fullExtent;
	private String capabilities;

	public static g fromJson(JsonNode node) {
		g info = new g();
		info.name = node.path("mapName").getTextValue();
		info.capabilities = node.path("capabilities").getTextValue();
		info.spatialReference = ServiceRequest.readSpatialReference(node.get("spatialReference"));
		info.initialExtent = ServiceRequest.readEnvelope(node.get("initialExtent"));
		info.fullExtent = ServiceRequest.readEnvelope(node.get("fullExtent"));
		JsonNode layers = node.get("layers");
		if (layers != null && layers.isArray()) {
			info.layers = new f[layers.size()];
			for (int i = 0; i < info.layers.length; i++) {
				info.layers[i] = f.fromJson(layers.get(i));
			}
		}
		JsonNode tileInfo = node.get("tileInfo");
		info.tileInfo = tileInfo != null && tileInfo.isObject() ? k.fromJson(tileInfo) : null;
		return info;
	}

	/** The map name. */
	public String a() {
		return name;
	}

	/** The layers, or null when the service lists none. */
	public f[] b() {
		return layers;
	}

	public SpatialReference c() {
		return spatialReference;
	}

	/** The tile info, or null for a service without tiles. */
	public k d() {
		return tileInfo;
	}

	/** The initial extent. */
	public Envelope e() {
		return initialExtent;
	}

	/** The full extent. */
	public Envelope f() {
		return fullExtent;
	}

	/** The capabilities, e.g. "Map,Query,Data". */
	public String g() {
		return capabilities;
	}
}
