/*
 * Runs MapServerStub once for the whole class on port 8399. Each test opens the Map screen from
 * the Intent that the Overview screen starts, waits for its layers to initialise, then checks the
 * centre, spatial reference, pin drawable and floor visibility.
 */
package com.esri.webops.UC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import mapserver.MapServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Shared by all tests and stopped after the last one.
	 */
	static MapServerStub server;

	@BeforeClass
	public static void startServer() throws Exception {
		// the map screen's settings name the stand-in's default port
		server = MapServerStub.start(8399);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Clicks a view of the overview (0: asks for a point in 4326) and opens the map screen it starts. */
	static Map open(int viewId) throws InterruptedException {
		Overview overview = Robolectric.buildActivity(Overview_.class).setup().get();
		// viewId 0 skips the click and calls loadMap directly with a point in degrees, wkid 4326.
		if (viewId == 0) {
			overview.loadMap(3, 0, -117.16115037051603, 32.70605302665243, true, 4326);
		} else {
			overview.findViewById(viewId).performClick();
		}
		Intent intent = shadowOf(overview).getNextStartedActivity();
		Map map = Robolectric.buildActivity(Map_.class, intent).setup().get();
		for (Layer layer : map.map.getLayers()) {
			// Status is polled every 50 ms for at most 200 rounds, about ten seconds, after which
			// the layer must report itself initialised.
			for (int i = 0; i < 200 && layer.getStatus() == null; i++) {
				Thread.sleep(50);
			}
			assertTrue(layer.isInitialized());
		}
		// MapView posts each layer's setup to the main looper, so it runs only once the looper is
		// idled here.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	static int pinOf(Map map) {
		// Gives the resource id the pin drawable was created from.
		return shadowOf(map.pin_imgvw.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void contactOpensTheVenueCentredWithTheRedPin() throws Exception {
		Map map = open(R.id.contact_map_btn);
		assertEquals(View.VISIBLE, map.pin_imgvw.getVisibility());
		assertEquals(R.drawable.pin_red_selector, pinOf(map));
		Point center = map.map.getCenter();
		// These are the Web Mercator coordinates the contact button sends with SR 3857.
		assertEquals(-13042319.5986440, center.getX(), 1e-6);
		assertEquals(3856352.0859190, center.getY(), 1e-6);
		assertEquals(102100, map.map.getSpatialReference().getID());
		ArcGISLayerInfo[] floors = ((ArcGISDynamicMapServiceLayer) map.map.getLayers().get(1)).getAllLayers();
		assertTrue(floors[0].isVisible());
		// Of the dynamic layer's sublayers, only the first is visible.
		assertFalse(floors[1].isVisible() || floors[2].isVisible() || floors[3].isVisible());
	}

	@Test
	public void aGeographicPointIsProjectedAndGetsTheBluePin() throws Exception {
		Map map = open(0);
		Point center = map.map.getCenter();
		// The tolerance is half a metre because the centre is projected from degrees.
		assertEquals(-13042319.6, center.getX(), 0.5);
		assertEquals(3856352.1, center.getY(), 0.5);
		assertEquals(R.drawable.pin_blue_selector, pinOf(map));
	}

	@Test
	public void aHotelOpensAtTheInitialExtentWithoutPin() throws Exception {
		Map map = open(R.id.hotel_map5_btn);
		assertEquals(View.GONE, map.pin_imgvw.getVisibility());
		Envelope extent = map.map.getExtent();
		// A hotel intent carries only MARKER_TYPE, so the view stays at the first layer's initial
		// extent.
		assertEquals(map.map.getLayers().get(0).getInitialExtent(), extent);
		assertEquals(-13044319.6, extent.getXMin(), 1e-6);
	}
}
