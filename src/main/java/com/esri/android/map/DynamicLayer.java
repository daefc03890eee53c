/*
 * Base for layers drawn from one image per extent: subclasses implement getImage for a pixel size
 * and extent, and getDpi always reports the fixed 96.
 */
package com.esri.android.map;

import com.esri.core.geometry.Envelope;

/**
 * A layer drawn from one image per map extent.
 */
public abstract class DynamicLayer extends Layer {

	private final int dpi = 96;

	protected DynamicLayer(String url) {
		super(url);
	}

	public int getDpi() {
		return dpi;
	}

	/**
	 * Fetches the image of the given extent in the given size in pixels.
	 */
	protected abstract byte[] getImage(int width, int height, Envelope extent) throws Exception;
}
