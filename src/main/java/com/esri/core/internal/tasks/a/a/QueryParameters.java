/*
 * Holds the settings of one layer query as plain mutable fields, which QueryRequest reads into
 * request parameters. Equality covers every field, including array contents, and hashCode agrees
 * with it, so two separately built parameter sets with the same settings compare equal.
 */
package com.esri.core.internal.tasks.a.a;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.SpatialRelationship;

import java.util.Arrays;

/**
 * The parameters of a layer query.
 */
public class QueryParameters {
	private String where;
	private String text;
	private Geometry geometry;
	private SpatialRelationship spatialRelationship = SpatialRelationship.INTERSECTS;
	private SpatialReference outSpatialReference;
	private SpatialReference inSpatialReference;
	private boolean returnGeometry = true;
	/**
	 * Arrays are stored by reference, so changing an array after setting it also changes what
	 * equals and hashCode see.
	 */
	private String[] outFields;
	private int[] objectIds;
	private boolean returnIdsOnly;
	/**
	 * Zero means unset: QueryRequest tests it with != 0, so any nonzero value, negative ones
	 * included, is put as a number.
	 */
	private double maxAllowableOffset;
	/**
	 * QueryRequest puts a value only when this is above 0, so -1 gives null just as 0 does.
	 */
	private int maxFeatures;

	/** Sets the where clause. */
	public void setWhere(String where) {
		this.where = where;
	}

	public String getWhere() {
		return where;
	}

	/** Sets the search text. */
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** Sets the query geometry, a point or an envelope. */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	/** Sets the spatial relationship; INTERSECTS by default. */
	public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
		this.spatialRelationship = spatialRelationship;
	}

	public SpatialRelationship getSpatialRelationship() {
		return spatialRelationship;
	}

	/** Sets the spatial reference of the returned geometries. */
	public void setOutSpatialReference(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}

	public SpatialReference getOutSpatialReference() {
		return outSpatialReference;
	}

	/** Sets the spatial reference of the query geometry. */
	public void setInSpatialReference(SpatialReference inSpatialReference) {
		this.inSpatialReference = inSpatialReference;
	}

	public SpatialReference getInSpatialReference() {
		return inSpatialReference;
	}

	/** Sets whether geometries are returned; true by default. */
	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public boolean isReturnGeometry() {
		return returnGeometry;
	}

	/** Sets the fields to return. */
	public void setOutFields(String[] outFields) {
		this.outFields = outFields;
	}

	public String[] getOutFields() {
		return outFields;
	}

	/** Sets the object ids to query. */
	public void setObjectIds(int[] objectIds) {
		this.objectIds = objectIds;
	}

	public int[] getObjectIds() {
		return objectIds;
	}

	/** Sets whether only object ids are returned. */
	public void setReturnIdsOnly(boolean returnIdsOnly) {
		this.returnIdsOnly = returnIdsOnly;
	}

	public boolean isReturnIdsOnly() {
		return returnIdsOnly;
	}

	/** Sets the maximum allowable offset; 0 is not sent. */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	public double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}

	/** Sets the maximum number of features; 0 is not sent. */
	public void setMaxFeatures(int maxFeatures) {
		this.maxFeatures = maxFeatures;
	}

	public int getMaxFeatures() {
		return maxFeatures;
	}

	@Override
	public int hashCode() {
		// deepHashCode hashes the two arrays by content, not identity, which matches the
		// Arrays.equals checks in equals; the booleans, double and int are boxed into the array.
		return Arrays.deepHashCode(new Object[] { where, text, geometry, spatialRelationship, outSpatialReference,
				inSpatialReference, returnGeometry, outFields, objectIds, returnIdsOnly, maxAllowableOffset, maxFeatures });
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes rather than using instanceof keeps equals symmetric, because a
		// subclass instance never equals a QueryParameters.
		if (obj == null || getClass() != obj.getClass())
			return false;
		QueryParameters other = (QueryParameters) obj;
		// The enum is compared by identity. Double.compare treats NaN as equal to NaN and 0.0 as
		// unequal to -0.0, as Double's own hashCode does, so equal objects still hash alike.
		return equal(where, other.where) && equal(text, other.text) && equal(geometry, other.geometry)
				&& spatialRelationship == other.spatialRelationship
				&& equal(outSpatialReference, other.outSpatialReference)
				&& equal(inSpatialReference, other.inSpatialReference) && returnGeometry == other.returnGeometry
				&& Arrays.equals(outFields, other.outFields) && Arrays.equals(objectIds, other.objectIds)
				&& returnIdsOnly == other.returnIdsOnly
				&& Double.compare(maxAllowableOffset, other.maxAllowableOffset) == 0
				&& maxFeatures == other.maxFeatures;
	}

	/**
	 * Null-safe equality: two nulls are equal, but a null and a non-null are not.
	 */
	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
