/*
 * Turns gestures from a GestureDetector into actions on a ViewGallery. Press, tap and double-tap
 * events go to the gallery's optional listeners, and a tap or double-tap reports false when no
 * listener is set. Flings and horizontal scrolls page to the next or previous child with slide
 * animations, but only when there are at least two children. A new slide starts only when the
 * gallery has no in/out animation or both have ended.
 */
package com.esri.core.internal.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ViewGallery gallery;

	GalleryGestureListener(ViewGallery gallery) {
		this.gallery = gallery;
	}

	// the followings are position events.
	public final boolean onDown(MotionEvent evt) {
		// DO NOT RETURN FALSE.
		return true;
	}

	public final void onShowPress(MotionEvent evt) {
		if (gallery.showPressListener != null) {
			gallery.showPressListener.execute(evt);
		}
	}

	public final boolean onSingleTapConfirmed(MotionEvent evt) {
		return gallery.singleTapListener != null? gallery.singleTapListener
				.execute(evt)
				: false;
	}

	public final void onLongPress(MotionEvent evt) {
		if (gallery.longPressListener != null) {
			gallery.longPressListener.execute(evt);
		}
	}

	public final boolean onDoubleTap(MotionEvent evt) {
		return gallery.doubleTapListener != null? gallery.doubleTapListener
				.execute(evt)
				: false;
	}

	// the followings are gesture events.
	public final boolean onFling(MotionEvent ev1, MotionEvent ev2,
			float velocityX, float velocityY) {
		// With fewer than two children there is nothing to page to, so the fling is reported as
		// not handled.
		if (gallery.getChildCount() < 2) {
			return false;
		}
		// ev1 minus ev2 is positive for a leftward fling, which shows the next view.
		return slideView(ev1.getX() - ev2.getX());
	}

	public final boolean onScroll(MotionEvent ev1, MotionEvent ev2,
			float distanceX, float distanceY) {
		if (gallery.getChildCount() < 2) {
			return false;
		}
		// Here distanceX is the previous x minus the current x, so it is positive when the finger
		// moves left. Moves of 10 pixels or less are consumed without sliding, and a value of 12
		// calls slideView(12), which shows the next child.
		if (distanceX > 10 || distanceX < -10) {
			return slideView(distanceX);
		}
		return true;
	}

	private boolean slideView(float distance) {
		// Slides in progress are not replaced, so repeated scroll events cannot start a second
		// slide. A positive distance shows the next child, and zero or a negative distance shows
		// the previous one. The event is consumed either way.
		if (gallery.getInAnimation() == null
				|| gallery.getOutAnimation() == null
				|| (gallery.getInAnimation().hasEnded() && gallery
						.getOutAnimation().hasEnded())) {
			if (distance > 0) {
				gallery.setInAnimation(ViewGallery
								.createInFromRightAnimation());
				gallery.setOutAnimation(ViewGallery
								.createOutToLeftAnimation());
				gallery.showNext();
			} else {
				gallery.setInAnimation(ViewGallery
								.createInFromLeftAnimation());
				gallery.setOutAnimation(ViewGallery
								.createOutToRightAnimation());
				gallery.showPrevious();
			}
		}
		return true;
	}
}
