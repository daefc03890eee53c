/*
 * Collects a mosaic rule through setters and serializes it with the shared mapper of
 * ServiceRequest. There are no getters, so toJson is the only way its values are read.
 */
package com.esri.core.map;

import com.esri.core.internal.net.ServiceRequest;

import org.codehaus.jackson.node.ObjectNode;

/**
 * How an image service mosaics its rasters, sent as the mosaicRule JSON of exportImage.
 */
public class MosaicRule {
	private String mosaicMethod;
	private int[] lockRasterIds;
	private String where;

	/** The mosaic method, e.g. "esriMosaicLockRaster". */
	public void setMosaicMethod(String mosaicMethod) {
		this.mosaicMethod = mosaicMethod;
	}

	/** The raster ids the esriMosaicLockRaster method shows. */
	public void setLockRasterIds(int[] lockRasterIds) {
		this.lockRasterIds = lockRasterIds;
	}

	/** The where clause that selects the rasters. */
	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * The JSON {"mosaicMethod","lockRasterIds","where"}, leaving out unset members.
	 */
	public String toJson() {
		ObjectNode node = ServiceRequest.MAPPER.createObjectNode();
		if (mosaicMethod != null) {
			node.put("mosaicMethod", mosaicMethod);
		}
		if (lockRasterIds != null) {
			// valueToTree turns the int array into a JSON array, so {1, 2} becomes [1,2].
			node.put("lockRasterIds", ServiceRequest.MAPPER.valueToTree(lockRasterIds));
		}
		if (where != null) {
			node.put("where", where);
		}
		// With nothing set, the result is "{}".
		return node.toString();
	}
}
