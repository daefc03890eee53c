/*
 * Holds the settings of a related-records query as plain mutable fields, read by
 * RelationshipQueryRequest. Unlike QueryParameters it has no equals or hashCode, so two instances
 * are equal only when they are the same object.
 */
package com.esri.core.internal.tasks.a.a;

import com.esri.core.geometry.SpatialReference;

/**
 * The parameters of a related records query.
 */
public class RelationshipQueryParameters {
	private int[] objectIds;
	/**
	 * Defaults to 0, and RelationshipQueryRequest always sends it, so leaving it unset asks for
	 * relationship 0.
	 */
	private int relationshipId;
	private String[] outFields;
	/**
	 * Zero means unset: the request puts null instead of a number only when this is exactly 0.
	 */
	private double maxAllowableOffset;
	private SpatialReference outSpatialReference;
	private boolean returnGeometry = true;
	/**
	 * Null by default; it is passed to the request as given, without checks.
	 */
	private String definitionExpression;

	/** Sets the object ids whose related records are wanted. */
	public void setObjectIds(int[] objectIds) {
		this.objectIds = objectIds;
	}

	public int[] getObjectIds() {
		return objectIds;
	}

	/** Sets the relationship id. */
	public void setRelationshipId(int relationshipId) {
		this.relationshipId = relationshipId;
	}

	public int getRelationshipId() {
		return relationshipId;
	}

	/** Sets the fields to return. */
	public void setOutFields(String[] outFields) {
		this.outFields = outFields;
	}

	public String[] getOutFields() {
		return outFields;
	}

	/** Sets the maximum allowable offset; 0 is not sent. */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	public double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}

	/** Sets the spatial reference of the returned geometries. */
	public void setOutSpatialReference(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}

	public SpatialReference getOutSpatialReference() {
		return outSpatialReference;
	}

	/** Sets whether geometries are returned; true by default. */
	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public boolean isReturnGeometry() {
		return returnGeometry;
	}

	/** Sets the definition expression for the related records. */
	public void setDefinitionExpression(String definitionExpression) {
		this.definitionExpression = definitionExpression;
	}

	public String getDefinitionExpression() {
		return definitionExpression;
	}
}
