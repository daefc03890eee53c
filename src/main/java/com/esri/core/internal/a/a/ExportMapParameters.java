/*
 * Arguments of a map export. The extent, its spatial reference and the pixel size are fixed at
 * construction. Layer definitions, hidden layers, dpi and image spatial reference are optional,
 * set later and read by ExportMapRequest when it runs.
 */
package com.esri.core.internal.a.a;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.Map;

/**
 * The arguments of a map service export.
 */
public class ExportMapParameters {
	final Envelope extent;
	final SpatialReference spatialReference;
	final int width;
	final int height;
	/**
	 * Each entry becomes id:expression in layerDefs, ordered by this map's own iteration.
	 */
	Map<Integer, String> layerDefinitions;
	String hiddenLayers;
	int dpi;
	SpatialReference imageSpatialReference;

	public ExportMapParameters(Envelope extent, SpatialReference spatialReference, int width, int height) {
		this.extent = extent;
		this.spatialReference = spatialReference;
		this.width = width;
		this.height = height;
	}

	/** Sets the definition expressions by layer id. */
	public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
		this.layerDefinitions = layerDefinitions;
	}

	/** Sets the comma separated ids of the layers to hide; null or empty hides none. */
	public void setHiddenLayers(String hiddenLayers) {
		this.hiddenLayers = hiddenLayers;
	}

	/** Sets the dpi; 0 leaves it to the service. */
	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	/** Sets the spatial reference of the image; null means the extent's. */
	public void setImageSpatialReference(SpatialReference imageSpatialReference) {
		this.imageSpatialReference = imageSpatialReference;
	}
}
