/*
 * Runs a conference overview screen. After the layout's views are injected, loadView stores each
 * link, phone number or map index in a view's tag and attaches one of a few shared listeners,
 * which read the tag (or, for hotel phone views, the view's own text) and hand it to base-class
 * helpers. On layouts that include a section gallery, selecting a label calls showView, which
 * shows one of seven content containers and hides the rest. A four-step intro is moved through
 * with next and previous buttons that track the step in currentOverviewItem. Calendar views open
 * an event editor with preset start and end times, and map buttons start Map_ with coordinates as
 * intent extras.
 */
package com.esri.webops.UC2012;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.webops.UC2012.adapter.OverviewAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EActivity(R.layout.overview)
public class Overview extends BaseActivity {
	/**
	 * Image for the current intro step; next_btn and prev_btn swap it together with msg_txvw.
	 */
	@ViewById
	ImageView key_imgvw;
	@ViewById
	TextView msg_txvw;
	/**
	 * change_conf_btn is hidden in loadView, but conferenceChanged still keeps its label up to
	 * date.
	 */
	@ViewById
	Button next_btn, prev_btn, change_conf_btn;
	/**
	 * Stays null on layouts without a section gallery; loadView uses that null to decide whether
	 * to set up section switching at all.
	 */
	@ViewById
	Gallery menuGallery;
	/**
	 * showView makes exactly one of these seven containers visible at a time.
	 */
	@ViewById
	LinearLayout welcome_container, showcase_container, activity_container,
			hotel_container, transportation_container, faq_container,
			contact_container;
	@ViewById
	TextView overview_trans4_txvw;

	// social bar
	@ViewById
	Button fb_btn, tweet_btn, blog_btn, in_btn;

	// activity
	@ViewById
	TextView activity_cal1_txvw, activity_cal2_txvw, activity_cal3_txvw,
			activity_cal4_txvw, activity_cal5_txvw, activity_cal6_txvw,
			activity_cal7_txvw, activity_cal8_txvw, activity_cal9_txvw,
			activity_cal10_txvw, activity_cal11_txvw;

	// faq
	@ViewById
	LinearLayout save_date_container;
	/**
	 * Only the first five of these views have click handlers in this class.
	 */
	@ViewById
	TextView faq_cal1_btn, faq_cal2_btn, faq_cal3_btn, faq_cal4_btn,
			faq_cal5_btn, faq_cal6_btn, faq_cal7_btn, faq_cal8_btn, faq_cal9_btn;
	@ViewById
	Button sdate_cal1_btn, sdate_cal2_btn, sdate_cal3_btn, sdate_cal4_btn,
			sdate_cal5_btn, sdate_cal6_btn;

	// contact
	@ViewById
	TextView contact_call_txvw, contact_email_txvw;
	@ViewById
	Button contact_call_btn, contact_email_btn, contact_map_btn;

	// transportation
	@ViewById
	TextView trans_link1_txvw, trans_link2_txvw, trans_link3_txvw;
	@ViewById
	Button trans_link1_btn, trans_link2_btn, trans_link3_btn;

	// hotel
	@ViewById
	Button hotel_map01_btn, hotel_map1_btn, hotel_map2_btn, hotel_map3_btn,
			hotel_map4_btn, hotel_map5_btn, hotel_map6_btn, hotel_map7_btn,
			hotel_map8_btn, hotel_map9_btn, hotel_map10_btn, hotel_map11_btn,
			hotel_map12_btn, hotel_map13_btn, hotel_map14_btn, hotel_map15_btn,
			hotel_map16_btn, hotel_map17_btn, hotel_map18_btn;
	/**
	 * Their displayed text is the number that gets dialed, so callListenerSelf needs no tag on
	 * them; hotel_link1_txvw gets a URL tag instead.
	 */
	@ViewById
	TextView hotel_call01_btn, hotel_call1_btn, hotel_call2_btn,
			hotel_call3_btn, hotel_call4_btn, hotel_call5_btn,
			hotel_call6_btn, hotel_call7_btn, hotel_call8_btn,
			hotel_call10_btn, hotel_call11_btn, hotel_call12_btn,
			hotel_call13_btn, hotel_call14_btn, hotel_call15_btn,
			hotel_call16_btn, hotel_call17_btn, hotel_call18_btn,
			hotel_link1_txvw;
	@ViewById
	ViewPager overview_pager;

