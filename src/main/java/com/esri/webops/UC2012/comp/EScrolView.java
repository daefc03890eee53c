package com.esri.webops.UC2012.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class EScrolView extends ScrollView {
	GestureDetector gestureDetector = new GestureDetector(
			new MyGestureDetector());
	View.OnTouchListener gestureListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	public EScrolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(gestureListener);
	}

	/**
	 * Distances are in pixels and velocity is in pixels per second.
	 */
	static final int SWIPE_MIN_DISTANCE = 120;
	static final int SWIPE_MAX_OFF_PATH = 250;
	static final int SWIPE_THRESHOLD_VELOCITY = 200;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		// Reports a fast vertical fling; movements beyond the off-path limit are ignored
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A null start event throws here and ends as false.
			try {
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
					return false;

				// Either direction counts. For example, 200 px up or down at 300 px/s returns true,
				// but not with more than 250 px of sideways drift.
				if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					return true;
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}
}
