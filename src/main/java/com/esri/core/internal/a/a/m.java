package com.esri.core.internal.a.a;

import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;

/**
 * Reads the description of a map service: GET MapServer?f=json.
 */
public class m extends ServiceRequest<com.esri.core.internal.c.g> {

	public m(String url, UserCredentials credentials) {
		super(url, credentials);
	}

	@Override
	public com.esri.core.internal.c.g execute() throws Exception {
		return com.esri.core.internal.c.g.fromJson(getJson("", new LinkedHashMap<String, String>()));
	}
}
