package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.a.a.RelationshipQueryParameters;

/**
 * 
 * Contains parameters for the relationship query 
 * @see QueryTask
 *
 */
public class RelationshipQuery {
	
	 /**
	  * Final and set in the constructor, so it is never null, unlike the field in Query.
	  */
	 private final RelationshipQueryParameters relationshipParams;
	
	 /**
	  * Initialize the params to query
	  */
	 public RelationshipQuery()
	 {
		 relationshipParams = new RelationshipQueryParameters();
	 }
	
	 /**
	  * Package-private so that only QueryTask reads the parameters; it returns the held instance
	  * itself.
	  */
	 final RelationshipQueryParameters getRelationshipParams() {
		return relationshipParams;
	}
	
	/**
	 * Set object ids to use for the query
	 * @param objectIds
	 */
	public void setObjectIds(int[] objectIds)
	{
		relationshipParams.setObjectIds(objectIds);
	}
	
	/**
	 * Get object ids for the query
	 * @return Object ids for the query
	 */
	public int[] getObjectIds()
	{
		return relationshipParams.getObjectIds();
	}
	 
	/**
	 * Set the relationship id to use for the query
	 * @param relationshipId
	 */
	public void setRelationshipId(int relationshipId)
	{
		relationshipParams.setRelationshipId(relationshipId);
	}
	
	/**
	 * The relationships id to use for the query
	 * @return Relationship id
	 */
	public int getRelationshipId()
	{
		return relationshipParams.getRelationshipId();
	}
	
	
	/**
	 * Attributes to return
	 * @param outFields
	 */
	public void setOutFields(String[] outFields)
	{
		relationshipParams.setOutFields(outFields);
	}
	
	/**
	 * The attributes to return the client
	 * 
	 * @return Attributes to return
	 */
    public String[] getOutFields()
    {
    	return relationshipParams.getOutFields();
    }
    
    /**
     * Set the max allowable offset
     * @param offset
     */
    public void setMaxAllowableOffset(double offset)
    {
    	relationshipParams.setMaxAllowableOffset(offset);
    }
    
    /**
     * The max allowable offset
     * @return Max allowable offset
     */
    public double getMaxAllowableOffset()
    {
    	return relationshipParams.getMaxAllowableOffset();
    }
    
   
	/**
	 * The spatial reference to return the geometries in
	 * 
	 * @return Spatial reference
	 */
	public SpatialReference getOutSpatialReference() {
		return relationshipParams.getOutSpatialReference();
	}

	/**
	 * Set the spatial reference to return the geometries in
	 * 
	 * @param outSR
	 *            to set
	 */
	public void setOutSpatialReference(SpatialReference outSR) {
		relationshipParams.setOutSpatialReference(outSR);
	}
	
	/**
	 * Can the query return the geometries
	 * 
	 * @param returnGeometry
	 *            to set
	 */
	public void setReturnGeometry(boolean returnGeometry) {
		relationshipParams.setReturnGeometry(returnGeometry);
	}

	/**
	 * Is it possible to return the geometries
	 * 
	 * @return Returns true if the query might return geometries
	 */
	public boolean isReturnGeometry() {
		return relationshipParams.isReturnGeometry();
	}
	/**
	 * Set Definition Expression to use for give object ids for query
	 * 
	 * @param defintionExpression Definition Expression to use for give object ids for query
	 */
	public void setDefinitionExpression(String defintionExpression) {
		relationshipParams.setDefinitionExpression(defintionExpression);
	}

	/**
	 * Definition Expression to use for give object ids for query
	 * 
	 * @return Definition expression to use for the query
	 */
	public String getDefintionExpression() {
		return relationshipParams.getDefinitionExpression();
	}
}
