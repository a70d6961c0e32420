/*
 * Robolectric tests of the game screen as the launcher opens it. They check that the number of web
 * views follows the webview_cnt setting, that the first page loaded is the home page, and that the
 * help menu item starts the settings screen with the dungeon summary filled in.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the game screen as the launcher opens it, and the way to the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdleWebViewShadow.class)
public class GameActivityTest extends GameScreenCase {
	@Test
	public void launchOpensTheSetWebViewsAndAsksForMyPage() {
		// webview_cnt is stored as a string, as a list preference saves it. The flipper is
		// expected to hold one WebView for each unit of the count.
		prefs().putString("webview_cnt", "3").commit();
		start();

		assertEquals(3, ((ViewFlipper) activity.findViewById(R.id.viewFlipper_web)).getChildCount());
		assertEquals(activity.getString(R.string.url_my_home), lastUrl());
	}

	@Test
	public void helpMenuOpensTheSettingsScreen() {
		start();
		shadowOf(activity).clickMenuItem(R.id.item_help);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrefActivity.class.getName(), started.getComponent().getClassName());
		// The captured intent is replayed through a new controller, so the settings screen is
		// built exactly as the menu item asked for it.
		PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, started).setup().get();
		ListPreference dungeon = (ListPreference) settings.findPreference("select_dungion_url");
		assertEquals("ダンジョン17-3", dungeon.getSummary());
	}
}
