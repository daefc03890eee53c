/*
 * Parses an image service's JSON description once, in fromJson, into fields that only getters
 * read. Members are read through path(), so a missing one gives null text or 0 instead of failing.
 * The extent goes through ServiceRequest's readers and stays null when it has no xmin.
 */
package com.esri.core.internal.c;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.map.ImageServiceParameters;

import org.codehaus.jackson.JsonNode;

/**
 * The description of an image service, read from the JSON of GET ImageServer?f=json.
 */
public class ImageServiceInfo {
	private String name;
	private MapGeometry extent;
	private double pixelSizeX;
	private double pixelSizeY;
	private int bandCount;
	private ImageServiceParameters.PIXEL_TYPE pixelType;
	private String copyrightText;

	public static ImageServiceInfo fromJson(JsonNode node) {
		ImageServiceInfo info = new ImageServiceInfo();
		// getTextValue gives null when name is missing or not a string.
		info.name = node.path("name").getTextValue();
		JsonNode extent = node.get("extent");
		Envelope envelope = ServiceRequest.readEnvelope(extent);
		info.extent = envelope == null ? null
				: new MapGeometry(envelope, ServiceRequest.readSpatialReference(extent.get("spatialReference")));
		// A missing or non-numeric pixel size reads as 0.
		info.pixelSizeX = node.path("pixelSizeX").asDouble();
		info.pixelSizeY = node.path("pixelSizeY").asDouble();
		// A missing bandCount reads as 0.
		info.bandCount = node.path("bandCount").asInt();
		// fromString receives null when pixelType is absent.
		info.pixelType = ImageServiceParameters.PIXEL_TYPE.fromString(node.path("pixelType").getTextValue());
		info.copyrightText = node.path("copyrightText").getTextValue();
		return info;
	}

	/** The service name. */
	public String getName() {
		return name;
	}

	/** The extent with its spatial reference, or null when the service gives none. */
	public MapGeometry getExtent() {
		return extent;
	}

	/** The pixel size on x. */
	public double getPixelSizeX() {
		return pixelSizeX;
	}

	/** The pixel size on y. */
	public double getPixelSizeY() {
		return pixelSizeY;
	}

	/** The band count. */
	public int getBandCount() {
		return bandCount;
	}

	/** The pixel type, UNKNOWN for an unknown one. */
	public ImageServiceParameters.PIXEL_TYPE getPixelType() {
		return pixelType;
	}

	/** The copyright text. */
	public String getCopyrightText() {
		return copyrightText;
	}
}
