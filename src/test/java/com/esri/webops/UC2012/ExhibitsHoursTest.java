/*
 * Drives the ExhibitsHours screen under Robolectric. It checks that exactly one of four conference
 * containers is visible, and that it follows the conference picked in the dialog or stored on the
 * app.
 */
package com.esri.webops.UC2012;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExhibitsHoursTest {

	/**
	 * A container counts only if it is VISIBLE when it is the given one and GONE otherwise, so
	 * INVISIBLE fails.
	 */
	static void assertShown(ExhibitsHours screen, View shown) {
		for (View container : new View[] { screen.iuc_container, screen.buc_container, screen.euc_container, screen.huc_container }) {
			assertEquals(container == shown ? View.VISIBLE : View.GONE, container.getVisibility());
		}
	}

	@Test
	public void opensOnTheChosenConference() {
		ExhibitsHours_ screen = Robolectric.buildActivity(ExhibitsHours_.class).setup().get();
		assertEquals(View.GONE, screen.map_btn.getVisibility());
		assertEquals("International User Conference", screen.change_conf_btn.getText());
		assertShown(screen, screen.iuc_container);
	}

	@Test
	public void changingTheConferenceSwitchesTheContainer() {
		ActivityController<ExhibitsHours_> controller = Robolectric.buildActivity(ExhibitsHours_.class).setup();
		ExhibitsHours_ screen = controller.get();
		// Dialog item i maps to codes[i] and containers[i]; for example, item 2 gives confWhich 5
		// and huc_container.
		int[] codes = { 1, 2, 5, 6 };
		View[] containers = { screen.iuc_container, screen.buc_container, screen.huc_container, screen.euc_container };
		for (int i = 3; i >= 0; i--) {
			screen.change_conf_btn.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertEquals(codes[i], screen.app.confWhich);
			assertShown(screen, containers[i]);
		}
		// confWhich is changed while paused, and the label and container after resume show that
		// the screen rereads it on resume.
		controller.pause();
		screen.app.confWhich = 5;
		controller.resume();
		assertEquals("Homeland Security Summit", screen.change_conf_btn.getText());
		assertShown(screen, screen.huc_container);
	}
}
