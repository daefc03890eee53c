package com.esri.core.tasks.ags.query;

import com.esri.core.internal.tasks.a.a.QueryParameters;
import com.esri.core.internal.tasks.a.a.QueryRequest;
import com.esri.core.internal.tasks.a.a.RelationshipQueryParameters;
import com.esri.core.internal.tasks.a.a.RelationshipQueryRequest;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import java.util.Map;

/**
 *
 * Class to execute a query against a service layer.
 * 
 */

public class QueryTask {
	String url;
	UserCredentials credentials;

	/**
	 * Initialize the task with the layer url
	 * 
	 * @param url layer url
	 */
	public QueryTask(String url) {
		this.url = url;
	}

	/**
	 * Initialize the task with the layer url and credentials
	 * 
	 * @param url layer url
	 * @param usercredentials credentials to use, copied if not null
	 * @throws EsriSecurityException 
	 */
			
	public QueryTask(String url, UserCredentials usercredentials)
	throws EsriSecurityException {
		this.url = url;
		// Stores the result of getCopy rather than the caller's object; a null argument stays null
		// without calling getCopy.
		this.credentials = (usercredentials == null ) ?  (null) : (usercredentials.getCopy());
	}

	
	/**
	 * Execute query task
	 * 
	 * @param query
	 * @return FeatureSet with features matching the query filter
	 */
	public FeatureSet execute(Query query) throws Exception {
		QueryParameters queryParams = query.getQueryParams();
		// A null query throws NullPointerException here; a new QueryRequest is built on every call.
		return new QueryRequest(queryParams,url, credentials).execute();
	}

	/**
	 * Execute relationshipquery task
	 * @param relationshipQuery
	 * @return Related features keyed by object id
	 */
	public Map<Integer,FeatureSet> executeRelationshipQuery(RelationshipQuery relationshipQuery) throws Exception{
		// get the relationship params
		RelationshipQueryParameters relationshipParams = relationshipQuery.getRelationshipParams();
		// A null relationshipQuery throws NullPointerException here; a new RelationshipQueryRequest is
		// built on every call.
		return new RelationshipQueryRequest(relationshipParams,url, credentials).execute();
	}
	
}
