package com.esri.core.internal.a.a;

/**
 * The address of one tile: level, column and row.
 */
public class D {
	final int level;
	final int col;
	final int row;

	public D(int level, int col, int row) {
		this.level = level;
		this.col = col;
		this.row = row;
	}
}
