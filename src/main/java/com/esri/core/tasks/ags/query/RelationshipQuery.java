package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.a.a.a;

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
	 private final a relationshipParams;
	
	 /**
	  * Initialize the params to query
	  */
	 public RelationshipQuery()
	 {
		 relationshipParams = new a();
	 }
	
	 /**
	  * Package-private so that only QueryTask reads the parameters; it returns the held instance
	  * itself.
	  */
	 final a getRelationshipParams() {
		return relationshipParams;
	}
	
	/**
	 * Set object ids to use for the query
	 * @param objectIds
	 */
	public void setObjectIds(int[] objectIds)
	{
		// Object ids and out fields both go through a and are told apart only by the array type.
		relationshipParams.a(objectIds);
	}
	
	/**
	 * Get object ids for the query
	 * @return Object ids for the query
	 */
	public int[] getObjectIds()
	{
		return relationshipParams.a();
	}
	 
	/**
	 * Set the relationship id to use for the query
	 * @param relationshipId
	 */
	public void setRelationshipId(int relationshipId)
	{
		// The int argument selects the int overload of a; passing a double would reach the
		// overload setMaxAllowableOffset uses.
		relationshipParams.a(relationshipId);
	}
	
	/**
	 * The relationships id to use for the query
	 * @return Relationship id
	 */
	public int getRelationshipId()
	{
		return relationshipParams.b();
	}
	
	
	/**
	 * Attributes to return
	 * @param outFields
	 */
	public void setOutFields(String[] outFields)
	{
		relationshipParams.a(outFields);
	}
	
	/**
	 * The attributes to return the client
	 * 
	 * @return Attributes to return
	 */
    public String[] getOutFields()
    {
    	return relationshipParams.c();
    }
    
    /**
     * Set the max allowable offset
     * @param offset
     */
    public void setMaxAllowableOffset(double offset)
    {
    	// The double argument is what keeps this apart from setRelationshipId's a(int).
    	relationshipParams.a(offset);
    }
    
    /**
     * The max allowable offset
     * @return Max allowable offset
     */
    public double getMaxAllowableOffset()
    {
    	return relationshipParams.f();
    }
    
   
	/**
	 * The spatial reference to return the geometries in
	 * 
	 * @return Spatial reference
	 */
	public SpatialReference getOutSpatialReference() {
		return relationshipParams.g();
	}

	/**
	 * Set the spatial reference to return the geometries in
	 * 
	 * @param outSR
	 *            to set
	 */
	public void setOutSpatialReference(SpatialReference outSR) {
		relationshipParams.a(outSR);
	}
	
	/**
	 * Can the query return the geometries
	 * 
	 * @param returnGeometry
	 *            to set
	 */
	public void setReturnGeometry(boolean returnGeometry) {
		relationshipParams.a(returnGeometry);
	}

	/**
	 * Is it possible to return the geometries
	 * 
	 * @return Returns true if the query might return geometries
	 */
	public boolean isReturnGeometry() {
		return relationshipParams.h();
	}
	/**
	 * Set Definition Expression to use for give object ids for query
	 * 
	 * @param defintionExpression Definition Expression to use for give object ids for query
	 */
	public void setDefinitionExpression(String defintionExpression) {
		// This is the only String overload of a used here, so the expression is read back through
		// i.
		relationshipParams.a(defintionExpression);
	}

	/**
	 * Definition Expression to use for give object ids for query
	 * 
	 * @return Definition expression to use for the query
	 */
	public String getDefintionExpression() {
		return relationshipParams.i();
	}
}
