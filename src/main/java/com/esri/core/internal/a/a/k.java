package com.esri.core.internal.a.a;

import com.esri.core.internal.c.b;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;

/**
 * Reads the description of an image service: GET ImageServer?f=json.
 */
public class k extends ServiceRequest<b> {

	public k(String url, UserCredentials credentials) {
		super(url, credentials);
	}

	@Override
	public b execute() throws Exception {
		return b.fromJson(getJson("", new LinkedHashMap<String, String>()));
	}
}
