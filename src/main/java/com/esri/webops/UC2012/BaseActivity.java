/*
 * Base screen for the app. Subclasses set adImageSwitcher before calling initImageSwitcher, which
 * starts a logo rotation that onDestroy stops. They override conferenceChanged to react when
 * handleConfClick stores a new choice in the App.
 */
package com.esri.webops.UC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.util.Calendar;

/**
 * What the screens share: the sponsor ads, the conference choice, and the dialer, browser, mail,
 * map and calendar helpers.
 */
public class BaseActivity extends Activity {
	/** Conference codes kept in App.confWhich, and their names in the same order. */
	static final int[] CONFERENCE_CODES = { 1, 2, 5, 6 };
	/**
	 * Parallel to CONFERENCE_CODES: index i names code i, so both arrays must keep the same length
	 * and order.
	 */
	static final String[] CONFERENCE_NAMES = { "International User Conference",
			"Business Summit", "Homeland Security Summit", "Education Conference" };

	static final int[] SPONSOR_LOGOS = { R.drawable.accela_logo_shadow,
			R.drawable.altus_logo_shadow, R.drawable.amazon_logo_shadow };
	/**
	 * The number of milliseconds each logo stays before the next one.
	 */
	static final long AD_DELAY = 5000;

	App app;
	ImageSwitcher adImageSwitcher;
	int currentAd = 0;
	final Handler adHandler = new Handler();

	final Runnable nextAd = new Runnable() {
		public void run() {
			// Wraps around, so with three logos index 2 goes back to 0.
			currentAd = (currentAd + 1) % SPONSOR_LOGOS.length;
			adImageSwitcher.setImageResource(SPONSOR_LOGOS[currentAd]);
			// Reposting itself makes the rotation repeat until onDestroy removes it.
			adHandler.postDelayed(this, AD_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback stops the rotation once the activity is destroyed.
		adHandler.removeCallbacks(nextAd);
		super.onDestroy();
	}

	void initImageSwitcher() {
		// The factory must be set before setImageResource, which needs it to create the views it
		// switches between.
		adImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView logo = new ImageView(BaseActivity.this);
				logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				return logo;
			}
		});
		adImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		adImageSwitcher.setImageResource(SPONSOR_LOGOS[currentAd]);
		// Call this once per activity, because each call starts another rotation loop on the
		// handler.
		adHandler.postDelayed(nextAd, AD_DELAY);
	}

	void selectConference(Button button, int which) {
		for (int i = 0; i < CONFERENCE_CODES.length; i++) {
			// An unknown code leaves the button text unchanged.
			if (CONFERENCE_CODES[i] == which) {
				button.setText(CONFERENCE_NAMES[i]);
			}
		}
	}

	void handleConfClick() {
		new AlertDialog.Builder(this).setItems(CONFERENCE_NAMES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog index is a position in CONFERENCE_NAMES and is turned into
						// the stored code, so 2 gives 5.
						app.confWhich = CONFERENCE_CODES[which];
						conferenceChanged(CONFERENCE_NAMES[which]);
					}
				}).show();
	}

	/**
	 * Empty hook that subclasses override to refresh for the new conference.
	 */
	void conferenceChanged(CharSequence conf) {
	}

	void call(String number) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	void loadBrowser(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	void email(String address) {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}

	void loadMap(int markerType) {
		// Passes the marker type only; the other extras of the longer overload are absent.
		Intent m = new Intent(this, Map_.class);
		m.putExtra("MARKER_TYPE", markerType);
		startActivity(m);
	}

	void loadMap(int markerType, int floor, double x, double y, boolean goTo, int sr) {
		Intent m = new Intent(this, Map_.class);
		m.putExtra("MARKER_TYPE", markerType);
		m.putExtra("FLOOR", floor);
		m.putExtra("X", x);
		m.putExtra("Y", y);
		m.putExtra("GOTO", goTo);
		m.putExtra("SR", sr);
		startActivity(m);
	}

	/** The month is java.util.Calendar's, counted from 0; the time is local. */
	long getTimeInMillis(int day, int month, int year) {
		return getTimeInMillis(day, month, year, 0, 0);
	}

	long getTimeInMillis(int day, int month, int year, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, so seconds and milliseconds are 0 rather than taken from the
		// current time.
		calendar.clear();
		calendar.set(year, month, day, hour, minute);
		return calendar.getTimeInMillis();
	}
}
