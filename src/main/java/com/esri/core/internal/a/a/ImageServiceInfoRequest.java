/*
 * Fetches the image service's description from the service URL itself, using an empty path and the
 * f=json that getJson adds, and parses it with ImageServiceInfo.fromJson.
 */
package com.esri.core.internal.a.a;

import com.esri.core.internal.c.ImageServiceInfo;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;

/**
 * Reads the description of an image service: GET ImageServer?f=json.
 */
public class ImageServiceInfoRequest extends ServiceRequest<ImageServiceInfo> {

	public ImageServiceInfoRequest(String url, UserCredentials credentials) {
		super(url, credentials);
	}

	@Override
	public ImageServiceInfo execute() throws Exception {
		return ImageServiceInfo.fromJson(getJson("", new LinkedHashMap<String, String>()));
	}
}
