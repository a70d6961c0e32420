/*
 * Robolectric tests of the settings screen. They check that each key the game reads exists with
 * the default the game falls back to, and that summaries follow the dungeon choice and shortcut
 * edits. They also check that a game screen built afterwards uses the chosen dungeon, and that
 * turning on the assist or the boss attack warns once. tap finds a row by its Preference and
 * clicks it through the list, as a user would.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import static jp.prilevio.ugpro.doribrs_3rd.GameScreenCase.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: its keys and defaults, summaries and notices. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdleWebViewShadow.class)
public class PrefActivityTest {
	PrefActivity settings;

	PrefActivity open() {
		settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
		return settings;
	}

	/** Taps a row of the settings list, as a finger would. */
	void tap(String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		// The adapter's row item is matched to findPreference by identity. Its position is clicked
		// and the looper drained so the preference's dialog appears. A key not in the list fails
		// the test.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void everyKeyTheGameReadsIsThereWithItsFallbackDefault() {
		open();
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(settings);
		// Each boolean is read with the opposite fallback, so the assert passes only if the
		// default is actually stored. A key that defaults on must read true even with a false
		// fallback, and the reverse for keys that default off.
		String[] on = { "is_image_draw", "is_full_screen", "is_prv_nxt_show", "is_deck_sel_show", "is_king_first_atk",
				"is_visible_Clock", "is_show_second", "is_show_change_btn", "is_fling_window", "is_short_cut_1_enable" };
		String[] off = { "is_auto_enable", "is_card_max_msg", "is_king_cnf_stop", "is_gacha_free_skip", "is_boss_auto_atk",
				"is_large_button", "is_speed_background", "is_fixed_Orientation", "is_auto_complete",
				"is_short_cut_2_enable", "is_short_cut_3_enable", "is_short_cut_4_enable", "is_short_cut_5_enable",
				"is_short_cut_left" };
		for (String key : on) {
			assertNotNull(key, settings.findPreference(key));
			assertEquals(key, true, saved.getBoolean(key, false));
		}
		for (String key : off) {
			assertNotNull(key, settings.findPreference(key));
			assertEquals(key, false, saved.getBoolean(key, true));
		}
		String[][] texts = { { "select_dungion_url", settings.getString(R.string.url_default_dungion) },
				{ "select_search_app", "ACTION_WEB_SEARCH" }, { "webview_cnt", "2" },
				{ "short_cut_1_name", settings.getString(R.string.shortcut_default_name) },
				{ "short_cut_1_url", settings.getString(R.string.shortcut_default_url) } };
		for (String[] text : texts) {
			assertNotNull(text[0], settings.findPreference(text[0]));
			assertEquals(text[0], text[1], saved.getString(text[0], null));
		}
		// Shortcuts 2 to 5 must have name and URL rows. Reading with an empty fallback accepts
		// either a missing value or an empty one.
		for (int i = 2; i <= 5; i++) {
			for (String key : new String[] { "short_cut_" + i + "_name", "short_cut_" + i + "_url" }) {
				assertNotNull(key, settings.findPreference(key));
				assertEquals(key, "", saved.getString(key, ""));
			}
		}
	}

	@Test
	public void summariesFollowTheDungeonChoiceAndShortcutEditsAndTheGameUsesThem() {
		prefs().putString("short_cut_2_name", "宝箱").commit();
		open();
		assertEquals("宝箱", settings.findPreference("short_cut_2_name").getSummary());

		ListPreference dungeon = (ListPreference) settings.findPreference("select_dungion_url");
		tap("select_dungion_url");
		// Item 0 of the dungeon list becomes the summary, ダンジョン17-1, and its entry value is saved
		// for the game.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ダンジョン17-1", dungeon.getSummary().toString());

		EditTextPreference url = (EditTextPreference) settings.findPreference("short_cut_3_url");
		tap("short_cut_3_url");
		url.getEditText().setText(GameScreenCase.SITE + "item&act=box");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameScreenCase.SITE + "item&act=box", url.getSummary());

		// A game screen built after the edits reads the saved choice, so its next button loads
		// entry value 0.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.findViewById(R.id.button_dungeon).performClick();
		ViewFlipper flipper = game.findViewById(R.id.viewFlipper_web);
		assertEquals(dungeon.getEntryValues()[0], shadowOf((WebView) flipper.getCurrentView()).getLastLoadedUrl());
	}

	@Test
	public void turningOnTheAssistOrBossAttackWarnsAndAboutShowsTheAboutDialog() {
		open();
		String[][] notices = { { "is_auto_enable", "確認" }, { "is_boss_auto_atk", "注意" } };
		// Each notice shows only when the switch turns on. The second tap turns it off and adds no
		// dialog.
		for (String[] notice : notices) {
			tap(notice[0]);
			assertEquals(notice[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			int shown = ShadowDialog.getShownDialogs().size();
			tap(notice[0]);
			assertEquals(shown, ShadowDialog.getShownDialogs().size());
		}
		tap("about");
		assertEquals("このアプリについて", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
