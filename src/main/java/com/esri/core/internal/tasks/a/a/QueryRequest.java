/*
 * Turns QueryParameters into the parameters of the layer's query call, then maps the JSON answer
 * to a FeatureSet holding the graphics, the spatial reference, the object id field name and the
 * object ids. readGraphics is shared with RelationshipQueryRequest, which parses related records
 * the same way.
 */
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
public class QueryRequest extends ServiceRequest<FeatureSet> {
	private final QueryParameters params;

	public QueryRequest(QueryParameters params, String url, UserCredentials credentials) {
		super(url, credentials);
		this.params = params;
	}

	@Override
	public FeatureSet execute() throws Exception {
		// A LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("where", params.getWhere());
		query.put("text", params.getText());
		query.put("objectIds", join(params.getObjectIds()));
		// inSR and spatialRel go only with a geometry; without one they are not put at all.
		if (params.getGeometry() != null) {
			query.put("geometry", toJson(params.getGeometry()));
			// Anything that is not a Point is named an envelope.
			query.put("geometryType", params.getGeometry() instanceof Point ? "esriGeometryPoint" : "esriGeometryEnvelope");
			query.put("inSR", wkid(params.getInSpatialReference()));
			// SpatialRelationship.toString gives the protocol name, so CONTAINS becomes
			// esriSpatialRelContains.
			query.put("spatialRel", params.getSpatialRelationship() != null ? params.getSpatialRelationship().toString() : null);
		}
		query.put("outFields", join(params.getOutFields()));
		query.put("returnGeometry", String.valueOf(params.isReturnGeometry()));
		query.put("outSR", wkid(params.getOutSpatialReference()));
		query.put("returnIdsOnly", String.valueOf(params.isReturnIdsOnly()));
		query.put("maxAllowableOffset", params.getMaxAllowableOffset() != 0 ? number(params.getMaxAllowableOffset()) : null);
		query.put("maxFeatures", params.getMaxFeatures() > 0 ? String.valueOf(params.getMaxFeatures()) : null);
		JsonNode node = getJson("/query", query);
		SpatialReference sr = readSpatialReference(node.get("spatialReference"));
		int[] objectIds = null;
		// path returns a missing node rather than null when the key is absent, so isArray is false
		// and objectIds stays null.
		JsonNode ids = node.path("objectIds");
		if (ids.isArray()) {
			objectIds = new int[ids.size()];
			for (int i = 0; i < objectIds.length; i++) {
				objectIds[i] = ids.get(i).asInt();
			}
		}
		// A missing features key gives an empty graphics array, since a missing node has size 0.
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
			// Absent attributes give an empty map rather than null, and converting to
			// LinkedHashMap keeps the field order of the JSON.
			Map<String, Object> attributes = feature.has("attributes")
					? MAPPER.convertValue(feature.get("attributes"), LinkedHashMap.class)
					: new LinkedHashMap<String, Object>();
			graphics[i] = new Graphic(readGeometry(feature.get("geometry")), attributes);
		}
		return graphics;
	}
}
