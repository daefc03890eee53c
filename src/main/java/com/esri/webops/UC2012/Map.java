/*
 * Sets up a map screen with a tiled basemap and a dynamic floors layer that shows one sublayer,
 * chosen by the FLOOR extra. When GOTO is set, it projects the X/Y point from the SR code into
 * 3857, centres the map there and then reveals the pin image. Everything runs once, after the
 * views are injected, and reads only the launching intent.
 */
package com.esri.webops.UC2012;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The venue map: the basemap and the floor plan of FLOOR, centred on (X, Y) with a pin when GOTO
 * is true. X and Y are given in SR (3857 when absent).
 */
@EActivity(R.layout.map)
public class Map extends BaseActivity {
	@ViewById
	MapView map;
	@ViewById
	ImageView pin_imgvw;

	@AfterViews
	void loadView() {
		Intent intent = getIntent();
		map.addLayer(new ArcGISTiledMapServiceLayer(getString(R.string.basemap_url)));
		// The int array is the visible-layer list of the floors service, so only the sublayer
		// whose id is FLOOR is drawn; a missing FLOOR extra gives sublayer 0.
		map.addLayer(new ArcGISDynamicMapServiceLayer(getString(R.string.floors_url),
				new int[] { intent.getIntExtra("FLOOR", 0) }));
		// Without GOTO the method stops once the layers are added, so the pin keeps whatever
		// visibility the layout gives it.
		if (!intent.getBooleanExtra("GOTO", false)) {
			return;
		}
		Point point = new Point(intent.getDoubleExtra("X", 0), intent.getDoubleExtra("Y", 0));
		try {
			// If the SR pair cannot be projected (GeometryEngineTest expects
			// EsriUnsupportedException for such pairs), the catch logs the error and returns
			// before the pin is touched. The map then keeps its default extent.
			map.centerAt((Point) GeometryEngine.project(point,
					SpatialReference.create(intent.getIntExtra("SR", 3857)),
					SpatialReference.create(3857)));
		} catch (Exception e) {
			Log.e("Map", "cannot show the point", e);
			return;
		}
		// Only MARKER_TYPE 1 selects the red pin; every other value, including the default 0,
		// selects the blue one.
		pin_imgvw.setImageResource(intent.getIntExtra("MARKER_TYPE", 0) == 1
				? R.drawable.pin_red_selector : R.drawable.pin_blue_selector);
		pin_imgvw.setVisibility(View.VISIBLE);
	}
}