	/**
	 * Set to true only in loadView, and only when the gallery exists.
	 */
	boolean isDevice = false;
	/**
	 * Intro step, kept between 1 and 4 by next_btn and prev_btn; it starts at 1, where prev_btn is
	 * hidden.
	 */
	int currentOverviewItem = 1;

	@Override
	public void onResume() {
		// Re-applies the selected conference each time the screen returns to the foreground, so
		// the label follows a change made elsewhere.
		super.onResume();
		selectConference(change_conf_btn, app.confWhich);
	}

	@AfterViews
	void loadView() {
		// Without LinkMovementMethod, link spans in this text would be drawn but would not respond
		// to taps.
		overview_trans4_txvw.setMovementMethod(LinkMovementMethod.getInstance());

		change_conf_btn.setVisibility(View.GONE);
		selectConference(change_conf_btn, app.confWhich);
		// Assigned before initImageSwitcher is called.
		adImageSwitcher = findViewById(R.id.adImageSwitcher);
		initImageSwitcher();
		overview_pager.setAdapter(new OverviewAdapter(this));

		// A null gallery means this layout has no section menu; in that case the selection
		// listener is never attached and showView is never called from here.
		if (menuGallery != null) {
			isDevice = true;
			ArrayList<String> list = new ArrayList<String>();
			// The order of these labels must match the case numbers in showView: position 0 is
			// Welcome, 1 Activities, 2 FAQs, 3 Showcase, 4 Hotels, 5 Transportation, 6 Contact Us.
			// Adding a label means adding a case there as well.
			list.add("Welcome");
			list.add("Activities");
			list.add("FAQs");
			list.add("Showcase");
			list.add("Hotels");
			list.add("Transportation");
			list.add("Contact Us");
			menuGallery.setAdapter(new LabelAdapter(Overview.this, list));
			// With callbacks turned off during a fling, onItemSelected fires only once the gallery
			// comes to rest, instead of once for each label it passes.
			menuGallery.setCallbackDuringFling(false);
			menuGallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// The selected position goes straight to showView; for example,
							// selecting "Hotels" (position 4) shows only hotel_container.
							showView(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			// Clicks do nothing; switching sections depends on selection alone.
			menuGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			// On gallery layouts prev_btn starts hidden, which matches intro step 1.
			prev_btn.setVisibility(View.GONE);
		}

		// social
		blog_btn.setOnClickListener(linkListener);
		blog_btn.setTag("http://blog.conference.example/insider/");

		in_btn.setOnClickListener(linkListener);
		in_btn.setTag("http://linkd.in/example");

		fb_btn.setOnClickListener(linkListener);
		fb_btn.setTag("http://www.facebook.com/pages/Official-Example-Conference/1000000000?ref=ts");

		tweet_btn.setOnClickListener(linkListener);
		tweet_btn.setTag("http://twitter.com/ExampleConf");

		// hotel
		hotel_call01_btn.setOnClickListener(callListenerSelf);

		hotel_call1_btn.setOnClickListener(callListenerSelf);
		hotel_call2_btn.setOnClickListener(callListenerSelf);
		hotel_call3_btn.setOnClickListener(callListenerSelf);
		hotel_call4_btn.setOnClickListener(callListenerSelf);
		hotel_call5_btn.setOnClickListener(callListenerSelf);
		hotel_call6_btn.setOnClickListener(callListenerSelf);
		hotel_call7_btn.setOnClickListener(callListenerSelf);
		hotel_call8_btn.setOnClickListener(callListenerSelf);
		hotel_call10_btn.setOnClickListener(callListenerSelf);
		hotel_call11_btn.setOnClickListener(callListenerSelf);
		hotel_call12_btn.setOnClickListener(callListenerSelf);
		hotel_call13_btn.setOnClickListener(callListenerSelf);
		hotel_call14_btn.setOnClickListener(callListenerSelf);
		hotel_call15_btn.setOnClickListener(callListenerSelf);
		hotel_call16_btn.setOnClickListener(callListenerSelf);
		hotel_call17_btn.setOnClickListener(callListenerSelf);
		hotel_call18_btn.setOnClickListener(callListenerSelf);

		hotel_link1_txvw.setOnClickListener(linkListener);
		hotel_link1_txvw.setTag("http://www.visitsandiego.com");

		// Each map button's tag is a number that mapListener parses and passes to loadMap; the
		// value is the button's suffix plus two, so hotel_map01_btn carries 2 and hotel_map5_btn
		// carries 7.
		hotel_map01_btn.setTag("2");
		hotel_map01_btn.setOnClickListener(mapListener);
		hotel_map1_btn.setTag("3");
		hotel_map1_btn.setOnClickListener(mapListener);
		hotel_map2_btn.setTag("4");
		hotel_map2_btn.setOnClickListener(mapListener);
		hotel_map3_btn.setTag("5");
		hotel_map3_btn.setOnClickListener(mapListener);
		hotel_map4_btn.setTag("6");
		hotel_map4_btn.setOnClickListener(mapListener);
		hotel_map5_btn.setTag("7");
		hotel_map5_btn.setOnClickListener(mapListener);
		hotel_map6_btn.setTag("8");
		hotel_map6_btn.setOnClickListener(mapListener);
		hotel_map7_btn.setTag("9");
		hotel_map7_btn.setOnClickListener(mapListener);
		hotel_map8_btn.setTag("10");
		hotel_map8_btn.setOnClickListener(mapListener);
		hotel_map9_btn.setTag("11");
		hotel_map9_btn.setOnClickListener(mapListener);
		hotel_map10_btn.setTag("12");
		hotel_map10_btn.setOnClickListener(mapListener);
		hotel_map11_btn.setTag("13");
		hotel_map11_btn.setOnClickListener(mapListener);
		hotel_map12_btn.setTag("14");
		hotel_map12_btn.setOnClickListener(mapListener);
		hotel_map13_btn.setTag("15");
		hotel_map13_btn.setOnClickListener(mapListener);
		hotel_map14_btn.setTag("16");
		hotel_map14_btn.setOnClickListener(mapListener);
		hotel_map15_btn.setTag("17");
		hotel_map15_btn.setOnClickListener(mapListener);
		hotel_map16_btn.setTag("18");
		hotel_map16_btn.setOnClickListener(mapListener);
		hotel_map17_btn.setTag("19");
		hotel_map17_btn.setOnClickListener(mapListener);
		hotel_map18_btn.setTag("20");
		hotel_map18_btn.setOnClickListener(mapListener);

		// transportation
		trans_link1_btn.setTag("http://www.hertz.com");
		trans_link1_btn.setOnClickListener(linkListener);
		trans_link2_btn.setTag("http://www.enterprise.com");
		trans_link2_btn.setOnClickListener(linkListener);
		trans_link3_btn.setTag("http://www.avis.com");
		trans_link3_btn.setOnClickListener(linkListener);
		trans_link1_txvw.setTag("http://www.hertz.com");
		trans_link1_txvw.setOnClickListener(linkListener);
		trans_link2_txvw.setTag("http://www.enterprise.com");
		trans_link2_txvw.setOnClickListener(linkListener);
		trans_link3_txvw.setTag("http://www.avis.com");
		trans_link3_txvw.setOnClickListener(linkListener);

		// contact us
		contact_call_btn.setTag("5555550100");
		contact_call_btn.setOnClickListener(callListener);
		contact_email_btn.setTag("info@conference.example");
		contact_email_btn.setOnClickListener(emailListener);
		contact_call_txvw.setTag("5555550100");
		contact_call_txvw.setOnClickListener(callListener);
		contact_email_txvw.setTag("info@conference.example");
		contact_email_txvw.setOnClickListener(emailListener);
	}

	// handlers for content
	View.OnClickListener callListener = new View.OnClickListener() {
		public void onClick(View v) {
			call(v.getTag().toString());
		}
	};

	// handler for content
	View.OnClickListener callListenerSelf = new View.OnClickListener() {
		public void onClick(View v) {
			call(((TextView) v).getText().toString());
		}
	};

	/**
	 * Opens the URL string stored in the clicked view's tag through the base-class loadBrowser.
	 */
	View.OnClickListener linkListener = new View.OnClickListener() {
		public void onClick(View v) {
			loadBrowser(v.getTag().toString());
		}
	};

	/**
	 * Passes the address in the clicked view's tag to the base-class email helper.
	 */
	View.OnClickListener emailListener = new View.OnClickListener() {
		public void onClick(View v) {
			email(v.getTag().toString());
		}
	};

	/**
	 * The tag must hold a decimal integer, or Integer.parseInt throws NumberFormatException; for
	 * example, tag "12" becomes loadMap(12).
	 */
	View.OnClickListener mapListener = new View.OnClickListener() {
		public void onClick(View v) {
			loadMap(Integer.parseInt(v.getTag().toString()));
		}
	};

	@Click
	void contact_map_btn() {
		// Map_ reads its extras by these key strings, so the names and value types here must match
		// what it expects.
		Intent m = new Intent(this, Map_.class);
		m.putExtra("MARKER_TYPE", 1);
		m.putExtra("FLOOR", 0);
		// Web Mercator x,y
		m.putExtra("X", -13042319.5986440);
		m.putExtra("Y", 3856352.0859190);
		m.putExtra("GOTO", true);
		m.putExtra("SR", 3857);
		// Desired Spatial Reference of the location x,y
		// Web Mercator is 3857
		// Geographic is 4326
		startActivity(m);
	}

	/**
	 * Moves one intro step forward and sets the image, message and button visibility for the new
	 * step. For example, step 3 becomes 4, shows key_message_four, and hides next_btn because
	 * there is no further step.
	 */
	@Click
	void next_btn() {

		if (currentOverviewItem == 1) {
			currentOverviewItem++;
			next_btn.setVisibility(View.VISIBLE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_two);
			msg_txvw.setText(R.string.overview_sneak_peek);
		} else if (currentOverviewItem == 2) {
			currentOverviewItem++;
			next_btn.setVisibility(View.VISIBLE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_three);
			msg_txvw.setText(R.string.overview_discover);
		} else if (currentOverviewItem == 3) {
			currentOverviewItem++;
			next_btn.setVisibility(View.GONE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_four);
			msg_txvw.setText(R.string.overview_explore);
		} else if (currentOverviewItem == 4) {
			next_btn.setVisibility(View.GONE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_four);
			msg_txvw.setText(R.string.overview_explore);
		}
	}

	/**
	 * Mirrors next_btn going backward; from step 2 it returns to 1 and hides prev_btn, and at step
	 * 1 it only re-applies the first screen.
	 */
	@Click
	void prev_btn() {
		if (currentOverviewItem == 2) {
			currentOverviewItem--;
			prev_btn.setVisibility(View.GONE);
			next_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_one);
			msg_txvw.setText(R.string.overview_welcome);
		} else if (currentOverviewItem == 3) {
			currentOverviewItem--;
			next_btn.setVisibility(View.VISIBLE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_two);
			msg_txvw.setText(R.string.overview_sneak_peek);
		} else if (currentOverviewItem == 4) {
			currentOverviewItem--;
			next_btn.setVisibility(View.VISIBLE);
			prev_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_three);
			msg_txvw.setText(R.string.overview_discover);
		} else if (currentOverviewItem == 1) {
			prev_btn.setVisibility(View.GONE);
			next_btn.setVisibility(View.VISIBLE);
			key_imgvw.setImageResource(R.drawable.key_message_one);
			msg_txvw.setText(R.string.overview_welcome);
		}
	}

	/**
	 * Starts Map_ without any extras, unlike contact_map_btn.
	 */
	@Click
	void map_btn() {
		Intent m = new Intent(this, Map_.class);
		startActivity(m);
	}

	/**
	 * Takes a gallery position from 0 to 6 and sets all seven containers, so the previous section
	 * is hidden without needing to know which it was. Any other value falls to default and leaves
	 * the visibility unchanged.
	 */
	void showView(int view) {
		switch (view) {
		case 0: // WELCOME
			welcome_container.setVisibility(View.VISIBLE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.GONE);
			break;
		case 1: // ACTIVITY
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.VISIBLE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.GONE);
			break;
		case 2: // FAQs
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.VISIBLE);
			contact_container.setVisibility(View.GONE);
			break;
		case 3: // SHOWCASE
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.VISIBLE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.GONE);
			break;
		case 4: // HOTELS
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.VISIBLE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.GONE);
			break;
		case 5: // TRANSPORTATION
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.VISIBLE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.GONE);
			break;
		case 6: // CONTACT
			welcome_container.setVisibility(View.GONE);
			showcase_container.setVisibility(View.GONE);
			activity_container.setVisibility(View.GONE);
			hotel_container.setVisibility(View.GONE);
			transportation_container.setVisibility(View.GONE);
			faq_container.setVisibility(View.GONE);
			contact_container.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * ACTION_EDIT with the event MIME type asks an installed calendar app to open an event editor.
	 * beginTime and endTime are epoch milliseconds from getTimeInMillis, and title and description
	 * start out empty. The three-argument calls here run from one day value to the next, and 100
	 * is the request code passed to startActivityForResult.
	 */
	@Click
	void activity_cal1_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(24, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(25, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal2_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description",
				"");
		// The five-argument form keeps the same first three values for begin and end and differs
		// only in the last two, giving a span within a single day.
		intent.putExtra("beginTime", getTimeInMillis(24, 6, 2012, 8, 30));
		intent.putExtra("endTime", getTimeInMillis(24, 6, 2012, 12, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal3_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description",
				"");
		intent.putExtra("beginTime", getTimeInMillis(24, 6, 2012, 13, 30));
		intent.putExtra("endTime", getTimeInMillis(24, 6, 2012, 17, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal4_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(26, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal5_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description",
				"");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012, 8, 30));
		intent.putExtra("endTime", getTimeInMillis(25, 6, 2012, 12, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal6_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description",
				"");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012, 13, 30));
		intent.putExtra("endTime", getTimeInMillis(25, 6, 2012, 17, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal7_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(26, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(27, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal8_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description",
				"");
		intent.putExtra("beginTime", getTimeInMillis(26, 6, 2012, 8, 30));
		intent.putExtra("endTime", getTimeInMillis(26, 6, 2012, 12, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal9_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(26, 6, 2012, 13, 30));
		intent.putExtra("endTime", getTimeInMillis(26, 6, 2012, 16, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal10_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012, 16, 0));
		intent.putExtra("endTime", getTimeInMillis(25, 6, 2012, 18, 0));
		startActivityForResult(intent, 100);
	}

	@Click
	void activity_cal11_txvw() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		// The only activity entry whose span ends before the morning sessions in
		// activity_cal5_txvw begin.
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012, 6, 45));
		intent.putExtra("endTime", getTimeInMillis(25, 6, 2012, 7, 45));
		startActivityForResult(intent, 100);
	}

	// these in webmercator
	@Click
	void showcase_map_btn() {
		loadMap(3, 0, -13042496.3522740, 3856466.915417, true, 3857);
	}

	@Click
	void faq_cal1_btn() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(23, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(24, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void faq_cal2_btn() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(26, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void faq_cal3_btn() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(25, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(26, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void faq_cal4_btn() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		intent.putExtra("beginTime", getTimeInMillis(26, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(27, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void faq_cal5_btn() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", "");
		intent.putExtra("description", "");
		// The only calendar entry spanning more than one day step: its begin value is three days
		// before its end value.
		intent.putExtra("beginTime", getTimeInMillis(24, 6, 2012));
		intent.putExtra("endTime", getTimeInMillis(27, 6, 2012));
		startActivityForResult(intent, 100);
	}

	@Click
	void change_conf_btn() {
		handleConfClick();
	}

	@Override
	void conferenceChanged(CharSequence conf) {
		change_conf_btn.setText(conf);
	}

	/**
	 * Adapter for the section gallery's labels. Each position stands for its own item and id.
	 */
	public class LabelAdapter extends BaseAdapter {
		/**
		 * Never assigned or read within this class.
		 */
		int mGalleryItemBackground;
		private Context mContext;
		private ArrayList<String> mLabels;

		/**
		 * Keeps the caller's list itself, so count and labels follow any later changes to that
		 * list.
		 */
		public LabelAdapter(Context c, ArrayList<String> items) {
			mContext = c;
			mLabels = items;
		}

		@Override
		public int getCount() {
			return mLabels.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the label text; callers that need the text must look
			// it up in mLabels.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Creates a new TextView on every call and ignores convertView, so nothing is
			// recycled.
			TextView label = new TextView(mContext);
			label.setTextAppearance(getApplicationContext(), R.style.boldText);
			label.setText(mLabels.get(position));
			// Gallery.LayoutParams takes sizes in pixels, so each label is 200 by 50 pixels
			// whatever the screen density.
			label.setLayoutParams(new Gallery.LayoutParams(200, 50));
			label.setPadding(6, 6, 6, 6);
			label.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			return label;
		}
	}
}
