/*
 * Every slide, forward or back, queues one delayed GalleryResetTask after the animation duration;
 * refresh then clears the slide animations.
 */
package com.esri.core.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A view gallery that settles itself once each slide is over.
 */
public class InfiniteGallery extends ViewGallery {

	/**
	 * True while a GalleryResetTask is pending.
	 */
	boolean scheduled;

	public InfiniteGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfiniteGallery(Context context) {
		super(context);
	}

	@Override
	public void showNext() {
		super.showNext();
		scheduleReset();
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		scheduleReset();
	}

	private void scheduleReset() {
		// A slide made while a task is pending queues no second one. If postDelayed fails to
		// queue, scheduled stays false and the next slide tries again.
		if (!scheduled) {
			scheduled = postDelayed(new GalleryResetTask(this), ANIMATION_DURATION);
		}
	}

	/**
	 * Drops the animations of the finished slide, so the next gesture starts a new one, and redraws.
	 */
	void refresh() {
		setInAnimation(null);
		setOutAnimation(null);
		invalidate();
	}
}
