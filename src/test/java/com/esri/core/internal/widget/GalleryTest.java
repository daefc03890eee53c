/*
 * Drives ViewGallery through GalleryGestureListener in a Robolectric activity. Flings and scrolls
 * change the displayed child and set matching slide animations. They are ignored while a slide is
 * still running or when the gallery has only one child. Press and tap gestures are passed on to
 * the gallery's listeners, and each listener's return value comes back to the caller.
 * InfiniteGallery is checked to keep at most one delayed reset task pending.
 */
package com.esri.core.internal.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * views counts view-change callbacks. resets scores each postDelayed call in InfiniteGallery.
	 */
	int views, resets;
	List<String> heard = new ArrayList<>();

	<G extends ViewGallery> G put(G g, int children) {
		for (int i = 0; i < children; i++)
			g.addView(new View(g.getContext()));
		// The listener counts each call and returns true.
		g.setOnViewChangeListener(() -> views++ > -1);
		((Activity) g.getContext()).setContentView(g);
		return g;
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static MotionEvent ev(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 50, 0);
	}

	/** The from and to x of a slide animation, in parent widths. */
	static String dx(Animation a) throws Exception {
		String s = "";
		for (String n : new String[] { "mFromXValue", "mToXValue" }) {
			// TranslateAnimation keeps its from and to values in private fields, which are read by
			// reflection. For example, "1.0,0.0," is a slide in from the right.
			java.lang.reflect.Field f = TranslateAnimation.class.getDeclaredField(n);
			f.setAccessible(true);
			s += f.getFloat(a) + ",";
		}
		return s;
	}

	static void end(Animation a) {
		// Starting at 0 and sampling at 1000 moves the animation to its end, provided it lasts no
		// more than 1000 ms.
		a.setStartTime(0);
		a.getTransformation(1000, new Transformation());
	}

	@Test
	public void flingsAndScrollsSlide() throws Exception {
		ViewGallery g = put(new ViewGallery(activity()), 3);
		GalleryGestureListener l = new GalleryGestureListener(g);
		// A fling that moves left, from x 200 to 10, shows the next child. The incoming view
		// slides from +1 to 0 and the outgoing one from 0 to -1.
		assertTrue(l.onFling(ev(200), ev(10), 0, 0));
		assertEquals(1, g.getDisplayedChild());
		assertEquals("1.0,0.0,", dx(g.getInAnimation()));
		assertEquals("0.0,-1.0,", dx(g.getOutAnimation()));
		// Neither this fling (while the in-animation is still running) nor the later scroll (while
		// the out-animation is still running) changes the child: both return true, and the child
		// stays 1.
		assertTrue(l.onFling(ev(200), ev(10), 0, 0));
		end(g.getInAnimation());
		assertTrue(l.onScroll(ev(0), ev(0), 50, 0));
		assertEquals(1, g.getDisplayedChild());
		end(g.getOutAnimation());
		// A fling to the right shows the previous child, with both slides reversed.
		assertTrue(l.onFling(ev(10), ev(200), 0, 0));
		assertEquals(0, g.getDisplayedChild());
		assertEquals("-1.0,0.0,", dx(g.getInAnimation()));
		assertEquals("0.0,1.0,", dx(g.getOutAnimation()));
		assertEquals(2, views);
		// Each scroll starts with no in-animation. Only two of these four distances change the
		// child, and the last change slides in from the right, which leaves child 0 shown.
		for (float d : new float[] { 10, -10, -11, 11 }) {
			g.setInAnimation(null);
			assertTrue(l.onScroll(ev(0), ev(0), d, 0));
		}
		assertEquals(0, g.getDisplayedChild());
		assertEquals(4, views);
		assertEquals("1.0,0.0,", dx(g.getInAnimation()));
		g.notifyViewChanged();
		assertEquals(5, views);
		g = put(new ViewGallery(activity()), 1);
		l = new GalleryGestureListener(g);
		// With a single child, both flings and scrolls return false and do not notify the
		// listener.
		assertFalse(l.onFling(ev(200), ev(10), 0, 0));
		assertFalse(l.onScroll(ev(0), ev(0), 50, 0));
		assertEquals(5, views);
	}

	@Test
	public void pressesAndTapsReachTheirListeners() {
		ViewGallery g = put(new ViewGallery(activity()), 3);
		GalleryGestureListener l = new GalleryGestureListener(g);
		MotionEvent e = ev(5);
		// onDown returns true. Taps return false while no listener is set, and press callbacks
		// then do nothing.
		assertTrue(l.onDown(e));
		assertFalse(l.onSingleTapConfirmed(e));
		assertFalse(l.onDoubleTap(e));
		l.onShowPress(e);
		l.onLongPress(e);
		// Each listener's result is passed back. The single tap gives true because it receives the
		// same event, while the double tap gives false because its test x != e fails.
		g.setOnShowPressListener(x -> heard.add("press") && x == e);
		g.setOnSingleTapListener(x -> heard.add("tap") && x == e);
		g.setOnDoubleTapListener(x -> heard.add("double") && x != e);
		g.setOnLongPressListener(x -> heard.add("long"));
		l.onShowPress(e);
		assertTrue(l.onSingleTapConfirmed(e));
		assertFalse(l.onDoubleTap(e));
		l.onLongPress(e);
		assertEquals(List.of("press", "tap", "double", "long"), heard);
	}

	@Test
	public void infiniteGallerySchedulesOneResetAtATime() {
		InfiniteGallery g = put(new InfiniteGallery(activity()) {
			@Override
			public boolean postDelayed(Runnable r, long delay) {
				// A GalleryResetTask posted with 250 ms adds 1, and any other post adds 100, so a
				// total of 1 means exactly one reset and nothing else.
				resets += r instanceof GalleryResetTask && delay == 250 ? 1 : 100;
				return super.postDelayed(r, delay);
			}
		}, 3);
		GalleryGestureListener l = new GalleryGestureListener(g);
		assertTrue(l.onFling(ev(200), ev(10), 0, 0));
		assertTrue(g.scheduled);
		// showPrevious while a reset is already pending does not post a second one.
		g.showPrevious();
		assertEquals(1, resets);
		// At 249 ms the reset is still pending. One more millisecond runs it, which clears the
		// scheduled flag and the in-animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
		assertTrue(g.scheduled);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(g.scheduled);
		assertNull(g.getInAnimation());
		// With the flag cleared, a fling from child 0 shows child 1 and posts a fresh reset.
		assertTrue(l.onFling(ev(200), ev(10), 0, 0));
		assertEquals(1, g.getDisplayedChild());
		assertEquals(2, resets);
	}
}
