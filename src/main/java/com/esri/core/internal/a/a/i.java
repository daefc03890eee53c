package com.esri.core.internal.a.a;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.ImageServiceParameters;

/**
 * The arguments of an image service exportImage.
 */
public class i {
	Envelope bbox;
	SpatialReference bboxSpatialReference;
	int width;
	int height;
	ImageServiceParameters parameters;
	SpatialReference imageSpatialReference;

	/** Sets the extent. */
	public void a(Envelope bbox) {
		this.bbox = bbox;
	}

	/** Sets the spatial reference of the extent. */
	public void b(SpatialReference bboxSpatialReference) {
		this.bboxSpatialReference = bboxSpatialReference;
	}

	/** Sets the image width. */
	public void a(int width) {
		this.width = width;
	}

	/** Sets the image height. */
	public void b(int height) {
		this.height = height;
	}

	/** Sets the band ids, format, compression, interpolation, mosaic and rendering rules. */
	public void a(ImageServiceParameters parameters) {
		this.parameters = parameters;
	}

	/** Sets the spatial reference of the image. */
	public void a(SpatialReference imageSpatialReference) {
		this.imageSpatialReference = imageSpatialReference;
	}
}
