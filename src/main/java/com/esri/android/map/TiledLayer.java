/*
 * A layer whose constructor can load the native library localtiledlayer; the static synchronized
 * guard loads it at most once per process, even across threads.
 */
package com.esri.android.map;

/**
 * A layer drawn from tiles read by a native library.
 */
public class TiledLayer extends Layer {

	private static boolean nativeLoaded;

	/**
	 * @param loadNative
	 *            true to load the native library localtiledlayer (once per process).
	 */
	protected TiledLayer(String url, boolean loadNative) {
		super(url);
		if (loadNative)
			loadNative();
	}

	private static synchronized void loadNative() {
		if (!nativeLoaded) {
			System.loadLibrary("localtiledlayer");
			nativeLoaded = true;
		}
	}
}
