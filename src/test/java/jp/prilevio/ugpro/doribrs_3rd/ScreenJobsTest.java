/*
 * Robolectric tests of the game screen's outer jobs. They cover menu items that load pages or
 * reload, and a finish dialog whose two buttons log out or finish. They also cover an outside VIEW
 * link, the clock and battery icon, display settings applied on resume, what pause and destroy do
 * to the assist, analytics and battery listening, and the ad slot. battery sends a level-only
 * battery broadcast, and batteryIcon reads back the resource of the status icon.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The game screen's menu, outside links, status corner, display options, lifecycle and ad slot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdleWebViewShadow.class)
public class ScreenJobsTest extends GameScreenCase {
	void battery(int level) {
		// The broadcast carries only a level, and the icons expected below change between levels
		// 89 and 90.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		idle();
	}

	int batteryIcon() {
		return shadowOf(((ImageView) activity.findViewById(R.id.imageView_time)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void menuItemsLoadTheirPagesReloadAndFinishOrLogOut() {
		start();
		// Each pair is a menu item and the string resource holding the URL it must load.
		int[][] pages = { { R.id.item_gacha, R.string.url_gacha }, { R.id.item_req, R.string.url_req },
				{ R.id.item_etc, R.string.url_etc } };
		for (int[] page : pages) {
			shadowOf(activity).clickMenuItem(page[0]);
			assertEquals(activity.getString(page[1]), lastUrl());
		}
		shadowOf(activity).clickMenuItem(R.id.item_reload);
		assertEquals(1, shadowOf(web()).getReloadInvocations());

		shadowOf(activity).clickMenuItem(R.id.item_finish);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button loads the logoff page and leaves the screen open. The positive one
		// finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.url_logoff), lastUrl());
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.item_finish);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLinkFromOutsideLoadsInTheRunningScreen() {
		start();
		String link = SITE + "card&act=view&type=hunter&id=9";
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		assertEquals(link, lastUrl());
		// An intent with no data leaves the current page alone.
		controller.newIntent(new Intent(Intent.ACTION_MAIN));
		assertEquals(link, lastUrl());
	}

	@Test
	public void statusCornerShowsTheClockAsSetAndTheBatteryByLevel() {
		start();
		TextView clock = activity.findViewById(R.id.digitalClock2);
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		// Level 90 shows the full icon and 89 drops to the 80 icon.
		battery(90);
		assertEquals(R.drawable.stat_sys_battery_100, batteryIcon());
		battery(89);
		assertEquals(R.drawable.stat_sys_battery_80, batteryIcon());

		// Clock settings take effect on resume. Turning seconds off shortens the text to HH:mm,
		// and turning is_visible_Clock off hides the whole clock corner.
		prefs().putBoolean("is_show_second", false).putBoolean("is_visible_Clock", false).commit();
		controller.pause().resume();
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutClock).getVisibility());
	}

	@Test
	public void displayOptionsApplyOnResume() {
		start();
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		LinearLayout bar = activity.findViewById(R.id.linearLayout1);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The button bar is 38 scaled pixels high by default and 52 with is_large_button. At
		// density 2 that is 76 and 104 pixels.
		assertEquals((int) (38 * density), bar.getLayoutParams().height);
		// Form data is neither saved nor kept unless is_auto_complete is on.
		assertFalse(web().getSettings().getSaveFormData());
		assertTrue(shadowOf(web()).wasClearFormDataCalled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

		prefs().putBoolean("is_full_screen", false).putBoolean("is_large_button", true)
				.putBoolean("is_auto_complete", true).putBoolean("is_fixed_Orientation", true).commit();
		controller.pause().resume();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals((int) (52 * density), bar.getLayoutParams().height);
		assertTrue(web().getSettings().getSaveFormData());
		// A fixed orientation follows the current configuration: portrait here, then landscape
		// after the +land qualifier and another resume.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.pause().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void pauseStopsTheAssistDispatchesHitsAndStopsListeningToTheBattery() {
		prefs().putBoolean("is_auto_enable", true).commit();
		start();
		ShadowLog.clear();
		// The left arrow click queues an analytics event. It reaches the log only at pause.
		activity.findViewById(R.id.button_left).performClick();
		show(DUNGEON_TOP, NEXT_LINK);
		View assist = activity.findViewById(R.id.button_tanken);
		assist.performClick();
		battery(50);
		assertTrue(dispatchedHits(), dispatchedHits().isEmpty());

		controller.pause();
		assertEquals(R.drawable.my_style2, backgroundRes(assist));
		assertTrue(dispatchedHits(), dispatchedHits().contains("event Button/←/onClick/1\n"));
		// Level 5 after pause still shows the 40 icon left by level 50, so the broadcast was not
		// received.
		battery(5);
		assertEquals(R.drawable.stat_sys_battery_40, batteryIcon());

		// After stop and destroy, a new page view and a dispatch leave the log empty.
		controller.stop().destroy();
		GoogleAnalyticsTracker.getInstance().trackPageView("/after");
		ShadowLog.clear();
		GoogleAnalyticsTracker.getInstance().dispatch();
		assertEquals("", dispatchedHits());
	}

	@Test
	public void adSlotHoldsTheAdViewAtABannersHeight() {
		start();
		LinearLayout slot = activity.findViewById(R.id.linearLayout_ad);
		// The ad slot is 50 scaled pixels high and holds an AdView as its first child.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().scaledDensity), slot.getLayoutParams().height);
		LinearLayout main = activity.findViewById(R.id.linearLayout_admain);
		assertTrue(main.getChildAt(0) instanceof AdView);
	}
}
