package com.esri.core.internal.tasks.a.a;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import org.codehaus.jackson.JsonNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries the records related to some features: GET layer/queryRelatedRecords. The answer is
 * one FeatureSet per object id of relatedRecordGroups.
 */
public class b extends ServiceRequest<Map<Integer, FeatureSet>> {
	private final a params;

	public b(a params, String url, UserCredentials credentials) {
		super(url, credentials);
		this.params = params;
	}

	@Override
	public Map<Integer, FeatureSet> execute() throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("objectIds", join(params.a()));
		query.put("relationshipId", String.valueOf(params.b()));
		query.put("outFields", join(params.c()));
		query.put("definitionExpression", params.i());
		query.put("returnGeometry", String.valueOf(params.h()));
		query.put("maxAllowableOffset", params.f() != 0 ? number(params.f()) : null);
		query.put("outSR", wkid(params.g()));
		JsonNode node = getJson("/queryRelatedRecords", query);
		SpatialReference sr = readSpatialReference(node.get("spatialReference"));
		Map<Integer, FeatureSet> groups = new LinkedHashMap<Integer, FeatureSet>();
		for (JsonNode group : node.path("relatedRecordGroups")) {
			groups.put(group.path("objectId").asInt(), new FeatureSet(c.readGraphics(group.path("relatedRecords")), sr, null, null));
		}
		return groups;
	}
}
