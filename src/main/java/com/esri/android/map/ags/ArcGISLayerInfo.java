/*
 * A node in a map service's layer tree. Code in this package fills the id, parent, visibility,
 * scale range and child list directly through the package-private fields. Outside callers get
 * getters, and visibility is the only value they can change.
 */
package com.esri.android.map.ags;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a map service, with its visibility, scale range and place in the layer tree.
 */
public class ArcGISLayerInfo {

	final String name;
	int id;
	/** The parent, null for a top layer. */
	ArcGISLayerInfo parentLayer;
	boolean visible;
	double minScale;
	double maxScale;
	/**
	 * The list is final, but other code in this package can still add to it; public callers see it
	 * only as a copied array.
	 */
	final List<ArcGISLayerInfo> childLayers = new ArrayList<ArcGISLayerInfo>();

	ArcGISLayerInfo(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the child layers, or null if there are none.
	 */
	public ArcGISLayerInfo[] getLayers() {
		// Returns null for no children rather than an empty array, so callers must check;
		// otherwise each call returns a new array copy.
		return childLayers.isEmpty() ? null : childLayers.toArray(new ArcGISLayerInfo[0]);
	}

	public ArcGISLayerInfo getParentLayer() {
		return parentLayer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public double getMinScale() {
		return minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}
}
