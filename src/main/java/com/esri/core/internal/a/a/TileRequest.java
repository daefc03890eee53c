/*
 * Fetches one tile's bytes with no extra query parameters. The path puts the row before the
 * column: level 3, col 5, row 7 gives /tile/3/7/5.
 */
package com.esri.core.internal.a.a;

import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;

/**
 * Fetches one tile: GET MapServer/tile/level/row/col.
 */
public class TileRequest extends ServiceRequest<byte[]> {
	private final TileParameters tile;

	public TileRequest(TileParameters tile, String url, UserCredentials credentials) {
		super(url, credentials);
		this.tile = tile;
	}

	@Override
	public byte[] execute() throws Exception {
		return getBytes("/tile/" + tile.level + "/" + tile.row + "/" + tile.col, new LinkedHashMap<String, String>());
	}
}
