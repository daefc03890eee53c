package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.a.a.ExportImageParameters;
import com.esri.core.internal.a.a.ExportImageRequest;
import com.esri.core.internal.a.a.ImageServiceInfoRequest;
import com.esri.core.internal.c.ImageServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.MosaicRule;
import com.esri.core.map.RasterFunction;

import java.util.concurrent.RejectedExecutionException;

/**
 * A layer that represents maps exported from an ArcGIS server Image Service in
 * an image format that can be displayed in a 2D map such as MapView.
 * 
 */
public class ArcGISImageServiceLayer extends DynamicLayer {

	/**
	 * The layer holds its own ImageServiceParameters instance built from options. The setters
	 * below change this instance, and every getImage reads it.
	 */
	private final ImageServiceParameters serviceParameters;
	/**
	 * Set from the service in initLayer. Until then the numbers are 0 and the references are null.
	 */
	private double pixelSizeX;
	private double pixelSizeY;
	private ImageServiceParameters.PIXEL_TYPE pixelType;
	private int bandCount;
	private String copyrightText;

	/**
	 * Creates a new instance of ArcGIS image service layer by setting layer's
	 * url and parameters, and initialize it.
	 * 
	 * @param url
	 *            URL of the image service.
	 * @param options
	 *            the parameters used to describe how to export the image.
	 */
	public ArcGISImageServiceLayer(final String url, final ImageServiceParameters options)
		{
		this(url, options, null, true);
		}
	
