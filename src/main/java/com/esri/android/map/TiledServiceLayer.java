/*
 * Base for layers whose tiles a service serves by level, column and row. Subclasses implement
 * getTile. The tiling scheme is kept as a TileInfo, which stays null until setTileInfo is called.
 */
package com.esri.android.map;

import com.esri.core.geometry.Point;

/**
 * A layer drawn from tiles that a service serves by level, column and row.
 */
public abstract class TiledServiceLayer extends Layer {

	private TileInfo tileInfo;

	protected TiledServiceLayer(String url) {
		super(url);
	}

	public TileInfo getTileInfo() {
		return tileInfo;
	}

	public void setTileInfo(TileInfo tileInfo) {
		this.tileInfo = tileInfo;
	}

	/**
	 * Fetches one tile.
	 */
	protected abstract byte[] getTile(int level, int col, int row) throws Exception;

	/**
	 * The tiling scheme: origin, per-level resolutions and scales, dpi and tile size in pixels.
	 */
	public static class TileInfo {
		/**
		 * TileInfo keeps every argument as given; it has no setters, but the arrays are shared
		 * with the caller.
		 */
		private final Point origin;
		private final double[] resolutions;
		private final double[] scales;
		private final int levels;
		private final int dpi;
		private final int tileWidth;
		private final int tileHeight;

		public TileInfo(Point origin, double[] resolutions, double[] scales, int levels, int dpi,
				int tileWidth, int tileHeight) {
			this.origin = origin;
			// The arrays are stored, not copied, so later writes by the caller show up in
			// getResolutions and getScales.
			this.resolutions = resolutions;
			this.scales = scales;
			// levels is stored on its own, and nothing here checks it against the lengths of the
			// two arrays.
			this.levels = levels;
			this.dpi = dpi;
			this.tileWidth = tileWidth;
			this.tileHeight = tileHeight;
		}

		public Point getOrigin() {
			return origin;
		}

		public double[] getResolutions() {
			// Returns the stored array itself, so writing to it changes this TileInfo.
			return resolutions;
		}

		public double[] getScales() {
			return scales;
		}

		public int getLevels() {
			return levels;
		}

		public int getDPI() {
			return dpi;
		}

		public int getTileWidth() {
			return tileWidth;
		}

		public int getTileHeight() {
			return tileHeight;
		}
	}
}
