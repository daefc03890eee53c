/*
 * Checks three pieces of layer logic without a server. The first is how buildLayerInfos turns a
 * flat, unordered list of sublayer JSON into a parent/child tree with per-layer visibility. The
 * second is how STATUS codes map to enum values. The third is how ArcGISLocalTiledLayer reports
 * its status for cache folders with and without conf.xml. build() parses a fixed JSON list each
 * time and refills the static tops list, which buildLayerInfos fills with the top-level layers.
 */
package com.esri.android.map.ags;

import static com.esri.android.map.event.OnStatusChangedListener.STATUS.*;
import static org.junit.Assert.*;

import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.internal.c.ServiceLayerInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerRulesTest {
	/**
	 * This list is shared static state: build() clears it before each call, so it only ever holds
	 * the top-level layers of the latest build.
	 */
	static ArrayList<ArcGISLayerInfo> tops = new ArrayList<>();

	static ArcGISLayerInfo[] build(int[] layerIds) throws Exception {
		// Child 3 is listed before its parent 1, and 1 before its parent 0, so the links cannot
		// depend on input order. Single quotes are swapped for double quotes before parsing.
		JsonNode n = new ObjectMapper().readTree(("[{'id':3,'name':'c','parentLayerId':1,'minScale':9,'maxScale':2},"
				+ "{'id':0,'name':'top'},{'id':1,'name':'g','parentLayerId':0,'defaultVisibility':false},"
				+ "{'id':2,'name':'b','parentLayerId':0},{'id':4,'name':'top2'}]").replace('\'', '"'));
		ServiceLayerInfo[] fs = new ServiceLayerInfo[n.size()];
		for (int i = 0; i < fs.length; i++)
			fs[i] = ServiceLayerInfo.fromJson(n.get(i));
		tops.clear();
		return ArcGISDynamicMapServiceLayer.buildLayerInfos(fs, tops, layerIds);
	}

	/**
	 * Concatenates the ids of the visible layers in array order. For example, layers 3, 0, 2 and 4
	 * visible give "3024".
	 */
	static String visible(ArcGISLayerInfo[] ls) {
		String s = "";
		for (ArcGISLayerInfo l : ls)
			s += l.isVisible() ? l.getId() : "";
		return s;
	}

	@Test
	public void buildsLayerTreeAndVisibility() throws Exception {
		ArcGISLayerInfo[] ls = build(null);
		// The result array follows the JSON order, not the ids: ls[0] is id 3, ls[1] is id 0,
		// ls[2] is id 1, ls[3] is id 2 and ls[4] is id 4.
		assertEquals(List.of(ls[1], ls[4]), tops);
		assertArrayEquals(new ArcGISLayerInfo[] { ls[2], ls[3] }, ls[1].getLayers());
		assertArrayEquals(new ArcGISLayerInfo[] { ls[0] }, ls[2].getLayers());
		assertSame(ls[2], ls[0].getParentLayer());
		assertSame(ls[1], ls[2].getParentLayer());
		assertNull(ls[1].getParentLayer());
		assertNull(ls[0].getLayers());
		assertEquals("c", ls[0].getName());
		assertEquals(9, ls[0].getMinScale(), 0);
		assertEquals(2, ls[0].getMaxScale(), 0);
		// With null ids, each layer takes its own default, so only id 1 (defaultVisibility false)
		// is hidden. Its child 3 stays visible, so a parent's visibility is not pushed down to its
		// children.
		assertEquals("3024", visible(ls));
		// A given id list overrides the defaults: only 1 and 3 become visible, and the unknown id
		// 7 is ignored.
		assertEquals("31", visible(build(new int[] { 1, 3, 7 })));
		// An empty array hides every layer, while null keeps the defaults.
		assertEquals("", visible(build(new int[0])));
	}

	@Test
	public void statusFromCode() {
		// The codes are listed in STATUS declaration order, so index i pairs each code with the
		// i-th enum value.
		int[] codes = { 0, -1000, -1001, -1002, -10001, -10002, -10003, -10004 };
		for (int i = 0; i < codes.length; i++)
			assertSame(STATUS.values()[i], STATUS.fromInt(codes[i]));
		assertEquals(8, STATUS.values().length);
		// A code with no enum value maps to null rather than throwing.
		assertNull(STATUS.fromInt(1));
	}

	@Test
	public void localTiledLayerInitializesFromCacheFolder() throws Exception {
		File cache = Files.createTempDirectory("cache").toFile(), empty = Files.createTempDirectory("empty").toFile();
		File conf = new File(cache, "conf.xml");
		cache.deleteOnExit();
		empty.deleteOnExit();
		conf.deleteOnExit();
		// An empty conf.xml is enough for the folder to count as a cache.
		conf.createNewFile();
		ArcGISLocalTiledLayer layer = new ArcGISLocalTiledLayer(cache.toURI().toString());
		// The status is set as soon as the constructor returns, with no waiting.
		assertEquals(INITIALIZED, layer.getStatus());
		List<STATUS> heard = new ArrayList<>();
		// The listener is attached after the first initialization, so it records only the two
		// reinitializations that follow.
		layer.setOnStatusChangedListener((src, s) -> heard.add(s));
		layer.reinitializeLayer(empty.toURI().toString());
		assertEquals(List.of(LAYER_LOADING_FAILED), heard);
		assertEquals(-1001, layer.getStatus().getValue());
		assertFalse(layer.isInitialized());
		layer.reinitializeLayer(cache.toURI().toString());
		assertEquals(List.of(LAYER_LOADING_FAILED, INITIALIZED), heard);
		assertTrue(new ArcGISLocalTiledLayer("file://" + cache).isInitialized());
		assertEquals(LAYER_LOADING_FAILED, new ArcGISLocalTiledLayer("file://" + empty).getStatus());
		assertEquals(LAYER_LOADING_FAILED, new ArcGISLocalTiledLayer(cache.getPath()).getStatus());
		// An override of create() that returns 0 ends in -1000 instead of the -1001 seen for a
		// folder without a cache.
		assertEquals(-1000, new ArcGISLocalTiledLayer(cache.toURI().toString()) {
			protected long create() {
				return 0;
			}
		}.getStatus().getValue());
	}
}
