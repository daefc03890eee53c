/*
 * Sends the related-records query built from RelationshipQueryParameters and splits the answer
 * into one FeatureSet per source object id, all sharing the answer's spatial reference.
 * QueryRequest.readGraphics parses each group's records.
 */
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
public class RelationshipQueryRequest extends ServiceRequest<Map<Integer, FeatureSet>> {
	private final RelationshipQueryParameters params;

	public RelationshipQueryRequest(RelationshipQueryParameters params, String url, UserCredentials credentials) {
		super(url, credentials);
		this.params = params;
	}

	@Override
	public Map<Integer, FeatureSet> execute() throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("objectIds", join(params.getObjectIds()));
		query.put("relationshipId", String.valueOf(params.getRelationshipId()));
		query.put("outFields", join(params.getOutFields()));
		query.put("definitionExpression", params.getDefinitionExpression());
		query.put("returnGeometry", String.valueOf(params.isReturnGeometry()));
		query.put("maxAllowableOffset", params.getMaxAllowableOffset() != 0 ? number(params.getMaxAllowableOffset()) : null);
		query.put("outSR", wkid(params.getOutSpatialReference()));
		JsonNode node = getJson("/queryRelatedRecords", query);
		SpatialReference sr = readSpatialReference(node.get("spatialReference"));
		// A LinkedHashMap keeps the groups in the order the answer lists them.
		Map<Integer, FeatureSet> groups = new LinkedHashMap<Integer, FeatureSet>();
		// Iterating a missing key yields nothing, so an answer without groups gives an empty map.
		for (JsonNode group : node.path("relatedRecordGroups")) {
			// A missing objectId reads as 0, and a repeated id replaces the earlier group. These
			// sets carry no id field name or object ids.
			groups.put(group.path("objectId").asInt(), new FeatureSet(QueryRequest.readGraphics(group.path("relatedRecords")), sr, null, null));
		}
		return groups;
	}
}
