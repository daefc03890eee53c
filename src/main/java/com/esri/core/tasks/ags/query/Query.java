package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.a.a.QueryParameters;
import com.esri.core.tasks.SpatialRelationship;

/**
 * 
 * Contains parameters for the query 
 * @see QueryTask
 *
 */
public class Query {
	
	
	 /**
	  * Query keeps no state of its own: every getter and setter reads or writes through this one
	  * object.
	  */
	 QueryParameters queryParams;
	
	 public Query()
	 {
		 queryParams = new QueryParameters();
	 }
	
	 /**
	  * Returns the held instance itself, so QueryTask.execute sees whatever the setters last
	  * stored.
	  */
	 final QueryParameters getQueryParams() {
		return queryParams;
	}
	/**
	 * Where clause to query by attribute
	 * 
	 * @return Where clause that is used to filter the features
	 */
	public String getWhere() {
		return queryParams.getWhere();
	}

	/**
	 * Where clause to query by attribute
	 * 
	 * @param where
	 *            clause to set
	 */
	public void setWhere(String where) {
		queryParams.setWhere(where);
	}

	/**
	 * Search text that is used to filter the features fetched
	 * 
	 * @return Search text
	 */
	public String getText() {
		return queryParams.getText();
	}

	/**
	 * Set search text that is used to filter the features fetched
	 * 
	 * @param text search text to set
	 */
	public void setText(String text) {
		queryParams.setText(text);
	}


	/**
	 * Query geometry
	 * 
	 * @return Query geometry
	 */
	public Geometry getGeometry() {
		return queryParams.getGeometry();
	}

	/**
	 * Query geometry
	 * 
	 * @param geometry to
	 *            set
	 */
	public void setGeometry(Geometry geometry) {
		queryParams.setGeometry(geometry);
	}

	/**
	 * The spatial relationship to query
	 * 
	 * @return Spatial relationship to query
	 */
	public SpatialRelationship getSpatialRelationship() {
		return queryParams.getSpatialRelationship();
	}

	/**
	 * Set the spatial relationship to query
	 * 
	 * @param spatialRelationship
	 *            to set
	 */
	public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
		queryParams.setSpatialRelationship(spatialRelationship);
	}

	/**
	 * The spatial reference to return the geometries in
	 * 
	 * @return Spatial reference to return the geometries in
	 */
	public SpatialReference getOutSpatialReference() {
		return queryParams.getOutSpatialReference();
	}

	/**
	 * Set the spatial reference to return the geometries in
	 * 
	 * @param outSR
	 *            to set
	 */
	public void setOutSpatialReference(SpatialReference outSR) {
		queryParams.setOutSpatialReference(outSR);
	}

	/**
	 * The spatial reference of the input geometry
	 * 
	 * @return Spatial reference
	 */
	public SpatialReference getInSpatialReference() {
		return queryParams.getInSpatialReference();
	}

	/**
	 * Set the spatial reference of the input geometry
	 * 
	 * @param inSR
	 *            to set
	 */
	public void setInSpatialReference(SpatialReference inSR) {
		queryParams.setInSpatialReference(inSR);
	}

	/**
	 * Can the query return the geometries
	 * 
	 * @param returnGeometry
	 *            to set
	 */
	public void setReturnGeometry(boolean returnGeometry) {
		queryParams.setReturnGeometry(returnGeometry);
	}

	/**
	 * Is it possible to return the geometries
	 * 
	 * @return Returns true if the query might return geometries
	 */
	public boolean isReturnGeometry() {
		return queryParams.isReturnGeometry();
	}

	/**
	 * The attributes to query that will be returned to the client
	 * 
	 * @param outFields attributes to return
	 */
	public void setOutFields(String[] outFields) {
		queryParams.setOutFields(outFields);
	}

	/**
	 * The attributes to return the client
	 * 
	 * @return Attributes to return
	 */
	public String[] getOutFields() {
		return queryParams.getOutFields();
	}

	/**
	 * Object id's to use in the query
	 * 
	 * @param objectIds to query
	 */
	public void setObjectIds(int[] objectIds) {
		queryParams.setObjectIds(objectIds);
	}

	/**
	 * Returns object id's used in the query
	 * 
	 * @return object id's used in the query
	 */
	public int[] getObjectIds() {
		return queryParams.getObjectIds();
	}

	/**
	 * Returns only the object ids that satisfy the query
	 * @param returnIdsOnly whether only object ids are returned
	 */
	public void setReturnIdsOnly(boolean returnIdsOnly) {
		queryParams.setReturnIdsOnly(returnIdsOnly);
	}

	/**
	 * Returns true if query only returns object ids and not features
	 * @return True if query only returns object ids and not features
	 */
	public boolean isReturnIdsOnly() {
		return queryParams.isReturnIdsOnly();
	}

	/**
	 * Sets the maximum tolerable deviation between the
	 * actual curve and the straight line approximation returned by the server
	 * @param maxAllowableOffset maximum tolerable deviation
	 */
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		queryParams.setMaxAllowableOffset(maxAllowableOffset);
	}

	/**
	 * Returns the maximum tolerable deviation between the
	 * actual curve and the straight line approximation returned by the server
	 * @return Maximum tolerable deviation for creating straight line approximation 
	 */
	public double getMaxAllowableOffset() {
		return queryParams.getMaxAllowableOffset();
	}

	/**
	 * Sets the maximum features that the service will return in a query
	 * @param maxFeatures maximum number of features
	 */
	public void setMaxFeatures(int maxFeatures) {
		queryParams.setMaxFeatures(maxFeatures);
	}

	/**
	 * Returns the maximum features that the service will return in a query
	 * @return Returns the maximum features that the service will return in a query
	 */
	public int getMaxFeatures() {
		return queryParams.getMaxFeatures();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends only on queryParams, matching equals, so the two agree as long as
		// QueryParameters' equals and hashCode agree.
		result = prime * result
				+ ((queryParams == null) ? 0 : queryParams.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain Query.
		if (getClass() != obj.getClass())
			return false;
		Query other = (Query) obj;
		// The field is not final, so a null value is still handled here.
		if (queryParams == null) {
			if (other.queryParams != null)
				return false;
		} else if (!queryParams.equals(other.queryParams))
			return false;
		return true;
	}

	


}
