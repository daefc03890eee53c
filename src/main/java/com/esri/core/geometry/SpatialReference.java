/*
 * A value type for a spatial reference known only by its wkid. create builds each one, and equals
 * and hashCode use the wkid alone, so instances with the same id match in maps and sets.
 */
package com.esri.core.geometry;

/**
 * A spatial reference known by its well-known id (wkid).
 */
public class SpatialReference {
	private final int wkid;

	private SpatialReference(int wkid) {
		this.wkid = wkid;
	}

	public static SpatialReference create(int wkid) {
		return new SpatialReference(wkid);
	}

	public int getID() {
		return wkid;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SpatialReference && ((SpatialReference) obj).wkid == wkid;
	}

	@Override
	public int hashCode() {
		return wkid;
	}
}
