/*
 * An immutable tile address that TileRequest turns into a URL path.
 */
package com.esri.core.internal.a.a;

/**
 * The address of one tile: level, column and row.
 */
public class TileParameters {
	final int level;
	final int col;
	final int row;

	public TileParameters(int level, int col, int row) {
		this.level = level;
		this.col = col;
		this.row = row;
	}
}