	/**
	 * Creates a new instance of ArcGIS image service layer by setting layer's
	 * url, parameters, credentials and a boolean which states whether to
	 * initialize the layer immediately.
	 * 
	 * @param url
	 *            URL of the image service.
	 * @param options
	 *            the parameters used to describe how to export the image.
	 * @param credentials
	 *            the credentials used to authenticate the service. Pass null
	 *            for non-secured services.
	 * @param initialize
	 *            true to initialize layer asynchronously.
	 */
	public ArcGISImageServiceLayer(final String url, final ImageServiceParameters options, UserCredentials credentials, boolean initialize) 
	{
		super(url);
		this.serviceParameters = new ImageServiceParameters(options);
		
		setCredentials(credentials);
		
		if(initialize)
		{
			try 
			{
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
	 * Creates a new instance of ArcGIS image service layer by setting layer's
	 * url, parameters and credentials, and initialize it.
	 * 
	 * @param url
	 *            URL of the image service.
	 * @param options
	 *            the parameters used to describe how to export the image.
	 * @param credentials
	 *            the credentials used to authenticate the service. Pass null
	 *            for non-secured services.
	 */
	public ArcGISImageServiceLayer(final String url, final ImageServiceParameters options, UserCredentials credentials) 
	{
		this(url,options,credentials,true);
	}

	/**
	 * Creates the native handle and then reads the service description. A zero handle ends the
	 * method with an error status. A security exception reports its own code and any other failure
	 * reports -1002.
	 */
	protected void initLayer() 
	{
		
		// create native resource
		if (nativeHandle == 0)
		{
			nativeHandle = create();
		}
		
		// check native resource
		if (nativeHandle == 0)
		{
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			Log.e("ArcGIS", "initialize fail : " + OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
			return;
		}
		
		try 
		{		
			
			ImageServiceInfoRequest imageService = new ImageServiceInfoRequest(getUrl(), credentials);
			ImageServiceInfo info = loadServiceInfo(imageService);
			
			// A non-empty name already given to the layer is kept.
			if (getName() == null || getName().length() <= 0)
			{
				setName(info.getName());
			}
			pixelSizeX = info.getPixelSizeX();
			pixelSizeY = info.getPixelSizeY();
			pixelType = info.getPixelType();
			bandCount = info.getBandCount();
			copyrightText = info.getCopyrightText();
			
			
			MapGeometry mapGeometry = info.getExtent();
			// Without a geometry in the service info, both the full extent and the default spatial
			// reference are set to null.
			SpatialReference sr = mapGeometry != null ? mapGeometry.getSpatialReference() : null;
			// The geometry must be an Envelope; anything else throws ClassCastException, which is
			// reported as -1002.
			Envelope fullExtent = mapGeometry != null ? (Envelope)mapGeometry.getGeometry() : null;
			setFullExtent(fullExtent);
			setDefaultSpatialReference(sr);
			
			// The base initialization runs only after the extent and spatial reference are set.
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
	
	/**
	 * Sends the service description request and returns the description.
	 */
	ImageServiceInfo loadServiceInfo(ImageServiceInfoRequest request) throws Exception 
	{
		return request.execute();
	}
	
	/**
	 * The image request uses the current map spatial reference and the given size and extent. It
	 * also carries whatever serviceParameters hold at call time, so setter changes show up on the
	 * next request.
	 */
	protected byte[] getImage(int width, int height, Envelope extent) throws Exception 
	{	
		ExportImageParameters args = new ExportImageParameters();
		ExportImageRequest request = new ExportImageRequest(args, getUrl(), credentials);
		
		args.setBbox(extent);
		args.setBboxSpatialReference(getSpatialReference());
		args.setWidth(width);
		args.setHeight(height);
	
		// add the image service parameter to url request
		args.setParameters(serviceParameters);

		// set the spatial reference of the request
		args.setImageSpatialReference(getSpatialReference());
		return request.execute();

	}
	
	/**
	 * Sets the band Ids to fetch.
	 * 
	 * @param bandIds
	 *            the band indexes.
	 */
	public void setBandIds(int[] bandIds) {
		// This changes only later requests and does not trigger one itself.
		serviceParameters.setBandIds(bandIds);
	}

	/**
	 * Gets the currently set band Ids to fetch.
	 * 
	 * @return the band Ids.
	 */
	public int[] getBandIds() {
		return serviceParameters.getBandIds();
	}
	
	/**
	 * Specfies the JPEG compression quality when the format of the exported image is JPEG.
	 * @param compressionQuality the compression quality.
	 */
	public void setCompressionQuality(int compressionQuality) {
		serviceParameters.setCompressionQuality(compressionQuality);
	}
	
	/**
	 * Gets the currently set compression quality for JPEG.
	 * @return the compression quality.
	 */
	public int getCompressionQuality(){
		return serviceParameters.getCompressionQuality();
	}

	/**
	 * Specifies the format of the image.
	 * @param imageFormat the format of the image.
	 */
	public void setImageFormat(ImageServiceParameters.IMAGE_FORMAT imageFormat) {
		serviceParameters.setFormat(imageFormat);
	}

	/**
	 * Gets the currently set image format.
	 * @return the image format.
	 */
	public ImageServiceParameters.IMAGE_FORMAT getImageFormat() {
		return serviceParameters.getFormat();
	}
	
	/**
	 * Specifies the interpolation to use when resampling an image.
	 * @param interpolation the resample interpolation type.
	 */
	public void setInterpolation(ImageServiceParameters.RSP interpolation) {
		serviceParameters.setInterpolation(interpolation);
	}

	/**
	 * Gets the current set resample interpolation type.
	 * @return the resample interpolation type.
	 */
	public ImageServiceParameters.RSP getInterpolation() {
		return serviceParameters.getInterpolation();
	}
	
	/**
	 * Specifies the mosaic rule for retrieving the image service.
	 * @param mosaicRule the mosaic rule.
	 */
	public void setMosaicRule(MosaicRule mosaicRule) {
		this.serviceParameters.setMosaicRule(mosaicRule);
	}

	/**
	 * Gets the currently set mosaic rule.
	 * @return the mosaic rule.
	 */
	public MosaicRule getMosaicRule() {
		return serviceParameters.getMosaicRule();
	}
	
	/**
	 * Specifies the raster function for the image service.
	 * @param rule the raster function.
	 */
	public void setRenderingRule(RasterFunction rule) {
		this.serviceParameters.setRenderingRule(rule);
	}

	/**
	 * Gets the currently set raster function.
	 * @return the raster function.
	 */
	public RasterFunction getRenderingRule() {
		return serviceParameters.getRenderingRule();
	}

	/**
	 * Gets the size of image pixel in map units on x direction.
	 * 
	 * @return the size of image pixel in map units on x direction.
	 */
	public double getPixelSizeX() {
		return pixelSizeX;
	}
	
	/**
	 * Gets the size of image pixel in map units on y direction.
	 * 
	 * @return the size of image pixel in map units on y direction.
	 */
	public double getPixelSizeY() {
		return pixelSizeY;
	}
	
	/**
	 * Gets type of pixel on the image service. 
	 * 
	 * @return type of pixel on the image service.
	 */
	public ImageServiceParameters.PIXEL_TYPE getPixelType() {
		return pixelType;
	}

	/**
	 * Gets total number of bands (or products) in the image service.
	 * @return total number of bands (or products) in the image service.
	 */
	public int getBandCount() {
		return bandCount;
	}

	/**
	 * Gets copyright text on the image service.
	 * @return copyright text on the image service.
	 */
	public String getCopyrightText() {
		return copyrightText;
	}

	/**
	 * Gets the current set options for image parameters for image service.
	 * @return the image service parameters.
	 */
	public ImageServiceParameters getOptions() {
		// Returns the live instance, so changes made through it apply to later image requests.
		return this.serviceParameters;
	}
}
