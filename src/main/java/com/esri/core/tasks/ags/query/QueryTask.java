package com.esri.core.tasks.ags.query;

import com.esri.core.internal.tasks.a.a.a;
import com.esri.core.internal.tasks.a.a.b;
import com.esri.core.internal.tasks.a.a.c;
import com.esri.core.internal.tasks.a.a.d;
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
		d queryParams = query.getQueryParams();
		// A null query throws NullPointerException here; a new c is built on every call.
		return new c(queryParams,url, credentials).execute();
	}

	/**
	 * Execute relationshipquery task
	 * @param relationshipQuery
	 * @return Related features keyed by object id
	 */
	public Map<Integer,FeatureSet> executeRelationshipQuery(RelationshipQuery relationshipQuery) throws Exception{
		// get the relationship params
		a relationshipParams = relationshipQuery.getRelationshipParams();
		// A null relationshipQuery throws NullPointerException here; a new b is built on every
		// call.
		return new b(relationshipParams,url, credentials).execute();
	}
	
}
