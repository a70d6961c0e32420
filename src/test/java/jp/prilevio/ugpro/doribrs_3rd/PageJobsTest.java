/*
 * Robolectric tests of what the game screen does with each page it is handed. They cover analytics
 * hits read from hunter and deck pages, the next button's target on each page, and the explore
 * assist and what stops it. They also cover the card-box warning, page arrows, the search, calc
 * and deck buttons, shortcuts, switching web views, timed tapping in king and boss battles, and
 * the image and gacha options. Each test writes settings, calls start, feeds pages through show,
 * then checks buttons, URLs, toasts and the touches IdleWebViewShadow records.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game screen's page jobs, each page handed in as the page's script hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdleWebViewShadow.class)
public class PageJobsTest extends GameScreenCase {
	/**
	 * DEFAULT_DUNGEON is the same address as DUNGEON_TOP. It is what the tests expect when a page
	 * sends the player back to the chosen dungeon, which defaults to 17-3.
	 */
	static final String DUNGEON_START = SITE + "card&act=dungeon_start&dungeon=17-3";
	static final String DUNGEON_END = SITE + "card&act=dungeon_end&dungeon=17-3";
	static final String HUNTER = SITE + "card&act=view&type=hunter&id=7";
	static final String KING_START = SITE + "king&act=king_start&deck_id=1";
	static final String BOSS_START = SITE + "card&act=boss_start&boss=1";
	static final String DEFAULT_DUNGEON = SITE + "card&act=dungeon_top&dungeon=17-3";
	/**
	 * A hunter card page with number 123, name 剣士, attribute 火, rarity レア, force 5, level 10,
	 * attack 1200, defence 900 and skill 火炎斬り. The tests expect these pieces in the analytics hit
	 * and in the calc tool URL.
	 */
	static final String HUNTER_HTML = "<span>No.123</span>&nbsp;剣士<img alt=\"火\"><span>R</span>&nbsp;レア"
			+ "<br>フォース5&nbsp;Lv.10 攻1200 防900<div class=\"name\">火炎斬り</div>";

	@Test
	public void pageReadingSendsHunterCardsAndNewDeckStringsAndSetsTheBar() {
		prefs().putBoolean("is_king_first_atk", false).commit();
		start();
		// The object registered as the page's activity interface must be a separate bridge, not
		// the activity itself.
		assertFalse(shadowOf(web()).getJavascriptInterface("activity") instanceof Activity);
		show(HUNTER, HUNTER_HTML);
		// A hunter page has no next link, so the next button stays disabled until a page with one
		// arrives.
		assertFalse(button(R.id.button_dungeon).isEnabled());
		show(KING_START, "\"PNS\":\"3\",\"PS1\":\"abc\",\"PD1\":\"120\"");
		show(KING_START, "\"PNS\":\"3\",\"PS1\":\"abc\",\"PD1\":\"120\"");
		show(DUNGEON_TOP, NEXT_LINK);
		assertTrue(button(R.id.button_dungeon).isEnabled());

		ShadowLog.clear();
		// Hits are checked after pause. The pause test in ScreenJobsTest shows that queued hits
		// reach the log only at pause.
		controller.pause();
		String log = dispatchedHits();
		// The hit lists number:force, name, rarity, attribute, attack, defence, level and skill in
		// that order, followed by fields the activity adds.
		assertTrue(log, log.contains("pageview /詳細/123:5/剣士/レア/火/1200/900/10/火炎斬り/54//\n"));
		// indexOf equal to lastIndexOf proves the deck hit appears exactly once, even though the
		// same deck page was shown twice.
		assertEquals(log, log.indexOf("pageview /デッキtest/3/1:abc/1:120/"),
				log.lastIndexOf("pageview /デッキtest/3/1:abc/1:120/"));
		assertTrue(log, log.contains("pageview /デッキtest/3/1:abc/1:120/\n"));
	}

	@Test
	public void nextButtonLoadsEachPagesNextUrl() {
		String end = SITE + "card&act=dungeon_end&r=2&dungeon=17-3";
		String lost = SITE + "card&act=dungeon_end&r=5&dungeon=17-3";
		String next = SITE + "card&act=next&x=1";
		String bossStart = SITE + "card&amp;act=boss_start&amp;boss=1";
		String hidden = "<input type=\"hidden\" name=\"%s\" value=\"%s\">";
		String form = "<form action=\"http://tdig.gree-apps.net/\" method=\"get\">"
				+ String.format(hidden, "mode", "bandit") + String.format(hidden, "act", "bandit_battle_result")
				+ String.format(hidden, "a", "1") + String.format(hidden, "b", "2") + String.format(hidden, "c", "3")
				+ "<input type=\"submit\" value=\"確認する\" class=\"dig_type1_btn red\"><br></form>";
		// Each row is {page URL, page source, URL the next button must load}, and an empty third
		// field means the button must be disabled. The rows cover a JSON NextURL with escaped
		// slashes, links escaped with &amp;, a link inside an HTML comment, and a GET form whose
		// hidden inputs become the query string. A dungeon_end NextURL with r=5 disables the
		// button unless the page also says スタミナ切れ, in which case it leads to the dungeon top.
		String[][] cases = {
			{ DUNGEON_TOP, NEXT_LINK, DUNGEON_START },
			{ DUNGEON_START, "{\"NextURL\":\"" + end.replace("/", "\\/") + "\"}", end },
			{ DUNGEON_START, "{\"NextURL\":\"" + lost + "\"}", "" },
			{ DUNGEON_START, "{\"NextURL\":\"" + lost + "\"}<p>スタミナ切れ</p>", DEFAULT_DUNGEON },
			{ SITE + "card&act=dungeon_escape", "<span><a>ダンジョンを出る</a></span><br><a href=\"" + next.replace("&", "&amp;")
					+ "\">そのまま探検する</a>", next },
			{ SITE + "card&act=dungeon_escape", "<p>逃げた</p>", DEFAULT_DUNGEON },
			{ SITE + "card&act=boss_top", "<a href=\"" + bossStart + "\" class=\"dig_img_btn\">", BOSS_START },
			{ SITE + "card&act=boss_end", "{\"NextURL\":\"" + next + "\"}", next },
			{ SITE + "bandit&act=bandit_battle_top", "<a class=\"dig_type1_btn red\" href=\"" + next.replace("&", "&amp;")
					+ "\" accesskey=\"5\">バトルスタート</a>", next },
			{ SITE + "bandit&act=bandit_battle_end", "<!--<a href=\"" + next + "\"  accesskey=\"5\" >確認する</a>-->", next },
			{ SITE + "bandit&act=bandit_battle_end", form,
					"http://tdig.gree-apps.net/?mode=bandit&act=bandit_battle_result&a=1&b=2&c=3" },
			{ SITE + "bandit&act=bandit_battle_result", "<a class=\"dig_type1_btn red\" href=\"" + next
					+ "\" accesskey=\"5\">続けて探検する</a>", next },
			{ SITE + "mypage&act=home", "", DEFAULT_DUNGEON },
		};
		start();
		for (String[] c : cases) {
			show(c[0], c[1]);
			Button next_button = button(R.id.button_dungeon);
			// The message names the failing row. The button's enabled state must match whether a
			// target is expected.
			assertEquals(c[0] + " " + c[1], !c[2].equals(""), next_button.isEnabled());
			if (next_button.isEnabled()) {
				next_button.performClick();
				assertEquals(c[0] + " " + c[1], c[2], lastUrl());
			}
		}
	}

	@Test
	public void exploreAssistFollowsNextUrlsUntilStaminaRunsOut() throws Exception {
		// is_auto_enable is off by default. Turning it on makes the assist button visible.
		prefs().putBoolean("is_auto_enable", true).commit();
		start();
		Button assist = button(R.id.button_tanken);
		assertEquals(View.VISIBLE, assist.getVisibility());
		show(DUNGEON_TOP, NEXT_LINK);
		assist.performClick();
		assertEquals("探検アシスト開始しました", ShadowToast.getTextOfLatestToast());
		// In these tests my_style3 marks a running assist and my_style2 a stopped one. The
		// assist's state is read only from the background resource.
		assertEquals(R.drawable.my_style3, backgroundRes(assist));
		// The assist does not follow the link at once. The test expects the dungeon start URL once
		// 700 ms of real time has passed.
		waitMs(700);
		assertEquals(DUNGEON_START, lastUrl());

		// Calling viewSource directly hands in the next page without loading any URL, so lastUrl
		// can change only when the assist follows the NextURL.
		activity.viewSource("{\"NextURL\":\"" + DUNGEON_END + "&r=1&\"}");
		idle();
		waitMs(700);
		assertEquals(DUNGEON_END + "&r=1&", lastUrl());

		// A stamina-out page stops the assist even though it still has a next link. 700 ms later
		// the last URL is unchanged, so nothing more was followed.
		activity.viewSource("<p>スタミナ切れ</p>" + NEXT_LINK);
		idle();
		assertEquals("探検アシスト停止しました", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.my_style2, backgroundRes(assist));
		waitMs(700);
		assertEquals(DUNGEON_END + "&r=1&", lastUrl());
	}

	@Test
	public void exploreAssistStopsAtEachStopPageAndOnTouchKeyOrMenu() {
		// is_king_cnf_stop makes the king confirm page a stop page. With is_auto_enable left off,
		// the assist button is still expected to be visible, with the third shortcut named 自動.
		prefs().putBoolean("is_king_cnf_stop", true).putString("short_cut_3_name", "自動").commit();
		start();
		Button assist = button(R.id.button_tanken);
		assertEquals(View.VISIBLE, assist.getVisibility());
		String kingConfirm = SITE + "king&act=king_confirm";
		// Each row is a page that must turn the assist off: stamina out, a card box at 100/100, a
		// card_other page, and the king confirm page.
		String[][] stops = {
			{ DUNGEON_END, NEXT_LINK + "<p>スタミナ切れ</p>" },
			{ DUNGEON_END, NEXT_LINK + "カード(100/100枚)" },
			{ SITE + "card&act=card_other", "<p>なにもない</p>" },
			{ kingConfirm, "" },
		};
		for (String[] stop : stops) {
			// Each round starts from the dungeon top, so the assist has a next link to start from.
			show(DUNGEON_TOP, NEXT_LINK);
			assist.performClick();
			show(stop[0], stop[1]);
			assertEquals(stop[0] + stop[1], R.drawable.my_style2, backgroundRes(assist));
		}
		// a boss start page has no next URL, yet the assist goes on
		show(DUNGEON_TOP, NEXT_LINK);
		assist.performClick();
		show(BOSS_START, "");
		assertEquals(R.drawable.my_style3, backgroundRes(assist));

		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// A touch on the WebView, a volume key and building the options menu must each stop a
		// running assist.
		Runnable[] stoppers = {
			() -> web().onTouchEvent(touch),
			() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)),
			() -> activity.onCreateOptionsMenu(new RoboMenu(activity)),
		};
		for (Runnable stopper : stoppers) {
			show(DUNGEON_TOP, NEXT_LINK);
			// The boss page above leaves the assist running, so the first round must not click it
			// off again. Later rounds start it afresh.
			if (backgroundRes(assist) != R.drawable.my_style3) assist.performClick();
			assertEquals(R.drawable.my_style3, backgroundRes(assist));
			stopper.run();
			assertEquals(R.drawable.my_style2, backgroundRes(assist));
		}
	}

	@Test
	public void cardBoxFullWarnsWhenTheBoxIsFullAndTheAssistIsOff() {
		prefs().putBoolean("is_card_max_msg", true).commit();
		start();
		// 99/100 is not full, so no dialog appears. At 100/100, with is_card_max_msg on and no
		// assist running, the warning dialog appears.
		show(DUNGEON_END, NEXT_LINK + "カード(99/100枚)");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		show(DUNGEON_END, NEXT_LINK + "カード(100/100枚)");
		assertEquals("\nカード枚数が上限に達しました\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pageArrowsShowOnListPagesWithLinksAndLoadThem() {
		start();
		String prev = SITE + "card&act=list&page=1";
		String next = SITE + "card&act=list&page=3";
		Button left = button(R.id.button_left);
		Button right = button(R.id.button_right);
		// A card list page with both a 前へ and a 次へ link shows both arrows, and each arrow loads
		// its link with the &amp; escapes removed.
		show(SITE + "card&act=list&page=2", "<a href=\"" + prev.replace("&", "&amp;")
				+ "\" class=\"dig_type3l_btn black\"><span class=\"arrow\">前へ</span></a><a href=\"" + next.replace("&", "&amp;")
				+ "\" class=\"dig_type3r_btn black\"><span class=\"arrow\">次へ</span></a>");
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		left.performClick();
		assertEquals(prev, lastUrl());

		// The present box list also counts as a list page. With only a 次へ link, the left arrow
		// hides.
		show(SITE + "item&act=presentbox_list&page=1", "<a href=\"" + next
				+ "\" class=\"dig_type3r_btn black\"><span class=\"arrow\">次へ</span></a>");
		assertEquals(View.INVISIBLE, left.getVisibility());
		right.performClick();
		assertEquals(next, lastUrl());

		// The dungeon top is not a list page, so its 次へ link leaves the right arrow hidden.
		show(DUNGEON_TOP, "<a href=\"" + next + "\" class=\"dig_type3r_btn black\"><span class=\"arrow\">次へ</span></a>");
		assertEquals(View.INVISIBLE, right.getVisibility());
	}

	@Test
	public void searchButtonSearchesTheHuntersNameOnTheWebOrInTheBookApp() {
		start();
		Button search = button(R.id.button_search);
		// The search button is hidden on a card list and shown on a hunter page. It searches for
		// the hunter's name, 剣士.
		show(SITE + "card&act=list", "");
		assertEquals(View.INVISIBLE, search.getVisibility());
		show(HUNTER, HUNTER_HTML);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		assertEquals("剣士", web.getStringExtra(SearchManager.QUERY));
		assertEquals("「剣士」を検索します", ShadowToast.getTextOfLatestToast());

		// PreferenceRead reloads the stored settings without restarting the screen. With the book
		// app chosen, version 29 still falls back to a web search, and only version 30 gets the
		// app's own search intent.
		prefs().putString("select_search_app", "ACTION_DORI_SEARCH").commit();
		activity.PreferenceRead();
		PackageInfo book = new PackageInfo();
		book.packageName = "jp.co.aplio.dolilandzukan";
		book.versionCode = 29;
		shadowOf(activity.getPackageManager()).installPackage(book);
		search.performClick();
		assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(activity).getNextStartedActivity().getAction());

		book.versionCode = 30;
		shadowOf(activity.getPackageManager()).installPackage(book);
		search.performClick();
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, app.getAction());
		assertEquals("jp.co.aplio.dolilandzukan", app.getPackage());
		assertEquals("剣士", app.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void calcButtonLoadsTheCalcToolForTheHunter() {
		start();
		show(HUNTER, HUNTER_HTML);
		button(R.id.button_kyouka).performClick();
		// The calc tool URL ends with the hunter's level, attack and defence, 10, 1200 and 900,
		// each after a question mark.
		assertEquals("http://calc-tool.example/mobile/htm/E589A3E5A3AB.html?10?1200?900", lastUrl());
	}

	@Test
	public void homeAndCardButtonsLoadTheirPages() {
		start();
		show(DUNGEON_TOP, NEXT_LINK);
		button(R.id.button_card).performClick();
		assertEquals(activity.getString(R.string.url_card), lastUrl());
		button(R.id.button_home).performClick();
		assertEquals(activity.getString(R.string.url_my_home), lastUrl());
	}

	@Test
	public void shortcutsShowAsSetOnTheChosenEdgeAndLoadTheirUrls() {
		// Shortcut 1 is on by default and the others are off. These edits turn 1 off and turn 4 on
		// with its own label and URL.
		prefs().putBoolean("is_short_cut_1_enable", false).putBoolean("is_short_cut_4_enable", true)
				.putString("short_cut_4_name", "宝箱").putString("short_cut_4_url", SITE + "item&act=box").commit();
		start();
		assertEquals(View.INVISIBLE, button(R.id.button_stcut1).getVisibility());
		Button four = button(R.id.Button_stcut4);
		assertEquals(View.VISIBLE, four.getVisibility());
		assertEquals("宝箱", four.getText().toString());
		four.performClick();
		assertEquals(SITE + "item&act=box", lastUrl());
		// By default the shortcuts align to the parent's right edge. Setting is_short_cut_left and
		// then pausing and resuming, which re-applies the settings, moves them to the left.
		int[] rules = ((RelativeLayout.LayoutParams) button(R.id.button_stcut1).getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] == 0);

		prefs().putBoolean("is_short_cut_left", true).commit();
		controller.pause().resume();
		rules = ((RelativeLayout.LayoutParams) button(R.id.button_stcut1).getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 && rules[RelativeLayout.ALIGN_PARENT_RIGHT] == 0);
	}

	@Test
	public void deckButtonsSelectOnTheFirstTapAndLoadOnTheSecond() {
		start();
		String king = SITE + "king&amp;act=king_start&amp;deck_id=1";
		// Deck totals come from card_deck_info_for_king[n] entries. Only decks 0 and 2 are given,
		// so deck 1's button hides, deck 0 reads オススメ with 1500, and deck 2 reads デッキ2 with 1200.
		String info = "card_deck_info_for_king[%d] = {\"a\":1,\"b\":2,\"c\":3,\"d\":4,\"e\":5,\"total\":%d,};";
		show(SITE + "king&act=king_confirm", "<a class=\"dig_type1_btn red\" id=\"kb\" href=\"" + king
				+ "\" accesskey=\"5\">キングと戦う</a>" + String.format(info, 0, 1500) + String.format(info, 2, 1200));
		Button dk0 = button(R.id.Button_dk0);
		Button dk2 = button(R.id.Button_dk2);
		assertEquals("オススメ\n(計1500)", dk0.getText().toString());
		assertEquals("デッキ2\n(計1200)", dk2.getText().toString());
		assertEquals(View.INVISIBLE, button(R.id.Button_dk1).getVisibility());
		assertEquals(R.drawable.my_style_gray, backgroundRes(dk2));

		// The first tap runs the page's changeDeck script and highlights that deck while graying
		// the others. The second tap loads the fight link with deck_id changed to 2.
		dk2.performClick();
		assertEquals("javascript:changeDeck(2)", lastUrl());
		assertEquals(R.drawable.my_style2, backgroundRes(dk2));
		assertEquals(R.drawable.my_style_gray, backgroundRes(dk0));
		dk2.performClick();
		assertEquals(SITE + "king&act=king_start&deck_id=2", lastUrl());
	}

	@Test
	public void severalWebViewsSwitchByButtonAndFlingButNotWhileATimerRuns() throws Exception {
		// With the default two web views, each arrow moves to the other view, and the position
		// mark shows which one is displayed.
		prefs().putBoolean("is_auto_enable", true).commit();
		start();
		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper_web);
		TextView mark = activity.findViewById(R.id.textView_pos);
		assertEquals("●○", mark.getText().toString());
		activity.findViewById(R.id.ImageButton_l).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("○●", mark.getText().toString());
		activity.findViewById(R.id.ImageButton_r).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("●○", mark.getText().toString());

		WebView first = web();
		// A fling needs the view to have a size, and IdleWebViewShadow keeps the laid-out frame.
		// The swipe here runs 295 pixels left to right in 40 ms and switches to view 1.
		first.layout(0, 0, 400, 600);
		long t = SystemClock.uptimeMillis();
		first.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		first.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		first.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
		assertEquals(1, flipper.getDisplayedChild());

		show(DUNGEON_TOP, NEXT_LINK);
		// While the assist runs, switching is blocked: the arrow leaves view 1 showing.
		button(R.id.button_tanken).performClick();
		activity.findViewById(R.id.ImageButton_l).performClick();
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void kingFastBattleTapsTheCentreUntilTheNextPageStarts() throws Exception {
		start();
		// With default settings, a king start page starts the fast battle, which taps the middle
		// of the view again and again.
		show(KING_START, "");
		assertEquals("キング高速バトル開始", ShadowToast.getTextOfLatestToast());
		waitMs(1200);
		WebView view = web();
		IdleWebViewShadow shadow = shadowWeb();
		// After 1.2 s there must be at least two touches, and the first lands at half the width
		// and half the height.
		assertTrue(shadow.touches.size() >= 2);
		assertEquals(view.getWidth() / 2, shadow.touches.get(0).getX(), 0.1);
		assertEquals(view.getHeight() / 2, shadow.touches.get(0).getY(), 0.1);

		// Starting a king_result page ends the battle. Within 1.7 s the end toast shows, and no
		// taps arrive in the next 600 ms.
		shadowOf(view).getWebViewClient().onPageStarted(view, SITE + "king&act=king_result", null);
		waitMs(1700);
		assertEquals("キング高速バトル終了", ShadowToast.getTextOfLatestToast());
		int taps = shadow.touches.size();
		waitMs(600);
		assertEquals(taps, shadow.touches.size());
	}

	@Test
	public void bossAutoAttackTapsTheCentreAndThreePointsBelowEachSecond() throws Exception {
		prefs().putBoolean("is_boss_auto_atk", true).commit();
		start();
		show(BOSS_START, "");
		assertEquals("ボスバトル開始", ShadowToast.getTextOfLatestToast());
		waitMs(700);
		WebView view = web();
		IdleWebViewShadow shadow = shadowWeb();
		// Eight touches in 700 ms. The loop below checks every second touch, indexes 0, 2, 4 and
		// 6, against the four tap points.
		assertEquals(8, shadow.touches.size());
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		float w = view.getWidth() / 2, right = w + 20 * density;
		// The points are the centre, then three spots 20 scaled pixels right of centre at heights
		// 300, 320 and 340 scaled pixels. At density 2, the second spot is at (w + 40, 600).
		float[][] points = { { w, view.getHeight() / 2 }, { right, 300 * density }, { right, 320 * density }, { right, 340 * density } };
		for (int i = 0; i < 4; i++) {
			assertEquals(points[i][0], shadow.touches.get(2 * i).getX(), 0.1);
			assertEquals(points[i][1], shadow.touches.get(2 * i).getY(), 0.1);
		}

		shadowOf(view).getWebViewClient().onPageStarted(view, SITE + "card&act=boss_end", null);
		waitMs(1700);
		assertEquals("ボスバトル終了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeGachaSkipLoadsTheNextUrlAtOnce() {
		// With is_gacha_free_skip on, the free gacha start page's NextURL loads at once, with its
		// escaped slashes restored.
		prefs().putBoolean("is_gacha_free_skip", true).commit();
		start();
		String end = SITE + "gacha&act=gacha_free_end";
		show(SITE + "gacha&act=gacha_free_start", "{\"NextURL\":\"" + end.replace("/", "\\/") + "\"}");
		assertEquals(end, lastUrl());
	}

	@Test
	public void imageFreeDungeonLeavesOutImagesOnDungeonPagesOnly() {
		// With is_image_draw off, images are off only while a dungeon page starts, and a home page
		// turns them back on. Once the setting is on, dungeon pages load images too.
		prefs().putBoolean("is_image_draw", false).commit();
		start();
		WebView view = web();
		shadowOf(view).getWebViewClient().onPageStarted(view, DUNGEON_START, null);
		assertFalse(view.getSettings().getLoadsImagesAutomatically());
		shadowOf(view).getWebViewClient().onPageStarted(view, SITE + "mypage&act=home", null);
		assertTrue(view.getSettings().getLoadsImagesAutomatically());

		prefs().putBoolean("is_image_draw", true).commit();
		activity.PreferenceRead();
		shadowOf(view).getWebViewClient().onPageStarted(view, DUNGEON_START, null);
		assertTrue(view.getSettings().getLoadsImagesAutomatically());
	}

	@Test
	public void clickCenterTapsTheMiddleOfTheView() {
		start();
		GameActivity.CustomWebView view = (GameActivity.CustomWebView) web();
		// On a 480 by 800 layout, click_center sends a down and an up, both at (240, 400).
		view.layout(0, 0, 480, 800);
		view.click_center();
		IdleWebViewShadow shadow = shadowWeb();
		assertEquals(2, shadow.touches.size());
		assertEquals(MotionEvent.ACTION_DOWN, shadow.touches.get(0).getAction());
		assertEquals(MotionEvent.ACTION_UP, shadow.touches.get(1).getAction());
		for (MotionEvent e : shadow.touches) {
			assertEquals(240f, e.getX(), 0.1);
			assertEquals(400f, e.getY(), 0.1);
		}
	}

	@Test
	public void backKeyGoesBackAndStopsTheAssist() {
		prefs().putBoolean("is_auto_enable", true).commit();
		start();
		show(DUNGEON_TOP, NEXT_LINK);
		button(R.id.button_tanken).performClick();
		// Back with history goes back exactly one page and also stops the running assist.
		shadowOf(web()).setCanGoBack(true);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web()).getGoBackInvocations());
		assertEquals(R.drawable.my_style2, backgroundRes(button(R.id.button_tanken)));
	}
}
