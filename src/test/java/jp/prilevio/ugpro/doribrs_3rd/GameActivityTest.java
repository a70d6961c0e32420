package jp.prilevio.ugpro.doribrs_3rd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdleWebViewShadow.class)
public class GameActivityTest {
	@Test
	public void launchOpensTheSetWebViewsAndAsksForMyPage() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("webview_cnt", "3").commit();
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper_web);
		assertEquals(3, flipper.getChildCount());
		assertEquals(activity.getString(R.string.url_my_home),
				shadowOf((WebView) flipper.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void helpMenuOpensTheSettingsScreen() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.item_help);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrefActivity.class.getName(), started.getComponent().getClassName());
		PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, started).setup().get();
		ListPreference dungeon = (ListPreference) settings.findPreference("select_dungion_url");
		assertEquals("ダンジョン17-3", dungeon.getSummary());
	}
}
