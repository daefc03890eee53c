package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.a.a.MapServiceInfoRequest;
import com.esri.core.internal.a.a.TileParameters;
import com.esri.core.internal.a.a.TileRequest;
import com.esri.core.internal.c.LevelOfDetail;
import com.esri.core.internal.c.MapServiceInfo;
import com.esri.core.internal.c.ServiceLayerInfo;
import com.esri.core.internal.c.TileServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * A layer that represents tiles exported from an ArcGIS Server Map Service in
 * an image format that can be displayed in a 2D map. 
 */
public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {

	/**
	 * These fields are filled by initLayer and stay null until it finishes.
	 */
	private ArcGISLayerInfo[] layers = null;
	
	private ArcGISLayerInfo[] allLayers = null;
	
	private String capabilities = null;

	/**
	 * Creates a new instance of ArcGIS tiled map service layer with url, credentials
	 * and a boolean which states whether to initialize the layer immediately.
	 * 
	 * @param url
	 *            URL of the ArcGIS tile service.
	 * @param credentials
	 *            the credentials used to authenticate the service. Pass null
	 *            for non-secured services.
	 * @param initialize
	 *            true to initialize layer asynchronously.
	 */
	public ArcGISTiledMapServiceLayer(final String url, UserCredentials credentials, boolean initialize) 
	{
		super(url);

		setCredentials(credentials);
	
		if(initialize)
		{
			try 
			{
				// initLayer runs on the service executor, so the constructor returns before the
				// service has answered. A rejected submission is ignored and the layer then stays
				// uninitialized.
				this.getServiceExecutor().submit(new Runnable() 
				{
					public void run() 
					{
						initLayer();
					}
				});
			} catch (RejectedExecutionException rejectedExecutionException) 
			{
				// ignore this exception if executor has been shutdown
			}
		}
			
	}
	/**
	 * Creates a new instance of ArcGIS tiled map service layer with url and null
	 * credentials, and initialize it.
	 * 
	 * @param url
	 *            URL of the ArcGIS tile service.
	 */
	public ArcGISTiledMapServiceLayer(final String url) 
	{
		this(url, null, true);
	}
	
	/**
	 * Creates a new instance of ArcGIS tiled map service layer with url, credentials
	 * and initialize it.
	 * 
	 * @param url
	 *            URL of the ArcGIS tile service.
	 * @param credentials
	 *            the credentials used to authenticate the service. Pass null
	 *            for non-secured services.
	 */
	public ArcGISTiledMapServiceLayer(final String url, UserCredentials credentials) 
	{
		this(url, credentials, true);
	}
	
	protected void initLayer() 
	{
		
		// create the native resource
		if (getID() == 0)
		{
			nativeHandle = create();
		}
		
		// native resource has not been created
		if (getID() == 0)
		{
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			Log.e("ArcGIS", "url =" + getUrl());
			return;
		}

		
		try 
		{
			MapServiceInfo mapService = null;
			// A serviceInfo that is already set is reused and no request is sent. It must be a MapServiceInfo;
			// any other type fails the cast and is reported as -1001.
			if (serviceInfo != null)
			{
				mapService = (MapServiceInfo) serviceInfo;
			}
			else
			{
				// load service info from server
				mapService = new MapServiceInfoRequest(getUrl(), credentials).execute();
			}
			// A non-empty name already given to the layer is kept.
			if (getName() == null || getName().length() <= 0)
			{
				setName(mapService.getName());
			}
			capabilities = mapService.getCapabilities();
			setFullExtent(mapService.getFullExtent());
			setDefaultSpatialReference(mapService.getSpatialReference());
			
			
			// create a list of all layer infos and a subset list of top layer infos
			ServiceLayerInfo[] subLayers = mapService.getLayers();
			if (subLayers != null) 
			{
				ArrayList<ArcGISLayerInfo> topLayers = new ArrayList<ArcGISLayerInfo>();
				// No layer ids are passed, so every layer's visibility comes from the service
				// defaults.
				allLayers = ArcGISDynamicMapServiceLayer.buildLayerInfos(subLayers, topLayers, null);
				layers = topLayers.toArray(new ArcGISLayerInfo[0]);
			} 
			else 
			{
				layers = new ArcGISLayerInfo[0];
			}
					
			// set tile info to tiled services api
			TileServiceInfo tileServiceInfo = mapService.getTileInfo();
			List<LevelOfDetail> levels = tileServiceInfo.levels;
			
			// Resolutions and scales are parallel arrays indexed by level. For example, three
			// levels give two arrays of length 3 and a level count of 3.
			double[] mResolutions = new double[levels.size()];
			double[] mScales = new double[levels.size()];
			for (int i = 0; i < levels.size(); i++) 
			{
				mResolutions[i] = levels.get(i).getResolution();
				mScales[i] = levels.get(i).getScale();
			}
			
			setTileInfo(new TiledServiceLayer.TileInfo(tileServiceInfo.origin, mResolutions, mScales, mResolutions.length, tileServiceInfo.dpi, tileServiceInfo.tileWidth, tileServiceInfo.tileHeight));
			
			// set initial extent
			if (getInitialExtent() == null) 
			{
				setInitialExtent(mapService.getInitialExtent());
			} 
			else 
			{
				// A preset initial extent is taken as WGS84 (4326) and projected into the
				// service's spatial reference, which must already be set above.
				Envelope extent = (Envelope) GeometryEngine.project(getInitialExtent(), SpatialReference.create(4326), getDefaultSpatialReference());
				setInitialExtent(extent);
			}
			
			// The base initialization runs only after the tile info and extents are set.
			super.initLayer();
		} catch (Exception e) 
		{
			Log.e("ArcGIS", "url =" + getUrl(), e);
			if(e instanceof EsriSecurityException)
			{
				changeStatus(OnStatusChangedListener.STATUS.fromInt(((EsriSecurityException)e).getCode()));
			}
			else
			{
				// Failures other than security exceptions are reported as -1001 here.
				changeStatus(OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED);
			}
			
		}
	}
	
	private void loadLayerInfos(ServiceLayerInfo[] subLayers) 
	{
		// create a list of all layer infos and a subset list of top layer infos
		if (subLayers != null) 
		{
			ArrayList<ArcGISLayerInfo> topLayers = new ArrayList<ArcGISLayerInfo>();
			allLayers = ArcGISDynamicMapServiceLayer.buildLayerInfos(subLayers, topLayers, null);
			layers = topLayers.toArray(new ArcGISLayerInfo[0]);
		} 
		else 
		{
			layers = new ArcGISLayerInfo[0];
		}
	}
	
	
		
	/**
	 * Gets the set of top level ArcGIS layer objects in the map service. 
	 * This is typically a subset of {@link #getAllLayers()} where the parent of
	 * every layer is null.
	 * @return Array of top level ArcGIS layers in the map service
	 */
	public ArcGISLayerInfo[] getLayers() 
	{
		return layers;
	}
	
	
	/**
	 * Gets set of all ArcGIS layer objects in the map service
	 * @return array all ArcGIS layer objects in the map service 
	 */
	public ArcGISLayerInfo [] getAllLayers()
	{
		return this.allLayers;
	}

	/**
	 * Gets the capabilities for this service from ArcGIS Server
	 * @return A string containing service capabilities
	 */
	public String getCapabilities() 
	{
		return capabilities;
	}
	
	/**
	 * Sends one request per tile, addressed by level z, column and row, and returns the response
	 * bytes as received.
	 */
	protected byte[] getTile(int z, int col, int row) throws Exception 
	{
		
		TileParameters tile = new TileParameters(z, col, row);
		TileRequest request = new TileRequest(tile, getUrl(), credentials);
		return request.execute();
	}
}
