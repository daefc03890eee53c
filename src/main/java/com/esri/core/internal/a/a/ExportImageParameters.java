/*
 * Mutable holder of exportImage arguments. They are filled through setters and read field by field
 * by ExportImageRequest when it runs. A field left unset stays null or 0, and the request then
 * leaves it out.
 */
package com.esri.core.internal.a.a;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.ImageServiceParameters;

/**
 * The arguments of an image service exportImage.
 */
public class ExportImageParameters {
	Envelope bbox;
	SpatialReference bboxSpatialReference;
	/**
	 * The size is sent only when width and height are both above 0; otherwise neither value is
	 * sent.
	 */
	int width;
	int height;
	/**
	 * When this stays null, none of the format, compression, band, interpolation, mosaic or
	 * rendering parameters are sent.
	 */
	ImageServiceParameters parameters;
	SpatialReference imageSpatialReference;

	/** Sets the extent. */
	public void setBbox(Envelope bbox) {
		this.bbox = bbox;
	}

	/** Sets the spatial reference of the extent. */
	public void setBboxSpatialReference(SpatialReference bboxSpatialReference) {
		this.bboxSpatialReference = bboxSpatialReference;
	}

	/** Sets the image width. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Sets the image height. */
	public void setHeight(int height) {
		this.height = height;
	}

	/** Sets the band ids, format, compression, interpolation, mosaic and rendering rules. */
	public void setParameters(ImageServiceParameters parameters) {
		this.parameters = parameters;
	}

	/** Sets the spatial reference of the image. */
	public void setImageSpatialReference(SpatialReference imageSpatialReference) {
		this.imageSpatialReference = imageSpatialReference;
	}
}
