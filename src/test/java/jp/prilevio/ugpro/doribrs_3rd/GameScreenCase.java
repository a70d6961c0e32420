/*
 * Shared base for the game-screen tests. start builds and fully sets up a GameActivity and keeps
 * its controller. The other helpers then reach the WebView currently shown in the flipper. show
 * imitates a page load: it asks the activity to load a URL, passes HTML to the object registered
 * as the activity JavaScript interface, and drains the main looper. Settings must be written
 * through prefs before start for setup to read them.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/** The game screen as the tests drive it: started by Robolectric, pages handed in as the page's script hands them (window.activity). */
abstract class GameScreenCase {
	static final String SITE = "http://tdig.gree-apps.net/?mode=";
	static final String DUNGEON_TOP = SITE + "card&act=dungeon_top&dungeon=17-3";
	/**
	 * The dungeon top page's explore button. Its ampersands are written as &amp;, as they appear
	 * in HTML, and the next-button test expects this link to lead to the unescaped dungeon_start
	 * URL.
	 */
	static final String NEXT_LINK = "<a class=\"dig_type1_btn red\" href=\""
			+ (SITE + "card&act=dungeon_start&dungeon=17-3").replace("&", "&amp;") + "\" accesskey=\"5\">探検する</a>";

	ActivityController<GameActivity> controller;
	GameActivity activity;

	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	GameActivity start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	WebView web() {
		return (WebView) ((ViewFlipper) activity.findViewById(R.id.viewFlipper_web)).getCurrentView();
	}

	IdleWebViewShadow shadowWeb() {
		return (IdleWebViewShadow) Shadow.extract(web());
	}

	String lastUrl() {
		return shadowOf(web()).getLastLoadedUrl();
	}

	Button button(int id) {
		return (Button) activity.findViewById(id);
	}

	void show(String url, String html) {
		// The URL is loaded before its source goes to the bridge. idle then runs anything the
		// bridge posted to the main looper.
		activity.load_Url(url);
		((GameActivity.JavaScriptBridge) shadowOf(web()).getJavascriptInterface("activity")).viewSource(html);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitMs(long ms) throws InterruptedException {
		// Sleeping on the real clock lets work on other threads that counts real time come due and
		// post to the main thread. idle then runs that posted work.
		Thread.sleep(ms);
		idle();
	}

	static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The analytics hits that reached the log. */
	static String dispatchedHits() {
		// Each message logged under the GoogleAnalyticsTracker tag is joined with a trailing
		// newline, so a test can match a whole hit line. The result is empty when nothing was
		// logged.
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			log += item.msg + "\n";
		}
		return log;
	}
}
