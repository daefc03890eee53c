package com.esri.android.map.ags;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a map service, with its visibility, scale range and place in the layer tree.
 */
public class ArcGISLayerInfo {

	final String a;
	/** The id. */
	int b;
	/** The parent, null for a top layer. */
	ArcGISLayerInfo c;
	/** The visibility. */
	boolean d;
	/** The minimum scale. */
	double e;
	/** The maximum scale. */
	double f;
	/** The children. */
	final List<ArcGISLayerInfo> g = new ArrayList<ArcGISLayerInfo>();

	ArcGISLayerInfo(String name, int id) {
		this.a = name;
		this.b = id;
	}

	public String getName() {
		return a;
	}

	public int getId() {
		return b;
	}

	/**
	 * @return the child layers, or null if there are none.
	 */
	public ArcGISLayerInfo[] getLayers() {
		return g.isEmpty() ? null : g.toArray(new ArcGISLayerInfo[0]);
	}

	public ArcGISLayerInfo getParentLayer() {
		return c;
	}

	public boolean isVisible() {
		return d;
	}

	public void setVisible(boolean visible) {
		this.d = visible;
	}

	public double getMinScale() {
		return e;
	}

	public double getMaxScale() {
		return f;
	}
}
