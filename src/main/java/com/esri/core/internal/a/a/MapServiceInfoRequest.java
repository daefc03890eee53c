/*
 * Fetches the map service's description from the service URL itself, using an empty path and the
 * f=json that getJson adds, and parses it with MapServiceInfo.fromJson.
 */
package com.esri.core.internal.a.a;

import com.esri.core.internal.c.MapServiceInfo;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;

/**
 * Reads the description of a map service: GET MapServer?f=json.
 */
public class MapServiceInfoRequest extends ServiceRequest<MapServiceInfo> {

	public MapServiceInfoRequest(String url, UserCredentials credentials) {
		super(url, credentials);
	}

	@Override
	public MapServiceInfo execute() throws Exception {
		return MapServiceInfo.fromJson(getJson("", new LinkedHashMap<String, String>()));
	}
}
