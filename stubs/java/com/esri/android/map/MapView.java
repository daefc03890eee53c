// A stand-in for the map library's map view renderer, which can't be had here: it keeps the
// layers, the spatial reference, the centre and the extent, and draws the images and tiles that the
// layers fetch for that extent, nothing more.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapView extends View {
	private static final ExecutorService fetcher = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "MapView");
		thread.setDaemon(true);
		return thread;
	});

	private final List<Layer> layers = new ArrayList<Layer>();
	private final HashMap<Layer, List<Object[]>> pieces = new HashMap<Layer, List<Object[]>>();
	private SpatialReference spatialReference;
	private Point center;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLayer(final Layer layer) {
		layers.add(layer);
		final OnStatusChangedListener listener = layer.getOnStatusChangedListener();
		layer.setOnStatusChangedListener(new OnStatusChangedListener() {
			public void onStatusChanged(Object source, STATUS status) {
				if (listener != null) {
					listener.onStatusChanged(source, status);
				}
				if (status == STATUS.INITIALIZED) {
					post(() -> layerReady(layer));
				}
			}
		});
		if (layer.isInitialized()) {
			post(() -> layerReady(layer));
		}
	}

	private void layerReady(Layer layer) {
		if (spatialReference == null && layer == layers.get(0)) {
			spatialReference = layer.getDefaultSpatialReference();
			for (Layer each : layers) {
				each.setSpatialReference(spatialReference);
			}
		} else if (spatialReference != null) {
			layer.setSpatialReference(spatialReference);
		}
		fetch(layer);
	}

	public List<Layer> getLayers() {
		return layers;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void centerAt(Point point) {
		center = point;
		for (Layer layer : layers) {
			fetch(layer);
		}
	}

	public Point getCenter() {
		Envelope extent = getExtent();
		return extent == null ? null : extent.getCenter();
	}

	/** The first layer's initial extent, moved to the centre once one is set. */
	public Envelope getExtent() {
		// Here the extent always keeps the size of the first layer's initial extent, and centerAt
		// only moves it. A real ArcGIS map view also zooms, changing the extent's size.
		Envelope initial = layers.isEmpty() ? null : layers.get(0).getInitialExtent();
		if (center == null || initial == null) {
			return initial;
		}
		double halfWidth = initial.getWidth() / 2;
		double halfHeight = initial.getHeight() / 2;
		return new Envelope(center.getX() - halfWidth, center.getY() - halfHeight,
				center.getX() + halfWidth, center.getY() + halfHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (Layer layer : layers) {
			fetch(layer);
		}
	}

	private void fetch(final Layer layer) {
		final Envelope extent = getExtent();
		final int width = getWidth();
		final int height = getHeight();
		if (!layer.isInitialized() || extent == null || width <= 0 || height <= 0) {
			return;
		}
		fetcher.submit(() -> {
			List<Object[]> drawn = new ArrayList<Object[]>();
			try {
				if (layer instanceof DynamicLayer) {
					drawn.add(new Object[] { ((DynamicLayer) layer).getImage(width, height, extent), extent });
				} else if (layer instanceof TiledServiceLayer) {
					fetchTiles((TiledServiceLayer) layer, extent, width, drawn);
				}
			} catch (Exception e) {
				android.util.Log.e("MapView", "fetch failed", e);
			}
			for (Object[] piece : drawn) {
				byte[] bytes = (byte[]) piece[0];
				piece[0] = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			post(() -> {
				pieces.put(layer, drawn);
				invalidate();
			});
		});
	}

	/** The tiles covering the extent at the level whose resolution is nearest the view's. */
	private void fetchTiles(TiledServiceLayer layer, Envelope extent, int width, List<Object[]> drawn)
			throws Exception {
		TiledServiceLayer.TileInfo info = layer.getTileInfo();
		double[] resolutions = info.getResolutions();
		double wanted = extent.getWidth() / width;
		int level = 0;
		for (int i = 1; i < resolutions.length; i++) {
			if (Math.abs(resolutions[i] - wanted) < Math.abs(resolutions[level] - wanted)) {
				level = i;
			}
		}
		double spanX = resolutions[level] * info.getTileWidth();
		double spanY = resolutions[level] * info.getTileHeight();
		Point origin = info.getOrigin();
		int firstCol = (int) Math.floor((extent.getXMin() - origin.getX()) / spanX);
		int lastCol = (int) Math.floor((extent.getXMax() - origin.getX()) / spanX);
		int firstRow = (int) Math.floor((origin.getY() - extent.getYMax()) / spanY);
		int lastRow = (int) Math.floor((origin.getY() - extent.getYMin()) / spanY);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				double xmin = origin.getX() + col * spanX;
				double ymax = origin.getY() - row * spanY;
				drawn.add(new Object[] { layer.getTile(level, col, row),
						new Envelope(xmin, ymax - spanY, xmin + spanX, ymax) });
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Envelope extent = getExtent();
		if (extent == null) {
			return;
		}
		double scaleX = getWidth() / extent.getWidth();
		double scaleY = getHeight() / extent.getHeight();
		for (Layer layer : layers) {
			List<Object[]> drawn = pieces.get(layer);
			if (drawn == null) {
				continue;
			}
			for (Object[] piece : drawn) {
				Envelope area = (Envelope) piece[1];
				if (piece[0] != null) {
					canvas.drawBitmap((Bitmap) piece[0], null, new RectF(
							(float) ((area.getXMin() - extent.getXMin()) * scaleX),
							(float) ((extent.getYMax() - area.getYMax()) * scaleY),
							(float) ((area.getXMax() - extent.getXMin()) * scaleX),
							(float) ((extent.getYMax() - area.getYMin()) * scaleY)), null);
				}
			}
		}
	}
}
