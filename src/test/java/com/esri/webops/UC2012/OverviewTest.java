/*
 * Exercises the Overview screen under Robolectric on a fresh activity per test. It covers the
 * key-message walk, the gallery's section switching, and the intents its buttons and texts start:
 * browser, dialer, mail, calendar and map. It also covers the conference dialog, the pager pages
 * and the timed sponsor rotation.
 */
package com.esri.webops.UC2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.acra.ErrorReporter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
	Overview_ overview;

	@Before
	public void start() {
		overview = Robolectric.buildActivity(Overview_.class).setup().get();
	}

	Intent clickAndGetIntent(int id) {
		// Each call takes the next started activity from the shadow's queue, so an earlier click's
		// intent is never seen again; a click that starts nothing gives null.
		overview.findViewById(id).performClick();
		return shadowOf(overview).getNextStartedActivity();
	}

	int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsWelcomeSection() {
		// Startup installs the ACRA ErrorReporter as the default uncaught-exception handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
		assertEquals(R.drawable.key_message_one, imageOf(overview.key_imgvw));
		assertEquals(overview.getString(R.string.overview_welcome), overview.msg_txvw.getText().toString());
		assertEquals(View.GONE, overview.prev_btn.getVisibility());
		assertEquals(View.VISIBLE, overview.welcome_container.getVisibility());
		assertEquals(7, overview.menuGallery.getAdapter().getCount());
		// The gallery has seven entries, and the last, at index 6, is Contact Us.
		assertEquals("Contact Us", ((TextView) overview.menuGallery.getAdapter().getView(6, null, overview.menuGallery)).getText());
		assertEquals(View.GONE, overview.change_conf_btn.getVisibility());
		assertEquals("International User Conference", overview.change_conf_btn.getText());
	}

	@Test
	public void keyMessagesWalkFromOneToFour() {
		// The fourth click expects image four again, so stepping past the last message leaves it
		// in place.
		int[] images = { R.drawable.key_message_two, R.drawable.key_message_three, R.drawable.key_message_four, R.drawable.key_message_four };
		int[] texts = { R.string.overview_sneak_peek, R.string.overview_discover, R.string.overview_explore, R.string.overview_explore };
		for (int i = 0; i < 4; i++) {
			overview.next_btn.performClick();
			assertEquals(images[i], imageOf(overview.key_imgvw));
			assertEquals(overview.getString(texts[i]), overview.msg_txvw.getText().toString());
			assertEquals(View.VISIBLE, overview.prev_btn.getVisibility());
			// next disappears once message four is shown, from the third click on.
			assertEquals(i >= 2 ? View.GONE : View.VISIBLE, overview.next_btn.getVisibility());
		}
		int[] back = { R.drawable.key_message_three, R.drawable.key_message_two, R.drawable.key_message_one, R.drawable.key_message_one };
		for (int i = 0; i < 4; i++) {
			overview.prev_btn.performClick();
			assertEquals(back[i], imageOf(overview.key_imgvw));
			assertEquals(View.VISIBLE, overview.next_btn.getVisibility());
			// Going back mirrors it: prev disappears once message one is reached, and a further
			// click stays there.
			assertEquals(i >= 2 ? View.GONE : View.VISIBLE, overview.prev_btn.getVisibility());
		}
		assertEquals(overview.getString(R.string.overview_welcome), overview.msg_txvw.getText().toString());
	}

	@Test
	public void selectingASectionShowsOnlyItsContainer() {
		View[] containers = { overview.welcome_container, overview.activity_container, overview.faq_container,
				overview.showcase_container, overview.hotel_container, overview.transportation_container,
				overview.contact_container };
		for (int position = 6; position >= 0; position--) {
			overview.menuGallery.setSelection(position);
			// The selection reaches the screen through a posted message, so the looper is idled
			// before the containers are checked.
			shadowOf(overview.getMainLooper()).idle();
			for (int i = 0; i < containers.length; i++) {
				assertEquals(i == position ? View.VISIBLE : View.GONE, containers[i].getVisibility());
			}
		}
	}

	@Test
	public void linksOpenTheBrowserAtTheirTag() {
		int[] ids = { R.id.fb_btn, R.id.tweet_btn, R.id.blog_btn, R.id.in_btn, R.id.hotel_link1_txvw, R.id.trans_link1_btn,
				R.id.trans_link2_btn, R.id.trans_link3_btn, R.id.trans_link1_txvw, R.id.trans_link2_txvw, R.id.trans_link3_txvw };
		for (int id : ids) {
			Intent intent = clickAndGetIntent(id);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// A link's target is the view's tag, sent as the data of an ACTION_VIEW intent.
			assertEquals(overview.findViewById(id).getTag(), intent.getDataString());
		}
		assertEquals("http://twitter.com/ExampleConf", overview.tweet_btn.getTag());
	}

	@Test
	public void callsAndMailReachTheirNumberAndAddress() {
		for (int id : new int[] { R.id.contact_call_btn, R.id.contact_call_txvw }) {
			Intent intent = clickAndGetIntent(id);
			assertEquals(Intent.ACTION_DIAL, intent.getAction());
			assertEquals("tel:5555550100", intent.getDataString());
		}
		TextView[] hotels = { overview.hotel_call01_btn, overview.hotel_call1_btn, overview.hotel_call8_btn, overview.hotel_call18_btn };
		for (TextView hotel : hotels) {
			Intent intent = clickAndGetIntent(hotel.getId());
			// Each hotel dials the number shown as its button text.
			assertEquals("tel:" + hotel.getText(), intent.getDataString());
		}
		// Two hotels show different numbers, so the buttons do not share one number.
		assertNotEquals(overview.hotel_call1_btn.getText(), overview.hotel_call2_btn.getText());
		for (int id : new int[] { R.id.contact_email_btn, R.id.contact_email_txvw }) {
			assertEquals("mailto:info@conference.example", clickAndGetIntent(id).getDataString());
		}
	}

	static long local(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds, milliseconds and any leftover fields, so the value is exact for
		// midnight or the given minute. The time is taken in the default zone, and July is month 6
		// in Calendar.
		c.clear();
		c.set(2012, Calendar.JULY, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void calendarEntriesCarryTheirTimes() {
		Intent intent = clickAndGetIntent(R.id.activity_cal1_txvw);
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals("vnd.android.cursor.item/event", intent.getType());
		// The first activity entry runs from midnight of the 24th to midnight of the 25th.
		assertEquals(local(24, 0, 0), intent.getLongExtra("beginTime", 0));
		assertEquals(local(25, 0, 0), intent.getLongExtra("endTime", 0));
		intent = clickAndGetIntent(R.id.activity_cal11_txvw);
		// activity_cal11 runs from 6:45 to 7:45 on the 25th.
		assertEquals(local(25, 6, 45), intent.getLongExtra("beginTime", 0));
		assertEquals(local(25, 7, 45), intent.getLongExtra("endTime", 0));
		intent = clickAndGetIntent(R.id.faq_cal5_btn);
		assertEquals(local(24, 0, 0), intent.getLongExtra("beginTime", 0));
		assertEquals(local(27, 0, 0), intent.getLongExtra("endTime", 0));
		int[] ids = { R.id.activity_cal2_txvw, R.id.activity_cal3_txvw, R.id.activity_cal4_txvw, R.id.activity_cal5_txvw,
				R.id.activity_cal6_txvw, R.id.activity_cal7_txvw, R.id.activity_cal8_txvw, R.id.activity_cal9_txvw,
				R.id.activity_cal10_txvw, R.id.faq_cal1_btn, R.id.faq_cal2_btn, R.id.faq_cal3_btn, R.id.faq_cal4_btn };
		for (int id : ids) {
			intent = clickAndGetIntent(id);
			long begin = intent.getLongExtra("beginTime", 0);
			long end = intent.getLongExtra("endTime", 0);
			// The other entries are only bounded: each starts no earlier than the 23rd, lasts a
			// positive time and ends by midnight of the 27th.
			assertTrue(local(23, 0, 0) <= begin && begin < end && end <= local(27, 0, 0));
		}
	}

	@Test
	public void mapButtonsOpenTheMapScreen() {
		Intent intent = clickAndGetIntent(R.id.map_btn);
		assertEquals(Map_.class.getName(), intent.getComponent().getClassName());
		// The plain map button starts Map_ with no extras at all.
		assertNull(intent.getExtras());
		intent = clickAndGetIntent(R.id.contact_map_btn);
		assertEquals(1, intent.getIntExtra("MARKER_TYPE", 0));
		assertEquals(-13042319.5986440, intent.getDoubleExtra("X", 0), 1e-6);
		// The contact target is in Web Mercator, given as wkid 3857.
		assertEquals(3857, intent.getIntExtra("SR", 0));
		assertTrue(intent.getBooleanExtra("GOTO", false));
		intent = clickAndGetIntent(R.id.showcase_map_btn);
		assertEquals(3, intent.getIntExtra("MARKER_TYPE", 0));
		assertEquals(3856466.915417, intent.getDoubleExtra("Y", 0), 1e-6);
		assertTrue(intent.getBooleanExtra("GOTO", false));
		View[] hotels = { overview.hotel_map01_btn, overview.hotel_map1_btn, overview.hotel_map9_btn, overview.hotel_map18_btn };
		// The hotel buttons map 01 to 2, and n to n + 2 for the others, each with MARKER_TYPE as
		// the only extra.
		int[] markers = { 2, 3, 11, 20 };
		for (int i = 0; i < hotels.length; i++) {
			intent = clickAndGetIntent(hotels[i].getId());
			assertEquals(Map_.class.getName(), intent.getComponent().getClassName());
			assertEquals(1, intent.getExtras().size());
			assertEquals(markers[i], intent.getIntExtra("MARKER_TYPE", 0));
		}
	}

	@Test
	public void choosingAConferenceSetsItEverywhere() {
		overview.change_conf_btn.performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(4, dialog.getItems().length);
		// Item 3 of the four stores code 6 on the App and relabels the button.
		dialog.clickOnItem(3);
		assertEquals(6, ((App) overview.getApplication()).confWhich);
		assertEquals("Education Conference", overview.change_conf_btn.getText());
	}

	@Test
	public void overviewPagesToggleBetweenImageAndMessage() {
		assertEquals(4, overview.overview_pager.getAdapter().getCount());
		// Page 2 of the four holds key_message_three.
		View page = (View) overview.overview_pager.getAdapter().instantiateItem(overview.overview_pager, 2);
		View image = page.findViewById(R.id.key_imgvw);
		View message = page.findViewById(R.id.msg_container);
		assertEquals(R.drawable.key_message_three, imageOf((ImageView) image));
		// Each tap on the home container swaps the image and the message. The message appears with
		// an animation and hides again on the second tap.
		page.findViewById(R.id.home_container).performClick();
		assertEquals(View.GONE, image.getVisibility());
		assertEquals(View.VISIBLE, message.getVisibility());
		assertTrue(message.getAnimation() != null);
		page.findViewById(R.id.home_container).performClick();
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, message.getVisibility());
	}

	/** The switcher keeps two image views; the logo last put up is on one of them. */
	boolean showsLogo(int logo) {
		for (int i = 0; i < 2; i++) {
			// A child with no drawable yet is skipped before its resource id is read.
			Object drawable = ((ImageView) overview.adImageSwitcher.getChildAt(i)).getDrawable();
			if (drawable != null && imageOf((ImageView) overview.adImageSwitcher.getChildAt(i)) == logo) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sponsorAdsRotateAndStartOver() {
		int[] logos = { R.drawable.accela_logo_shadow, R.drawable.altus_logo_shadow, R.drawable.amazon_logo_shadow, R.drawable.accela_logo_shadow };
		for (int i = 0; i < 4; i++) {
			// The first step idles for 0 ms to run what is already due, and each later step
			// advances one AD_DELAY. After three logos the rotation wraps back to the first.
			shadowOf(overview.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : BaseActivity.AD_DELAY));
			assertTrue(showsLogo(logos[i]));
		}
		// After the wrap, the two children hold the third and first logos, so the second is gone.
		assertFalse(showsLogo(R.drawable.altus_logo_shadow));
	}
}
