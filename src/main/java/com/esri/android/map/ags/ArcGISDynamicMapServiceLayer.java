package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.a.a.ExportMapParameters;
import com.esri.core.internal.a.a.ExportMapRequest;
import com.esri.core.internal.a.a.MapServiceInfoRequest;
import com.esri.core.internal.c.MapServiceInfo;
import com.esri.core.internal.c.ServiceLayerInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * A layer that represents maps exported from an ArcGIS Server Map Service in an
 * image format that can be displayed in a 2D map.
 * 
 */
public class ArcGISDynamicMapServiceLayer extends DynamicLayer 
{

	private String capabilities = null;

	private ArcGISLayerInfo[] layers = null;
	
	private ArcGISLayerInfo [] allLayers = null;
	
	Map<Integer, String> layerDefinitions = null;
	
	
	int[] layerIds;
	
	
	/**
	 * Creates a new instance of ArcGIS dynamic map service layer by setting
	 * layer's parameters and initializes it.
	 * 
	 * @param url
	 *            URL of the ArcGIS map service.
	 * @param credentials
	 *            the credentials used to authenticate the service. Pass null
	 *            for non-secured services.
	 * @param layerIds
	 *            IDs of the top layers in the dynamic service to be queried for
	 *            display purpose. If set null, it means all layers of the
	 *            service to be queried. Incorrect layer IDs will be ignored.
	 *            Suggest to set correct layer IDs only and set null if you are
	 *            not sure how to set correct IDs.
	 */
	public ArcGISDynamicMapServiceLayer(final String url, final int[] layerIds, UserCredentials credentials) 
	{
		super(url);
        if (layerIds != null)
        {
            // The ids are sorted in place because buildLayerInfos looks them up with
            // Arrays.binarySearch, which only works on ascending input. The caller's array is
            // reordered as a side effect.
            java.util.Arrays.sort(layerIds);
        }
        this.layerIds = layerIds;
        
        setCredentials(credentials);
        
		try 
		{
			// The constructor returns before the service has answered. Until initLayer finishes,
			// getLayers, getAllLayers and getCapabilities return null.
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

	/**
	 * Creates a new instance of ArcGIS dynamic map service layer by setting
	 * layer's url and layerIds and initialize it.
	 * 
	 * @param url
	 *            URL of the ArcGIS map service.
	 * @param layerIds
	 *            IDs of the top layers in the dynamic service to be queried for
	 *            display purpose. If set null, it means all layers of the
	 *            service to be queried. Incorrect layer IDs will be ignored.
	 *            Suggest to set correct layer IDs only and set null if you are
	 *            not sure how to set correct IDs.
	 */
	public ArcGISDynamicMapServiceLayer(String url, int[] layerIds)
		{
		this(url, layerIds, null, true);
		}
		
	/**
	 * Creates a new instance of ArcGIS dynamic map service layer with only URL set
	 * and initialize it.
	 * 
	 * @param url
	 *            URL of the ArcGIS map service.
	 */
	public ArcGISDynamicMapServiceLayer(String url)
		{
		this(url, null, null, true);
		}
	
	
	/**
	 * Same setup as the credentials constructor, except that the initialize task goes to the pool
	 * executor. When initialize is false nothing is loaded until initLayer runs some other way.
	 */
	public ArcGISDynamicMapServiceLayer(final String url, final int[] layerIds, UserCredentials credentials, boolean initialize) 
	{
		super(url);
        if (layerIds != null)
        {
            java.util.Arrays.sort(layerIds);
        }
        this.layerIds = layerIds;
        
        setCredentials(credentials);
        
        if(initialize)
		{
        	try 
    		{
    			this.getPoolExecutor().submit(new Runnable() 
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
	 * Loads the service metadata into this layer. The native handle must exist first, so a zero
	 * handle ends the method with an error status and nothing is loaded. If the load fails, a
	 * security exception reports its own code and any other exception reports -1002.
	 */
	protected void initLayer() 
	{
		
		// create native resource
		if (nativeHandle == 0)
		{
			nativeHandle = create();
		}
		
		if (nativeHandle == 0)
		{
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			Log.e("ArcGIS", "initialize fail : " + OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			return;
		}
		
		try 
		{
			MapServiceInfo mapService = null;
			// A serviceInfo that is already set is reused and no request is sent. It must be a MapServiceInfo;
			// any other type throws ClassCastException, which the catch below reports as -1002.
			if (serviceInfo != null)
			{
				mapService = (MapServiceInfo) serviceInfo;
			}
			else
			{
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
			
			// set layers
			ServiceLayerInfo[] subLayers = mapService.getLayers();
			// With no sublayers, layers becomes an empty array but allLayers keeps its previous
			// value, which is null on a first load.
			if (subLayers != null) 
			{
				ArrayList<ArcGISLayerInfo> topLayers = new ArrayList<ArcGISLayerInfo>();
				allLayers = buildLayerInfos(subLayers, topLayers, layerIds);
				layers = topLayers.toArray(new ArcGISLayerInfo[0]);
			} 
			else 
			{
				layers = new ArcGISLayerInfo[0];
				
			}
			
			// set initialExtent
			if (getInitialExtent() == null) 
			{
				setInitialExtent(mapService.getInitialExtent());
			} 
			else 
			{
				// A preset initial extent is taken as WGS84 (4326) and projected into the
				// service's spatial reference. This step needs setDefaultSpatialReference to have
				// run above.
				Envelope extent = (Envelope) GeometryEngine.project(getInitialExtent(), SpatialReference.create(4326), getDefaultSpatialReference());
				setInitialExtent(extent);
			}
			// The base initialization runs only after the name, extents, spatial reference and
			// layer lists are in place.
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
				changeStatus(OnStatusChangedListener.STATUS.SERVICE_LOADING_FAILED);
			}
			
		}
	}	
	
	private void loadLayerInfos(ServiceLayerInfo[] subLayers) 
	{
		// create layers and groups
		if (subLayers != null) 
		{
			ArrayList<ArcGISLayerInfo> topLayers = new ArrayList<ArcGISLayerInfo>();
			allLayers = buildLayerInfos(subLayers, topLayers, layerIds);
			layers = topLayers.toArray(new ArcGISLayerInfo[0]);
		} 
		else 
		{
			layers = new ArcGISLayerInfo[0];
		}
	}

	/**
	 * Returns every layer in input order and appends the parentless ones to topLayers. layerIds
	 * must be null or sorted ascending. Children are linked in a second pass, so a child may come
	 * before its parent in subLayers. A layer whose parent id is not found gets no parent and is
	 * not added to topLayers either. If an id repeats, the last layer with that id becomes the
	 * parent that children link to.
	 */
	static ArcGISLayerInfo[] buildLayerInfos(ServiceLayerInfo[] subLayers, ArrayList<ArcGISLayerInfo> topLayers, int[] layerIds) 
	{
		ArrayList<ArcGISLayerInfo> layerInfoList = new ArrayList<ArcGISLayerInfo>();
		Map<Integer, ArcGISLayerInfo> layerMap = new LinkedHashMap<Integer, ArcGISLayerInfo>();
		Map<ArcGISLayerInfo, Integer> groupMap = new LinkedHashMap<ArcGISLayerInfo, Integer>();
		
		// build layers and groups
		for (ServiceLayerInfo layerInfo : subLayers) 
		{

			// create layer info
			ArcGISLayerInfo aLayerInfo = new ArcGISLayerInfo(layerInfo.getName(), layerInfo.getId());
			aLayerInfo.minScale = layerInfo.getMinScale();
			aLayerInfo.maxScale = layerInfo.getMaxScale();

			// set layer's default visibility or set from layerIds
			if (layerIds != null)
			{
				// A non-null layerIds replaces the service default. Only listed ids start visible,
				// and an empty array hides every layer.
				aLayerInfo.visible = (Arrays.binarySearch(layerIds, aLayerInfo.id) >= 0);
			}
			else            
			{
				aLayerInfo.visible = layerInfo.isDefaultVisibility();
			}

			layerMap.put(layerInfo.getId(), aLayerInfo);
			layerInfoList.add(aLayerInfo);

			// layers without a parent are top level
			if (layerInfo.getParentLayerId() >= 0) 
			{
				groupMap.put(aLayerInfo, layerInfo.getParentLayerId());
			}
			else
			{
				topLayers.add(aLayerInfo);
			}
		}

		
		// link each grouped layer with its parent layer
		for (Map.Entry<ArcGISLayerInfo, Integer> entry : groupMap.entrySet()) 
		{
			if (entry.getKey() != null) 
			{
				ArcGISLayerInfo group = layerMap.get(entry.getValue());
				if (group != null) 
				{
					ArcGISLayerInfo aLayer = entry.getKey();
					group.childLayers.add(aLayer);
					aLayer.parentLayer = group;
				}
			}
		}
		
		return layerInfoList.toArray(new ArcGISLayerInfo[0]);
	}

	/**
	 * Gets the capabilities for this service from ArcGIS Server.
	 * 
	 * @return A string containing the service capabilities.
	 */
	public String getCapabilities() 
	{
		return capabilities;
	}

	/**
	 * Gets the top level layers of the map service.
	 * 
	 * @return An array of the top level layers contained in this service.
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
	 * Builds an export request that lists the leaf layers to hide. A layer with children is never
	 * listed itself; it hides its leaves through the visibility check. Example: group 0 is hidden
	 * and holds visible leaves 1 and 2, and top-level leaf 3 is hidden. The list is then "1,2,3",
	 * in allLayers order. With null or empty layer infos no list is set.
	 */
	protected byte[] getImage(int width, int height, Envelope extent) throws Exception
		{
			ArcGISLayerInfo[] layers = getAllLayers(); 
			
			ExportMapParameters args = new ExportMapParameters(extent, this.getSpatialReference(), width, height);
			
			// apply the layer definitions
			args.setLayerDefinitions(getLayerDefinitions());
			ExportMapRequest request = new ExportMapRequest(args, getUrl(), getCredentials());
			
			if(layers != null && layers.length > 0)
			{
				StringBuilder builder = new StringBuilder();
				boolean appended = false;
				for(int i = 0; i < layers.length; i++)
				{
					if(layers[i].getLayers() == null || layers[i].getLayers().length <= 0)
					{
						// only hidden leaf layers are listed;
						// a hidden parent layer hides all of its children
						if(!(layers[i].getParentLayer() != null ? isLayerVisible(layers[i]) : layers[i].visible))
						{
							if(appended)
							{
								builder.append(",");
							}
							else
							{
								appended = true;
							}
							builder.append(layers[i].id);
						}
					}
				}
				
				// If no leaf is hidden, this sets an empty string.
				args.setHiddenLayers(builder.toString());
			}

			// set the dpi and spatial reference of the request
			args.setDpi(getDpi());
			args.setImageSpatialReference(getSpatialReference());
			return request.execute();
		}
	
	/**
	 * Same request building as getImage, but for a layer array supplied by the caller instead of
	 * getAllLayers.
	 */
	private byte [] requestImage(int width, int height, Envelope extent, ArcGISLayerInfo [] layers) throws Exception
		{
		ExportMapParameters args = new ExportMapParameters(extent, this.getSpatialReference(), width, height);
		
		// apply the layer definitions
		args.setLayerDefinitions(getLayerDefinitions());
		ExportMapRequest request = new ExportMapRequest(args, getUrl(), getCredentials());
		
		if(layers != null && layers.length > 0)
		{
			StringBuilder builder = new StringBuilder();
			boolean appended = false;
			for(int i = 0; i < layers.length; i++)
			{
				if(layers[i].getLayers() == null || layers[i].getLayers().length <= 0)
				{
					// only hidden leaf layers are listed;
					// a hidden parent layer hides all of its children
					if(!(layers[i].getParentLayer() != null ? isLayerVisible(layers[i]) : layers[i].visible))
					{
						if(appended)
						{
							builder.append(",");
						}
						else
						{
							appended = true;
						}
						builder.append(layers[i].id);
					}
				}
			}
			
			args.setHiddenLayers(builder.toString());
		}

		// set the dpi and spatial reference of the request
		args.setDpi(getDpi());
		args.setImageSpatialReference(getSpatialReference());
		return request.execute();
		}

	private boolean isLayerVisible(ArcGISLayerInfo layer)
		{
		if(layer.getParentLayer() != null)
		{
			// Visible only if the layer and every ancestor are visible. Recursion depth equals the
			// nesting depth.
			return layer.visible & isVisibleWithParents(layer.getParentLayer());
		}
		
		return layer.visible;
		}

	private boolean isVisibleWithParents(ArcGISLayerInfo parent)
		{
		if(parent.getParentLayer() != null)
		{
			return parent.visible & isVisibleWithParents(parent.getParentLayer());
		}
		
		return parent.visible;
		}
	/**
	 * Builds one layer info the way the first loop in buildLayerInfos does, with no parent link.
	 * layerIds must be null or sorted ascending.
	 */
	private static ArcGISLayerInfo createLayerInfo(ServiceLayerInfo layerInfo, int [] layerIds)
		{
		ArcGISLayerInfo aLayerInfo = new ArcGISLayerInfo(layerInfo.getName(), layerInfo.getId());
			aLayerInfo.minScale = layerInfo.getMinScale();
			aLayerInfo.maxScale = layerInfo.getMaxScale();

			// set layer's default visibility or set from layerIds
			if (layerIds != null)
			aLayerInfo.visible = (Arrays.binarySearch(layerIds, aLayerInfo.id) >= 0);
			else            
			aLayerInfo.visible = layerInfo.isDefaultVisibility();
		return aLayerInfo;
		}
	
	public Map<Integer, String> getLayerDefinitions() {
		return layerDefinitions;
	}
	
	/**
	 * The map is stored as given and read on every image request, so later changes to it affect
	 * the next request.
	 */
	public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
		this.layerDefinitions = layerDefinitions;
	}

}
