/*
 * A ViewAnimator that sends every touch through a GestureDetector backed by
 * GalleryGestureListener. That listener reads the package-private listener fields here and uses
 * the static animation factories to slide between children. After showNext, showPrevious or
 * notifyViewChanged, the optional view-change listener runs, and its boolean result is ignored.
 */
package com.esri.core.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * A view animator that supports gallery gesture.
 */
public class ViewGallery extends ViewAnimator {

	/**
	 * Each slide animation lasts this many milliseconds.
	 */
	static final long ANIMATION_DURATION = 250;

	/**
	 * The detector is built during field initialization, before the constructor body runs. Because
	 * the listener extends SimpleOnGestureListener, which is also an OnDoubleTapListener, the
	 * detector delivers onSingleTapConfirmed and onDoubleTap as well.
	 */
	protected GestureDetector gestureDetector = new GestureDetector(new GalleryGestureListener(
			this));
	private OnViewChangeListener viewChangeListener;
	/**
	 * These are package-private so the gesture listener can read them, and null means that event
	 * goes unhandled.
	 */
	OnEventListener longPressListener;
	OnEventListener showPressListener;
	OnEventListener singleTapListener;
	OnEventListener doubleTapListener;

	public interface OnEventListener {
		/**
		 * @param event
		 *            the motion event object.
		 * @return
		 *            whether or not the event is consumed.
		 */
		public boolean execute(MotionEvent event);
	}

	public interface OnViewChangeListener {
		public boolean execute();
	}
	public void setOnLongPressListener(OnEventListener oel) {
		this.longPressListener = oel;
	}

	public void setOnShowPressListener(OnEventListener oel) {
		this.showPressListener = oel;
	}

	public void setOnSingleTapListener(OnEventListener oel) {
		this.singleTapListener = oel;
	}

	public void setOnDoubleTapListener(OnEventListener oel) {
		this.doubleTapListener = oel;
	}

	public void setOnViewChangeListener(OnViewChangeListener ocl) {
		this.viewChangeListener = ocl;
	}

	public ViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGallery(Context context) {
		super(context);
	}

	/**
	 * X moves from one parent width to the right (+1.0) to 0 while y stays fixed. The accelerate
	 * interpolator starts the motion slowly. Each call returns a new instance.
	 */
	static Animation createInFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(ViewGallery.ANIMATION_DURATION);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Paired with the in-from-right animation for showNext, this slides the outgoing child from 0
	 * to one parent width to the left (-1.0).
	 */
	static Animation createOutToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(ViewGallery.ANIMATION_DURATION);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Paired with the out-to-right animation for showPrevious, this brings the incoming child in
	 * from -1.0 parent width.
	 */
	static Animation createInFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(ViewGallery.ANIMATION_DURATION);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	static Animation createOutToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(ViewGallery.ANIMATION_DURATION);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// The detector's result decides whether the view consumes the event.
		return gestureDetector.onTouchEvent(evt);
	}

	@Override
	public void showNext() {
		// The listener runs after the switch, so it sees the newly displayed child.
		super.showNext();
		if (viewChangeListener != null) {
			viewChangeListener.execute();
		}
	}
	
	@Override
	public void showPrevious() {
		super.showPrevious();
		if (viewChangeListener != null) {
			viewChangeListener.execute();
		}
	}

	/**
	 * Use this for changes made without showNext or showPrevious.
	 */
	public final void notifyViewChanged() {
		if (viewChangeListener != null) {
			viewChangeListener.execute();
		}
	}
}
