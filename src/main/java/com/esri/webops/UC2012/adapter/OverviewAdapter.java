/*
 * Supplies a ViewPager with four pages, each inflated from its own layout, where a tap swaps a
 * page's key image for its message panel and back. Each page view is added to the pager and
 * returned as its own key, so isViewFromObject is an identity check and destroyItem removes that
 * same view. All pages share one click listener.
 */
package com.esri.webops.UC2012.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.esri.webops.UC2012.Overview;
import com.esri.webops.UC2012.R;

public class OverviewAdapter extends PagerAdapter {

	/**
	 * Context used to load the fade animation in the click listener.
	 */
	Overview activity;

	public OverviewAdapter(Overview activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Must match cases 0 to 3 in instantiateItem; a larger count makes it return null for the
		// extra positions.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		int resId = 0;
		// Cases differ only in the layout inflated; every layout must contain home_container and
		// msg_container for the calls below to work.
		switch (position) {
		case 0:
			resId = R.layout.overview_top1;
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(resId, null, false);
			RelativeLayout container1 = view.findViewById(R.id.home_container);
			ScrollView sview1 = view.findViewById(R.id.msg_container);
			// Asks the message panel's parent not to intercept touch events, leaving them to the
			// panel.
			sview1.getParent().requestDisallowInterceptTouchEvent(true);
			container1.setOnClickListener(handleClick);
			((ViewPager) collection).addView(view, 0);
			return view;
		case 1:
			resId = R.layout.overview_top2;
			LayoutInflater inflater2 = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view2 = inflater2.inflate(resId, null, false);
			RelativeLayout container2 = view2.findViewById(R.id.home_container);
			ScrollView sview2 = view2.findViewById(R.id.msg_container);
			sview2.getParent().requestDisallowInterceptTouchEvent(true);
			container2.setOnClickListener(handleClick);
			((ViewPager) collection).addView(view2, 0);
			return view2;
		case 2:
			resId = R.layout.overview_top3;
			LayoutInflater inflater3 = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view3 = inflater3.inflate(resId, null, false);
			RelativeLayout container3 = view3.findViewById(R.id.home_container);
			ScrollView sview3 = view3.findViewById(R.id.msg_container);
			sview3.getParent().requestDisallowInterceptTouchEvent(true);
			container3.setOnClickListener(handleClick);
			((ViewPager) collection).addView(view3, 0);
			return view3;
		case 3:
			resId = R.layout.overview_top4;
			LayoutInflater inflater4 = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view4 = inflater4.inflate(resId, null, false);
			RelativeLayout container4 = view4.findViewById(R.id.home_container);
			ScrollView sview4 = view4.findViewById(R.id.msg_container);
			sview4.getParent().requestDisallowInterceptTouchEvent(true);
			container4.setOnClickListener(handleClick);
			((ViewPager) collection).addView(view4, 0);
			return view4;
		}
		// Reached only for positions outside 0 to 3.
		return null;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// No adapter state is kept; pages are rebuilt from their layouts by instantiateItem.
		return null;
	}

	// Toggles between the key image and the message panel, fading in the one shown
	View.OnClickListener handleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// v is the tapped home_container, so both views are looked up inside it; a visible key
			// image means the message is hidden.
			if (v.findViewById(R.id.key_imgvw).getVisibility() == View.VISIBLE) {
				// Clearing first drops any fade still attached before the new one is set.
				v.findViewById(R.id.msg_container).clearAnimation();
				v.findViewById(R.id.msg_container).setAnimation(
						AnimationUtils.loadAnimation(activity, R.anim.fade_in));
				v.findViewById(R.id.msg_container).setVisibility(View.VISIBLE);
				v.findViewById(R.id.key_imgvw).setVisibility(View.GONE);
			} else {
				// The message hides at once; only the image fades back in.
				v.findViewById(R.id.msg_container).setVisibility(View.GONE);
				v.findViewById(R.id.key_imgvw).clearAnimation();
				v.findViewById(R.id.key_imgvw).setAnimation(
						AnimationUtils.loadAnimation(activity, R.anim.fade_in));
				v.findViewById(R.id.key_imgvw).setVisibility(View.VISIBLE);
			}
		}

	};

}
