package com.esri.core.internal.tasks.a.a;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import org.codehaus.jackson.JsonNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries a layer: GET layer/query.
 */
public class c extends ServiceRequest<FeatureSet> {
	private final d params;

	public c(d params, String url, UserCredentials credentials) {
		super(url, credentials);
		this.params = params;
	}

	@Override
	public FeatureSet execute() throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("where", params.c());
		query.put("text", params.f());
		query.put("objectIds", join(params.b()));
		if (params.n() != null) {
			query.put("geometry", toJson(params.n()));
			query.put("geometryType", params.n() instanceof Point ? "esriGeometryPoint" : "esriGeometryEnvelope");
			query.put("inSR", wkid(params.m()));
			query.put("spatialRel", params.h() != null ? params.h().toString() : null);
		}
		query.put("outFields", join(params.l()));
		query.put("returnGeometry", String.valueOf(params.j()));
		query.put("outSR", wkid(params.i()));
		query.put("returnIdsOnly", String.valueOf(params.k()));
		query.put("maxAllowableOffset", params.g() != 0 ? number(params.g()) : null);
		query.put("maxFeatures", params.a() > 0 ? String.valueOf(params.a()) : null);
		JsonNode node = getJson("/query", query);
		SpatialReference sr = readSpatialReference(node.get("spatialReference"));
		int[] objectIds = null;
		JsonNode ids = node.path("objectIds");
		if (ids.isArray()) {
			objectIds = new int[ids.size()];
			for (int i = 0; i < objectIds.length; i++) {
				objectIds[i] = ids.get(i).asInt();
			}
		}
		return new FeatureSet(readGraphics(node.path("features")), sr, node.path("objectIdFieldName").getTextValue(), objectIds);
	}

	/**
	 * Reads a JSON array of features [{"attributes","geometry"}].
	 */
	@SuppressWarnings("unchecked")
	static Graphic[] readGraphics(JsonNode features) {
		Graphic[] graphics = new Graphic[features.size()];
		for (int i = 0; i < graphics.length; i++) {
			JsonNode feature = features.get(i);
			Map<String, Object> attributes = feature.has("attributes")
					? MAPPER.convertValue(feature.get("attributes"), LinkedHashMap.class)
					: new LinkedHashMap<String, Object>();
			graphics[i] = new Graphic(readGeometry(feature.get("geometry")), attributes);
		}
		return graphics;
	}
}
