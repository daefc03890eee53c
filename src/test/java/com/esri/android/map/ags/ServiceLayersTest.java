/*
 * Loads dynamic, tiled and image service layers against the StandIn stub and checks the metadata
 * each one reads. For exports and tiles, it reads back the request through sent() and checks the
 * exact parameters the layer sent. The helper methods turn extents, number arrays and layer trees
 * into short strings, so a single assertEquals can cover many values. Failing loads are checked by
 * their final status codes.
 */
package com.esri.android.map.ags;

import static com.esri.StandIn.*;
import static org.junit.Assert.assertEquals;

import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.map.*;
import com.esri.core.map.ImageServiceParameters.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayersTest {
	/**
	 * This is the Venue service's initial extent in 102100, as the first test asserts. It is
	 * reused as the requested map extent for exports.
	 */
	static final Envelope VIEW = new Envelope(-13042619.6, 3856152.1, -13042019.6, 3856552.1);

	/**
	 * ImageIO reads both the PNG and the JPG answers, so only the decoded pixel size is compared.
	 */
	static String size(byte[] png) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		return image.getWidth() + "x" + image.getHeight();
	}

	/**
	 * Locale.ROOT keeps '.' as the decimal separator on every machine. For example, f(1, 3.14, 2)
	 * gives "3.1,2.0".
	 */
	static String f(int decimals, double... v) {
		return String.join(",", Arrays.stream(v).mapToObj(d -> String.format(Locale.ROOT, "%." + decimals + "f", d)).toList());
	}

	static String ext(Envelope e) {
		return f(1, e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax());
	}

	/** e.g. "0-[1+ 2-] 3+": id, visibility, children. */
	static String tree(ArcGISLayerInfo[] layers) {
		// Recurses into child layers. A group with children 1 (visible) and 2 (hidden) prints as
		// "0-[1+ 2-]" when the group itself is hidden.
		return str(Arrays.stream(layers).map(l -> l.getId() + (l.isVisible() ? "+" : "-") + (l.getLayers() == null ? "" : "[" + tree(l.getLayers()) + "]")).toArray());
	}

	@Test
	public void dynamicLayerLoadsVenueAndExportsItsImage() throws Exception {
		// Only sublayers 3 and 1 are requested as visible, so group 0 comes out hidden in the
		// tree.
		ArcGISDynamicMapServiceLayer layer = new ArcGISDynamicMapServiceLayer(url("Venue/MapServer"), new int[] { 3, 1 });
		assertEquals(STATUS.INITIALIZED, await(layer));
		assertEquals("Venue Map,Query,Data 102100 -13042819.6,3856052.1,-13041819.6,3856652.1 " + ext(VIEW) + " 0-[1+ 2-] 3+",
				str(layer.getName(), layer.getCapabilities(), layer.getSpatialReference().getID(), ext(layer.getFullExtent()),
						ext(layer.getInitialExtent()), tree(layer.getLayers())));
		// A TreeMap keeps the definitions in key order, which is why layerDefs is expected as
		// "1:...;3:...".
		layer.setLayerDefinitions(new TreeMap<>(Map.of(1, "FLOOR = 2", 3, "TYPE = 'Hall'")));
		assertEquals("300x200", size(layer.getImage(300, 200, VIEW)));
		// 1 is listed but its group 0 is not: both leaves of 0 are hidden
		assertEquals("/arcgis/rest/services/Venue/MapServer/export " + ext(VIEW) + " 102100 102100 300,200 96 png true image hide:1,2 1:FLOOR = 2;3:TYPE = 'Hall'",
				sent("/export", "path", "bbox", "bboxSR", "imageSR", "size", "dpi", "format", "transparent", "f", "layers", "layerDefs"));
	}

	@Test
	public void presetNameIsKeptAndPresetExtentIsProjectedFrom4326() throws Exception {
		ArcGISDynamicMapServiceLayer layer = new ArcGISDynamicMapServiceLayer(url("Venue/MapServer"), null, null, false);
		layer.setName("Conference");
		layer.setInitialExtent(new Envelope(-117.165, 32.70, -117.155, 32.71));
		List<Object> seen = new ArrayList<>();
		// When the event's source is some other object, that object is recorded instead of the
		// status, so the list assertion would fail.
		layer.setOnStatusChangedListener((source, status) -> seen.add(source == layer ? status : source));
		// The name and the extent are set before reinitializeLayer(null) loads the service. The
		// listener hears exactly one INITIALIZED, and it comes from the layer itself.
		layer.reinitializeLayer(null);
		assertEquals(List.of(STATUS.INITIALIZED), seen);
		// The preset name survives loading. The degree extent comes back in Web Mercator metres,
		// and with null ids group 0 now follows its default and is visible.
		assertEquals("Conference -13042748.1,3855551.3,-13041634.9,3856874.3 0+[1+ 2-] 3+", str(layer.getName(), ext(layer.getInitialExtent()), tree(layer.getLayers())));
	}

	@Test
	public void tiledLayerLoadsTileInfoAndFetchesTiles() throws Exception {
		ArcGISTiledMapServiceLayer layer = new ArcGISTiledMapServiceLayer(url("Basemap/MapServer"));
		assertEquals(STATUS.INITIALIZED, await(layer));
		TileInfo t = layer.getTileInfo();
		// Each of the four levels halves the previous resolution and scale, for example 4.777314
		// to 2.388657.
		assertEquals("Basemap 102100 -13044319.6,3855352.1,-13040319.6,3857352.1 -20037508.343,20037508.343 4 96 256x256 "
				+ "4.777314,2.388657,1.194329,0.597164 18055.955,9027.977,4513.989,2256.994",
				str(layer.getName(), layer.getSpatialReference().getID(), ext(layer.getInitialExtent()), f(3, t.getOrigin().getX(), t.getOrigin().getY()),
						t.getLevels(), t.getDPI(), t.getTileWidth() + "x" + t.getTileHeight(), f(6, t.getResolutions()), f(3, t.getScales())));
		assertEquals("256x256", size(layer.getTile(2, 5, 7)));
		// getTile's second and third arguments appear in the path in reverse order: (2, 5, 7)
		// requests tile/2/7/5.
		assertEquals("/arcgis/rest/services/Basemap/MapServer/tile/2/7/5", sent("/tile/", "path"));
	}

	@Test
	public void imageLayerLoadsImageryAndExportsWithItsParameters() throws Exception {
		ImageServiceParameters options = new ImageServiceParameters();
		options.setFormat(IMAGE_FORMAT.JPG);
		options.setCompressionQuality(80);
		ArcGISImageServiceLayer layer = new ArcGISImageServiceLayer(url("Imagery/ImageServer"), options);
		assertEquals(STATUS.INITIALIZED, await(layer));
		assertEquals("Imagery 102100 -13043319.6,3855352.1,-13041319.6,3857352.1 0.5x0.5 U8 3 Imagery: conference stand-in data",
				str(layer.getName(), layer.getSpatialReference().getID(), ext(layer.getFullExtent()), layer.getPixelSizeX() + "x" + layer.getPixelSizeY(),
						layer.getPixelType(), layer.getBandCount(), layer.getCopyrightText()));
		layer.setBandIds(new int[] { 2, 0, 1 });
		layer.setInterpolation(RSP.BilinearInterpolation);
		MosaicRule mosaic = new MosaicRule();
		mosaic.setMosaicMethod("esriMosaicLockRaster");
		mosaic.setLockRasterIds(new int[] { 7 });
		layer.setMosaicRule(mosaic);
		RasterFunction hillshade = new RasterFunction();
		hillshade.setFunctionName("Hillshade");
		hillshade.setArguments(Map.of("Azimuth", 215));
		layer.setRenderingRule(hillshade);
		assertEquals("200x100", size(layer.getImage(200, 100, VIEW)));
		// Band ids are sent in the order given, interpolation is sent as its constant name, and
		// the mosaic and rendering rules go as JSON strings.
		assertEquals(ext(VIEW) + " 102100 102100 200,100 jpg 80 2,0,1 RSP_BilinearInterpolation image "
				+ "{\"mosaicMethod\":\"esriMosaicLockRaster\",\"lockRasterIds\":[7]} {\"rasterFunction\":\"Hillshade\",\"rasterFunctionArguments\":{\"Azimuth\":215}}",
				sent("/exportImage", "bbox", "bboxSR", "imageSR", "size", "format", "compressionQuality", "bandIds", "interpolation", "f", "mosaicRule", "renderingRule"));
	}

	@Test
	public void failedLoadsEndInTheirStatusCodes() throws Exception {
		// A missing dynamic or image service ends in -1002, while a missing tiled service ends in
		// -1001. A secured service loaded without credentials ends in -10002.
		assertEquals(-1002, await(new ArcGISDynamicMapServiceLayer(url("Nowhere/MapServer"))).getValue());
		assertEquals(-1001, await(new ArcGISTiledMapServiceLayer(url("Nowhere/MapServer"))).getValue());
		assertEquals(-1002, await(new ArcGISImageServiceLayer(url("Nowhere/ImageServer"), null)).getValue());
		assertEquals(-10002, await(new ArcGISDynamicMapServiceLayer(url("SecureVenue/MapServer"))).getValue()); // no token
	}
}
