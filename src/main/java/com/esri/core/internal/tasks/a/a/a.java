package com.esri.core.internal.tasks.a.a;

import com.esri.core.geometry.SpatialReference;

/**
 * The parameters of a related records query.
 */
public class a {
	private int[] objectIds;
	private int relationshipId;
	private String[] outFields;
	private double maxAllowableOffset;
	private SpatialReference outSpatialReference;
	private boolean returnGeometry = true;
	private String definitionExpression;

	/** Sets the object ids whose related records are wanted. */
	public void a(int[] objectIds) {
		this.objectIds = objectIds;
	}

	public int[] a() {
		return objectIds;
	}

	/** Sets the relationship id. */
	public void a(int relationshipId) {
		this.relationshipId = relationshipId;
	}

	public int b() {
		return relationshipId;
	}

	/** Sets the fields to return. */
	public void a(String[] outFields) {
		this.outFields = outFields;
	}

	public String[] c() {
		return outFields;
	}

	/** Sets the maximum allowable offset; 0 is not sent. */
	public void a(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	public double f() {
		return maxAllowableOffset;
	}

	/** Sets the spatial reference of the returned geometries. */
	public void a(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}

	public SpatialReference g() {
		return outSpatialReference;
	}

	/** Sets whether geometries are returned; true by default. */
	public void a(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public boolean h() {
		return returnGeometry;
	}

	/** Sets the definition expression for the related records. */
	public void a(String definitionExpression) {
		this.definitionExpression = definitionExpression;
	}

	public String i() {
		return definitionExpression;
	}
}
