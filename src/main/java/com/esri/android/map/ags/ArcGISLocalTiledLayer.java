package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.TiledLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.io.UserCredentials;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A layer that represents maps exported from locally deployed ArcGIS Map Cache
 * in an image format that can be displayed in a 2D map.
 * 
 */
public class ArcGISLocalTiledLayer extends TiledLayer {
	
	/**
	 * Creates a new instance of local tiled layer with url.
	 * 
	 * @param url
	 *            URL of the local tiled layer.
	 */
	public ArcGISLocalTiledLayer(String url) {
		this(url, true);
	}

	/**
	 * Creates a new instance of local tiled layer with url, and initialize it
	 * 
	 * @param url
	 *            URL of the local tiled layer.
	 * @param initialize
	 *            true to initialize layer immediately.
	 */
	public ArcGISLocalTiledLayer(String url, boolean initialize) {
		// Unlike the service layers, initialization here runs on the calling thread, native calls
		// included.
		super(url, true);
		if(initialize)
			initLayer();
	}
	
	
	/**
	 * Creates the layer's native resource
	 * 
	 * @return the layer's native resource
	 */
	protected long create()
	{
		return nativeCreateLayer();
	}
	
	protected void initLayer() {
		// create native resource
		if (nativeHandle == 0)
			nativeHandle = create();

		if (nativeHandle == 0) {
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			return;
		}
		try {
			URL aURL = new URL(getUrl());
			// Only the file part of the URL, meaning the path plus any query, is passed to the
			// native side. The scheme and host are dropped.
			String path = aURL.getFile();
			if (!nativeInitialize(nativeHandle, path)) {
				changeStatus(OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED);
				return;
			}
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
		} catch (MalformedURLException e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
			changeStatus(OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED);
		}
	}


	@Override
	public void reinitializeLayer(UserCredentials credentials) {
		super.reinitializeLayer(credentials);
	}
	
	/**
	 * Re-initialize level information
	 * 
	 * @param path
	 *            The new path to re-initialize
	 */
	public void reinitializeLayer(String path) {
		// The new URL has to be in place before the base reinitialization runs. Null credentials
		// are passed.
		this.setUrl(path);
		super.reinitializeLayer(null);
	}

	native long nativeCreateLayer();
	native boolean nativeInitialize(long nativeHandle, String path);
	
}
