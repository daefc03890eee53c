/*
 * Feeds synthetic vertical drags to the touch listener that EScrolView sets on itself. It checks
 * that the lift is consumed only for long, quick drags.
 */
package com.esri.webops.UC2012.comp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EScrolViewTest {

	/** Runs a straight vertical drag through the view's own touch listener and returns its answer to the lift. */
	static boolean fling(float fromY, float toY, long millis) {
		EScrolView view = new EScrolView(RuntimeEnvironment.getApplication(), null);
		View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Four moves are spaced evenly in time and distance; for example, 400 to 200 over 50 ms
		// moves 40 px every 10 ms.
		for (int i = 1; i <= 4; i++) {
			listener.onTouch(view, MotionEvent.obtain(t, t + millis * i / 5, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		return listener.onTouch(view, MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void fastLongVerticalFlingIsConsumed() {
		// Drags of 200 and 300 px in 50 ms are consumed, upward and downward alike.
		assertTrue(fling(400, 200, 50));
		assertTrue(fling(200, 400, 50));
		assertTrue(fling(600, 300, 50));
	}

	@Test
	public void slowOrShortFlingIsLeftToTheScrollView() {
		// A 110 px drag is too short even at 50 ms, and a 200 px drag over 3000 ms is too slow.
		assertFalse(fling(400, 290, 50));
		assertFalse(fling(400, 200, 3000));
	}
}
