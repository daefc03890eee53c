/*
 * Starts MapServerStub on port 8399, or carries on when the port is taken. It then finds the
 * launcher activity through the package manager, runs it under Robolectric, and prints its visible
 * view tree to standard output.
 */
package com.esri.webops.UC2012;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mapserver.MapServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

/**
 * The start command (see README): starts the map server stand-in, launches the manifest's
 * MAIN/LAUNCHER activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		try {
			System.out.println("Map server stand-in at " + MapServerStub.start(8399).getRoot());
		} catch (BindException alreadyRunning) {
			System.out.println("Map server stand-in already running on port 8399");
		}
		// the app has two launcher entries: -Dscreen=ExhibitsHours_ picks the other one
		String wanted = System.getProperty("screen", "Overview_");
		Intent launcher = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			// The first launcher entry is always kept, and any later entry whose class ends with
			// "." plus the wanted name replaces it. If none matches, the first one stays.
			if (launcher == null || info.activityInfo.name.endsWith("." + wanted)) {
				launcher = new Intent(Intent.ACTION_MAIN).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		// If no launcher entry resolved at all, launcher is still null here and this line throws.
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		System.out.println("Screen " + screen.getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the application's own resource package, are looked up
		// by name. Framework and generated ids print as empty.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		// Only text views and views with an app id are printed and indent their children. Other
		// groups pass their children through at the same indent.
		if (view instanceof TextView || id.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
