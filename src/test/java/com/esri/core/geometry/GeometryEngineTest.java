/*
 * Checks GeometryEngine.project on points and envelopes. Coordinates move between WGS84 (4326) and
 * Web Mercator, where 3857 and 102100 give the same result. The same input object comes back when
 * source and target match, and EsriUnsupportedException is thrown for any other pair.
 */
package com.esri.core.geometry;

import static org.junit.Assert.*;

import com.esri.core.io.EsriUnsupportedException;
import org.junit.Test;

public class GeometryEngineTest {
	static final SpatialReference WGS = SpatialReference.create(4326), WM = SpatialReference.create(3857),
			OLD_WM = SpatialReference.create(102100);

	static void pt(double x, double y, Geometry g) {
		// The 0.01 tolerance is in the target's own units, which here are metres.
		assertEquals(x, ((Point) g).getX(), 0.01);
		assertEquals(y, ((Point) g).getY(), 0.01);
	}

	@Test
	public void projectsBetweenWgs84AndWebMercator() throws Exception {
		pt(-13042319.56, 3856351.70, GeometryEngine.project(new Point(-117.16115, 32.70605), WGS, WM));
		// The older 102100 code gives the same metres as 3857.
		pt(-13042319.56, 3856351.70, GeometryEngine.project(new Point(-117.16115, 32.70605), WGS, OLD_WM));
		// The reverse projection recovers the degrees to within 1e-7.
		Point back = (Point) GeometryEngine.project(new Point(-13042319.558754, 3856351.699591), OLD_WM, WGS);
		assertEquals(-117.16115, back.getX(), 1e-7);
		assertEquals(32.70605, back.getY(), 1e-7);
		// An envelope is projected corner by corner, and projecting it back returns the original
		// bounds to within 1e-9.
		Envelope e = (Envelope) GeometryEngine.project(new Envelope(-118, 32, -117, 33), WGS, WM);
		assertArrayEquals(new double[] { -13135699.91, 3763310.63, -13024380.42, 3895303.96 },
				new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() }, 0.01);
		e = (Envelope) GeometryEngine.project(e, WM, WGS);
		assertArrayEquals(new double[] { -118, 32, -117, 33 },
				new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() }, 1e-9);
	}

	@Test
	public void sameReferenceIsUnchangedOtherPairsAreUnsupported() throws Exception {
		Point p = new Point(1, 2);
		// The same instance comes back, even when the target is a separately created reference
		// with the same code, or when the pair is 102100 to 3857.
		assertSame(p, GeometryEngine.project(p, WGS, SpatialReference.create(4326)));
		assertSame(p, GeometryEngine.project(p, OLD_WM, WM));
		// Any pair outside 4326, 3857 and 102100 throws, whether the unknown code is the source or
		// the target.
		for (int[] pair : new int[][] { { 4326, 2230 }, { 2230, 3857 }, { 102100, 27700 } }) {
			try {
				GeometryEngine.project(p, SpatialReference.create(pair[0]), SpatialReference.create(pair[1]));
				fail();
			} catch (EsriUnsupportedException x) {
				assertEquals(EsriUnsupportedException.SPATIAL_REFERENCE_NOT_SUPPORTED, x.getCode());
			}
		}
	}
}
