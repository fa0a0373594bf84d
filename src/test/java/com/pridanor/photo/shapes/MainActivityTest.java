/*
 * Covers the home screen: its two buttons start BackChangerActivity and MyGallery, back goes
 * through StartAppAd once and finishes, and the share button sends Constant.AppUrl as plain text
 * through a chooser. A last test builds every screen online and then offline, and checks that each
 * holds an AdView and hides its ad area when there is no network.
 */
package com.pridanor.photo.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.pridanor.photo.shapes.constant.Constant;
import com.pridanor.photo.shapes.gallery.ImageDetail;
import com.pridanor.photo.shapes.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeButtonsOpenEditorAndGalleryAndBackFinishes() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.startBtn).performClick();
		assertEquals(BackChangerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.myWork).performClick();
		assertEquals(MyGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.onBackPressed();
		// StartAppAd logs one line under this tag per call, so a size of 1 shows onBackPressed
		// reached it exactly once.
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").size() == 1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheStoreLinkThroughAChooser() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.moreBtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.AppUrl));
	}

	@Test
	public void everyScreenHoldsTheBannerAndHidesItsAreaOffline() {
		Activity home = Robolectric.setupActivity(MainActivity.class);
		// The home screen's ad container is adlayout with a lower-case l, unlike the adLayout of
		// the other screens.
		assertTrue(((ViewGroup) home.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		Class<?>[] screens = {GridActivity.class, BackChangerActivity.class, BackGroundCategory.class, MyGallery.class, ImageDetail.class};
		// Online runs first, because the offline step removes the active network for the rest of
		// this test.
		for (boolean online : new boolean[] {true, false}) {
			if (!online) {
				// With no active network info every screen built afterwards must hide its ad area.
				shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
			}
			for (Class<?> screen : screens) {
				Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
				assertTrue(((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
				// The screen's name is the assertion message, so a failure names the screen.
				assertEquals(screen.getName(), online ? View.VISIBLE : View.GONE, activity.findViewById(R.id.AddRelativeLayout).getVisibility());
			}
		}
	}
}
