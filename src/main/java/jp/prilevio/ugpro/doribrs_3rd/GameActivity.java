/*
 * Wraps a browser game in one to five WebViews held in a ViewFlipper, and adds toolbar buttons,
 * shortcuts, a clock, a battery icon, ads and analytics around them. A page load goes through
 * load_Url or the WebView itself. CustomWebViewClient.onPageFinished then injects script that
 * hands the page HTML back through JavaScriptBridge to viewSource, which feeds the shared
 * HtmlParse instance m_hp. From that parse the activity chooses which buttons to show and what the
 * next URL is. It also decides whether the auto-advance timer, the king timer or the boss timer
 * keeps running. Preferences are re-read in every onResume, and the bridge and the timer tasks
 * only post Runnables to handler, so the parser and the views are used from the UI thread.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameActivity extends Activity {


	// AdMob の広告ユニットID
	private static final String MY_BANNER_UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * Account ID that starts the analytics session in onCreate; onPause dispatches that session
	 * and onDestroy stops it.
	 */
	private static final String MY_UA_ACCOUNT_ID = "UA-XXXXXXXX-X";


	private AdView adView = null;
	/**
	 * scaledDensity of the default display, read once in onCreate. It turns dp-like sizes into
	 * pixels for the ad strip, the toolbar height and the boss-battle tap points.
	 */
	private float m_scaledDensity;
	/**
	 * Created with the activity on the UI thread; timer tasks and the JavaScript bridge post to it
	 * so WebView and view calls run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Single parser reused for every page. Its state describes whichever URL was last passed to
	 * set_src, so readers such as set_button_enable see the most recent navigation, even before
	 * that page's HTML has arrived.
	 */
	private HtmlParse m_hp = new HtmlParse("","");
	/**
	 * The WebView the flipper currently shows. It is reassigned whenever the flipper changes child
	 * and is the target of most load, reload and tap paths.
	 */
	private CustomWebView m_webView = null;
	private ViewFlipper m_ViewFlipperWeb;
	private Button m_btn_dungeon = null;
	private Button m_btn_auto = null;
	private Button m_btn_left = null;
	private Button m_btn_right = null;
	private Button m_btn_search = null;
	private Button m_btn_kyouka = null;
	private LinearLayout m_clock = null;
	private Button m_btn_st1 = null;
	private Button m_btn_st2 = null;
	private Button m_btn_st3 = null;
	private Button m_btn_st4 = null;
	private Button m_btn_st5 = null;

	private Button m_btn_dk0 = null;
	private Button m_btn_dk1 = null;
	private Button m_btn_dk2 = null;
	private Button m_btn_dk3 = null;
	private Button m_btn_dk4 = null;
	private Button m_btn_dk5 = null;

	private ProgressBar m_pgb = null;
	/**
	 * Fallback URL that getNextUrlCalc returns from home-like pages and after stamina runs out;
	 * PreferenceRead overwrites it.
	 */
	private String DEFAULT_DUNGEON_URL= "http://tdig.gree-apps.net/?mode=card&act=dungeon_top&dungeon=17-3";
	/**
	 * Picks the search target of the search button. Only the value "ACTION_DORI_SEARCH" tries the
	 * external app; any other value uses a generic web search.
	 */
	private String DEFAULT_SEARCH_APP = "ACTION_WEB_SEARCH";
	/**
	 * Each IS_* flag mirrors a preference read in PreferenceRead; these initial values only hold
	 * until the first onResume.
	 */
	private boolean IS_IMAGE_DRAW = true;
	private boolean IS_AUTO_ENABLE = false;
	private boolean IS_CARD_MAX_MSG = true;
	private boolean IS_FULL_SCREEN = true;
	private boolean IS_PRV_NXT_SHOW = true;
	private boolean IS_DECK_SEL_SHOW = true;
	private boolean IS_KING_FIRST_ATK = true;
	private boolean IS_KING_CNF_STOP = false;
	private boolean IS_GACHA_FREE_SKIP = false;
	private boolean IS_BOSS_AUTO_ATK = false;
	private boolean IS_LARGE_BUTTON = false;
	private boolean IS_SPEED_BACKGROUND = false;
	private boolean IS_FIXED_ORIENTATION = false;
	private boolean IS_VISIBLE_CLOCK = true;
	private boolean IS_SHOW_SECOND = true;
	private boolean IS_AUTO_COMPLETE = false;
	private boolean IS_SHOW_CHANGE_BTN = true;
	private boolean IS_FLING_WINDOW = true;
	private boolean IS_SHORT_CUT_1_ENABLE = false;
	private boolean IS_SHORT_CUT_2_ENABLE = false;
	private boolean IS_SHORT_CUT_3_ENABLE = false;
	private boolean IS_SHORT_CUT_4_ENABLE = false;
	private boolean IS_SHORT_CUT_5_ENABLE = false;
	private String SHORT_CUT_1_NAME = "";
	private String SHORT_CUT_2_NAME = "";
	private String SHORT_CUT_3_NAME = "";
	private String SHORT_CUT_4_NAME = "";
	private String SHORT_CUT_5_NAME = "";
	private String SHORT_CUT_1_URL= "";
	private String SHORT_CUT_2_URL= "";
	private String SHORT_CUT_3_URL= "";
	private String SHORT_CUT_4_URL= "";
	private String SHORT_CUT_5_URL= "";
	/**
	 * Number of WebViews created in onCreate, parsed from the "webview_cnt" preference and capped
	 * at 5.
	 */
	private int WEBVIEW_COUNT = 1;
	/**
	 * Index of the shown WebView for the position marker; showNext and showPrevious keep it in
	 * 0..WEBVIEW_COUNT-1 by wrapping around.
	 */
	private int WEBVIEW_POS = 1;
	private boolean IS_SHORT_CUT_LEFT = false;


    /**
     * True while auto-advance mode is on. startTimer sets it, stopTimer clears it, and most user
     * actions call stopTimer, so any manual input ends the mode.
     */
    private boolean m_auto_enable = false;
	private MyTimerTask timerTask = null;
	/**
	 * One-shot auto-advance timer, null when nothing is scheduled; showNext and showPrevious
	 * refuse to switch views while it is set.
	 */
	private Timer m_Timer = null;
	/**
	 * Delayed timer that cancels and nulls m_KingTimer and m_BossTimer 1.5 s after a stop was
	 * requested.
	 */
	private Timer m_KillTimer = null;
	/**
	 * Repeating boss-battle tapper. While this field is non-null, user touches on the WebView are
	 * consumed and view switching is blocked.
	 */
	private Timer m_BossTimer = null;
	/**
	 * Repeating king-battle tapper; it blocks touches and view switching the same way m_BossTimer
	 * does.
	 */
	private Timer m_KingTimer = null;
	private Animation m_InFromLeft;
	private Animation m_InFromRight;
	private Animation m_OutToLeft;
	private Animation m_OutToRight;
	private TextView m_TxtPos;
	private ImageButton m_ImgBtn_l;
	private ImageButton m_ImgBtn_r;

	SharedPreferences m_prefs;

	private GoogleAnalyticsTracker m_tracker;
	/**
	 * Nine characters with the filled dot at index 4. set_button_enable takes a window of
	 * WEBVIEW_COUNT characters starting at 4-WEBVIEW_POS, so the filled dot lands at position
	 * WEBVIEW_POS; e.g. COUNT 3 and POS 2 give substring(2,5) = "○○●".
	 */
	static final String m_PositionMark = "○○○○●○○○○";



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		m_scaledDensity = metrics.scaledDensity;

		// Position 0 matches the flipper's first child, which it shows initially.
		WEBVIEW_POS = 0;
		// The preference is stored as a string, so it is parsed here; a non-numeric saved value
		// makes parseInt throw and onCreate fail.
		String cntsrt = PreferenceManager.getDefaultSharedPreferences(this).getString("webview_cnt", "2");			// 保存されている値を読み込む
		WEBVIEW_COUNT = Integer.parseInt(cntsrt);
		// Clamp: a saved "7" yields 5 WebViews, and a negative count becomes 1.
		if ( WEBVIEW_COUNT > 5 ) WEBVIEW_COUNT = 5;
		if ( WEBVIEW_COUNT < 0 ) WEBVIEW_COUNT = 1;

        m_TxtPos = (TextView) findViewById(R.id.textView_pos);
		m_ViewFlipperWeb = (ViewFlipper) this.findViewById(R.id.viewFlipper_web);
		// Each CustomWebView configures its settings, clients and bridge in its constructor, so
		// adding it to the flipper is all the setup it needs.
		for ( int i=0; i<WEBVIEW_COUNT; i++ ){
			CustomWebView wkWeb = new CustomWebView(this);
			m_ViewFlipperWeb.addView(wkWeb);
		}
		// m_webView starts as the first child, the one the flipper shows first.
		if (m_ViewFlipperWeb.getChildCount()>0 ){
			m_webView = (CustomWebView) m_ViewFlipperWeb.getChildAt(0);
		}
		// The animations are used in pairs: showNext uses in-from-left with out-to-right, and
		// showPrevious uses the other two.
		m_InFromLeft = AnimationUtils.loadAnimation(this, R.anim.in_from_left );
		m_OutToRight = AnimationUtils.loadAnimation(this, R.anim.out_to_right );
		m_InFromRight = AnimationUtils.loadAnimation(this, R.anim.in_from_right );
		m_OutToLeft = AnimationUtils.loadAnimation(this, R.anim.out_to_left );

		m_pgb = (ProgressBar) findViewById(R.id.progressBar_web);

		m_clock = (LinearLayout) findViewById(R.id.linearLayoutClock);
		m_clock.setDrawingCacheEnabled(true);

		m_btn_auto = (Button)findViewById( R.id.button_tanken );
		m_btn_auto.setDrawingCacheEnabled(true);
		m_btn_auto.forceLayout();
		m_btn_auto.setDrawingCacheEnabled(true);
		// Toggles auto mode: stopTimer when it is running, otherwise startTimer, which schedules
		// the first advance 500 ms later.
		m_btn_auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_auto_enable)
					stopTimer();
				else {
					startTimer();
				}
			}
		});

		// The left image button moves with showNext and the right one with showPrevious, which
		// matches the fling directions handled in CustomWebView.
		m_ImgBtn_l = (ImageButton)findViewById( R.id.ImageButton_l );
		m_ImgBtn_l.setDrawingCacheEnabled(true);
		m_ImgBtn_l.forceLayout();
		m_ImgBtn_l.setDrawingCacheEnabled(true);
		m_ImgBtn_l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNext();
			}
		});
		m_ImgBtn_r = (ImageButton)findViewById( R.id.ImageButton_r );
		m_ImgBtn_r.setDrawingCacheEnabled(true);
		m_ImgBtn_r.forceLayout();
		m_ImgBtn_r.setDrawingCacheEnabled(true);
		m_ImgBtn_r.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrevious();
			}
		});


		m_btn_left = (Button)findViewById( R.id.button_left );
		m_btn_left.setDrawingCacheEnabled(true);
		m_btn_left.bringToFront();
		m_btn_left.setDrawingCacheEnabled(true);

		// ←ボタン
		m_btn_left.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the tap, cancels auto mode so it cannot overwrite this navigation, then
				// loads the list page's previous-page link found by HtmlParse.
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);

				stopTimer();
				if ( m_hp != null ) {
					String url = m_hp.getLeftArrowUrl();
					load_Url(url);
				}
			}
		});
		m_btn_right = (Button)findViewById( R.id.button_right );
		m_btn_right.setDrawingCacheEnabled(true);
		m_btn_right.bringToFront();
		m_btn_right.setDrawingCacheEnabled(true);

		// →ボタン
		m_btn_right.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the left button but follows the next-page link; set_button_enable only
				// shows either arrow when its link was found.
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);

				stopTimer();
				if ( m_hp != null ) {
					String url = m_hp.getRightArrowUrl();
					load_Url(url);
				}
			}
		});
		m_btn_search = (Button)findViewById( R.id.button_search );
		m_btn_search.setDrawingCacheEnabled(true);
		m_btn_search.bringToFront();
		m_btn_search.setDrawingCacheEnabled(true);

		// 検索ボタン
		m_btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name comes from HtmlParse and is only non-empty on hunter detail, limited
				// and book pages, which are also the only pages where this button is shown.
				if ( m_hp != null ) {
					String name = m_hp.getHunterName();
					if ( name != "" ) {
						String msg = "「"+name + "」を検索します";
						if (DEFAULT_SEARCH_APP.equals("ACTION_DORI_SEARCH")) {
							PackageInfo packageInfo = null;
							try {
								// getPackageInfo throws NameNotFoundException when the package is
								// absent; the empty catch leaves packageInfo null, so the code
								// falls through to the web search.
								packageInfo = getPackageManager().getPackageInfo("jp.co.aplio.dolilandzukan", PackageManager.GET_META_DATA);
							} catch (PackageManager.NameNotFoundException e) {
							}
							// パッケージが入っていなければnullが返ってくる
							if (packageInfo != null) {
								// Only a package with version code 30 or more gets the direct
								// ACTION_SEARCH intent aimed at it, with the name as the query;
								// older versions fall through to the web search below.
								if ( packageInfo.versionCode >= 30 ) {
									m_tracker.trackEvent("Button", ((Button) v).getText().toString(), "onClick_dri", 1);
									Intent it = new Intent();
									it.setAction(Intent.ACTION_SEARCH);
									it.setPackage("jp.co.aplio.dolilandzukan");
									it.putExtra(android.app.SearchManager.QUERY, name);
									startActivity(it);
									Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						m_tracker.trackEvent("Button", ((Button) v).getText().toString(), "onClick", 1);
						// Default path, also reached from the external-app branch when that app is
						// missing or too old: a generic web-search intent with the name as the
						// query.
						Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
						search.putExtra(android.app.SearchManager.QUERY,name);
						startActivity(search);
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		m_btn_kyouka = (Button)findViewById( R.id.button_kyouka );
		m_btn_kyouka.setDrawingCacheEnabled(true);
		m_btn_kyouka.bringToFront();
		m_btn_kyouka.setDrawingCacheEnabled(true);

		// 強化ボタン
		m_btn_kyouka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( m_hp != null ) {
					// Builds a calculator page URL from the first hunter record. Uri.encode
					// percent-encodes the name and the '%' signs are then dropped, so "A B"
					// becomes "A%20B" and then "A20B"; level, attack and defence follow, separated
					// by '?'.
					HUNTER_PARAM [] hun = m_hp.getHunterStatus();
					if ( hun != null ) {
						if ( hun[0] != null ) {
							String name = hun[0].name;
							if (name != "") {
								String ss = Uri.encode(name);
								ss = ss.replace("%","");
								String url = "http://calc-tool.example/mobile/htm/"+ss+".html?"+hun[0].lvl+"?"+hun[0].atk+"?"+hun[0].def;
								load_Url(url);
							}
						}
					}
				}
			}
		});
		m_btn_dungeon = (Button)findViewById( R.id.button_dungeon );
		// Disabled until set_button_enable finds a next URL for the current page.
		m_btn_dungeon.setEnabled(false);
		m_btn_dungeon.setDrawingCacheEnabled(true);

		// 次へボタン
		m_btn_dungeon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Manual advance: stops auto mode, then loads whatever getNextUrl holds for the
				// current page.
				stopTimer();
				load_nextUrl();
			}
		});

		// *****************************
		// ショートカットボタン
		// *****************************

		Button wkbt_home = (Button)findViewById( R.id.button_home );
		wkbt_home.setDrawingCacheEnabled(true);
		wkbt_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				stopTimer();
				load_Url(getString(R.string.url_my_home));
			}
		});
		Button wkbt_card = (Button)findViewById( R.id.button_card );
		wkbt_card.setDrawingCacheEnabled(true);
		wkbt_card.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				stopTimer();
				load_Url(getString(R.string.url_card));
			}
		});

		// Labels, URLs and visibility of the five shortcut buttons come from PreferenceRead and
		// are applied in set_button_enable; each click stops auto mode and loads its URL.
		m_btn_st1 = (Button)findViewById( R.id.button_stcut1 );
		m_btn_st2 = (Button)findViewById( R.id.Button_stcut2 );
		m_btn_st3 = (Button)findViewById( R.id.Button_stcut3 );
		m_btn_st4 = (Button)findViewById( R.id.Button_stcut4 );
		m_btn_st5 = (Button)findViewById( R.id.Button_stcut5 );
		m_btn_st1.setDrawingCacheEnabled(true);
		m_btn_st2.setDrawingCacheEnabled(true);
		m_btn_st3.setDrawingCacheEnabled(true);
		m_btn_st4.setDrawingCacheEnabled(true);
		m_btn_st5.setDrawingCacheEnabled(true);

		m_btn_st1 .setDrawingCacheEnabled(true);
		m_btn_st2 .setDrawingCacheEnabled(true);
		m_btn_st3 .setDrawingCacheEnabled(true);
		m_btn_st4 .setDrawingCacheEnabled(true);
		m_btn_st5 .setDrawingCacheEnabled(true);

		m_btn_st1 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);
				stopTimer();
				load_Url(SHORT_CUT_1_URL);
			}
		});
		m_btn_st2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);
				stopTimer();
				load_Url(SHORT_CUT_2_URL);
			}
		});
		m_btn_st3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);

				stopTimer();
				load_Url(SHORT_CUT_3_URL);
			}
		});
		m_btn_st4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);

				stopTimer();
				load_Url(SHORT_CUT_4_URL);
			}
		});
		m_btn_st5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_tracker.trackEvent("Button", ((Button)v).getText().toString(), "onClick", 1);
				stopTimer();
				load_Url(SHORT_CUT_5_URL);
			}
		});
		m_btn_dk0 = (Button)findViewById( R.id.Button_dk0 );
		m_btn_dk1 = (Button)findViewById( R.id.Button_dk1 );
		m_btn_dk2 = (Button)findViewById( R.id.Button_dk2 );
		m_btn_dk3 = (Button)findViewById( R.id.Button_dk3 );
		m_btn_dk4 = (Button)findViewById( R.id.Button_dk4 );
		m_btn_dk5 = (Button)findViewById( R.id.Button_dk5 );

		m_btn_dk0.setDrawingCacheEnabled(true);
		m_btn_dk1.setDrawingCacheEnabled(true);
		m_btn_dk2.setDrawingCacheEnabled(true);
		m_btn_dk3.setDrawingCacheEnabled(true);
		m_btn_dk4.setDrawingCacheEnabled(true);
		m_btn_dk5.setDrawingCacheEnabled(true);

		m_btn_dk0 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				// Runs the page's changeDeck script with this index, then asks HtmlParse for the
				// deck URL. The first tap on a deck only selects it (getDeckUrl returns ""), a
				// second tap on the same deck returns its battle URL, and set_button_enable then
				// repaints the highlight.
				m_webView.loadUrl("javascript:changeDeck(0)");
				load_Url(m_hp.getDeckUrl(0));
				set_button_enable();
			}
		});
		m_btn_dk1 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				m_webView.loadUrl("javascript:changeDeck(1)");
				load_Url(m_hp.getDeckUrl(1));
				set_button_enable();
			}
		});
		m_btn_dk2 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				m_webView.loadUrl("javascript:changeDeck(2)");
				load_Url(m_hp.getDeckUrl(2));
				set_button_enable();
			}
		});
		m_btn_dk3 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				m_webView.loadUrl("javascript:changeDeck(3)");
				load_Url(m_hp.getDeckUrl(3));
				set_button_enable();
			}
		});
		m_btn_dk4 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				m_webView.loadUrl("javascript:changeDeck(4)");
				load_Url(m_hp.getDeckUrl(4));
				set_button_enable();
			}
		});
		m_btn_dk5 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTimer();
				m_webView.loadUrl("javascript:changeDeck(5)");
				load_Url(m_hp.getDeckUrl(5));
				set_button_enable();
			}
		});

		// Google AdMobのAdViewsの生成
		adView = new AdView(this, AdSize.SMART_BANNER, MY_BANNER_UNIT_ID);
		LinearLayout l_ad = (LinearLayout)findViewById(R.id.linearLayout_ad);
        l_ad.getLayoutParams().height = (int) (AdSize.BANNER.getHeight() * m_scaledDensity);

		// Google AdMobのAdViewsをLayoutに追加
		LinearLayout l_admain = (LinearLayout)findViewById(R.id.linearLayout_admain);
		l_admain.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// The tracker is shared by every button, menu and page-view report in this activity; it
		// has to exist before any click handler runs.
		m_tracker = GoogleAnalyticsTracker.getInstance();
		m_tracker.startNewSession(MY_UA_ACCOUNT_ID, this);

		stopTimer();
		// The cache is cleared before the first page, the home URL, loads.
		m_webView.clearCache(true);
		load_Url(getString(R.string.url_my_home));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends auto mode so no advance fires while the activity is in the background.
		stopTimer();

		m_tracker.dispatch();

		// Drops the UI thread to the lowest priority and sets the WebView's named threads back to
		// normal priority, undoing what setMaxPriority raises during page loads.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		// Thread.enumerate fills at most the array's length and can leave trailing slots null, so
		// each entry is null-checked before its name is read.
		Thread[] threads = new Thread[Thread.activeCount()];
		Thread.enumerate(threads);
		for ( Thread thread : threads ) {
			String str = "";
			if ( thread != null ) {
				str = thread.getName();
			}
			if ( str.equals("WebViewCoreThread") ){
				thread.setPriority(Thread.NORM_PRIORITY);
			}
			if ( str.equals("WebViewWorkerThread")  ){
				thread.setPriority(Thread.NORM_PRIORITY);
			}
		}
		// Pairs with registerReceiver at the end of onResume, so the receiver is only registered
		// while the activity is resumed.
		unregisterReceiver(m_broadcastReceiver);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Preferences come first, because every step below reads the fields that PreferenceRead
		// fills.
		PreferenceRead();
		if(IS_AUTO_ENABLE) {
			m_btn_auto.setVisibility(Button.VISIBLE);
		} else {
			m_btn_auto.setVisibility(Button.GONE);
		}
		if(IS_VISIBLE_CLOCK) {
			m_clock.setVisibility(RelativeLayout.VISIBLE);
		} else {
			m_clock.setVisibility(RelativeLayout.GONE);
		}
		DigitalClock clock = (DigitalClock)findViewById(R.id.digitalClock2);
		clock.setIsShowSecond(IS_SHOW_SECOND);

		if (IS_FULL_SCREEN) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Form-data saving is applied to every WebView. This loop leaves m_webView pointing at the
		// last child, so the lines after it point it back at the view the flipper shows.
		for ( int i=0; i<m_ViewFlipperWeb.getChildCount(); i++ ){
			m_webView = (CustomWebView) m_ViewFlipperWeb.getChildAt(i);
			if ( IS_AUTO_COMPLETE ){
				m_webView.getSettings().setSaveFormData(true);
			} else {
				m_webView.getSettings().setSaveFormData(false);
				m_webView.clearFormData();
			}
		}
		if (m_ViewFlipperWeb.getChildCount()>0 ){
			m_webView = (CustomWebView) m_ViewFlipperWeb.getCurrentView();
		}
		LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout1);
		// Toolbar height: at scaledDensity 1.5 the large setting gives (int)(52*1.5) = 78 px and
		// the normal one (int)(38*1.5) = 57 px.
		if(IS_LARGE_BUTTON) {
			ViewGroup.LayoutParams lp = ll.getLayoutParams();
			lp.height = (int) (52.0f * m_scaledDensity);
			ll.setLayoutParams(lp);
		} else {
			ViewGroup.LayoutParams lp = ll.getLayoutParams();
			lp.height = (int) (38.0f * m_scaledDensity);
			ll.setLayoutParams(lp);
		}
		// Sets the priority of the calling UI thread; onPageFinished reapplies the same choice
		// after each load, because onPageStarted raises it.
		if(IS_SPEED_BACKGROUND) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		} else {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		}
		// When locking is on, it keeps whichever orientation the display has at this moment.
		setFixedOrientation(IS_FIXED_ORIENTATION);
		set_button_enable();

		// Battery-changed broadcasts drive the battery icon through m_broadcastReceiver until
		// onPause unregisters it.
		IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    registerReceiver(m_broadcastReceiver, filter);

	}

	@Override
	public void onDestroy() {

        // Cancels the auto, king, boss and kill timers before the WebViews are destroyed, so they
        // schedule no further taps or loads.
        stopTimer();
		if ( m_KingTimer != null ) m_KingTimer.cancel();
		if ( m_BossTimer != null ) m_BossTimer.cancel();
		if ( m_KillTimer != null ) m_KillTimer.cancel();
		for ( int i=0; i<m_ViewFlipperWeb.getChildCount(); i++ ) {
			((WebView) m_ViewFlipperWeb.getChildAt(i)).destroy();
		}
		adView.destroy();

		m_tracker.stopSession();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any new intent that carries a data URI is loaded into the current WebView, after an
		// analytics event.
		if (intent != null) {
			 String data = intent.getDataString();
			 if (data != null) {

				 m_tracker.trackEvent("IntentEvent", "VIEW", "onNewIntent", 1);
				 load_Url(data);
			 }
		}
	}

	/**
	 * Schedules a single advance 500 ms ahead. viewSource calls startTimer again after each page
	 * while auto mode should continue, so the mode advances one page per timer.
	 */
	private void startTimer(){
		if ( m_Timer != null )
		{
			m_Timer.cancel();
			m_Timer = null;
		}
		timerTask = new MyTimerTask();
		// Daemon timer; its task only posts to handler, because load_nextUrl touches the WebView.
		m_Timer = new Timer(true);
		m_Timer.schedule(timerTask, 500);

        // Only the change from off to on alters the UI (button style, toast, screen kept on);
        // repeated calls from viewSource just reschedule.
        if(m_auto_enable==false) {
			m_btn_auto.setBackgroundResource(R.drawable.my_style3);
			Toast.makeText(getApplicationContext(), "探検アシスト開始しました", Toast.LENGTH_SHORT).show();
			m_auto_enable = true;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void stopTimer(){
        // Does nothing unless auto mode is on, so calls while idle neither show a toast nor change
        // window flags.
        if(m_auto_enable) {
			m_auto_enable = false;
			if ( m_Timer != null ) {
				m_Timer.cancel();
				m_Timer = null;
			}
			m_btn_auto.setBackgroundResource(R.drawable.my_style2);
			Toast.makeText(getApplicationContext(), "探検アシスト停止しました", Toast.LENGTH_SHORT).show();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

	}

	private void showNext(){
		// タイマー中やボス討伐＆キング集会中は動作させない
		if ( m_Timer == null && m_KingTimer == null && m_BossTimer== null ) {
			// Decrements with wraparound while the flipper moves to its next child; e.g. with
			// COUNT 3, position 0 becomes 2.
			WEBVIEW_POS -= 1;
			if ( WEBVIEW_POS < 0) WEBVIEW_POS = WEBVIEW_COUNT-1;


			m_ViewFlipperWeb.setInAnimation(m_InFromLeft);
			m_ViewFlipperWeb.setOutAnimation(m_OutToRight);
			m_ViewFlipperWeb.showNext();
			// The flipper's current child becomes m_webView, so loads, reloads and taps go to the
			// newly shown page.
			m_webView = (CustomWebView) m_ViewFlipperWeb.getCurrentView();
			set_button_enable();
			// Same injected script as onPageFinished. The HTML returns through viewSource, so m_hp
			// and the buttons describe the newly shown view instead of the one before it.
			m_webView.loadUrl("javascript:window.activity.viewSource(document.documentElement.outerHTML);");
		}
	}
	private void showPrevious(){
		// タイマー中やボス討伐＆キング集会中は動作させない
		if ( m_Timer == null && m_KingTimer == null && m_BossTimer== null ) {
			// Mirror of showNext: increments with wraparound, e.g. 2 becomes 0 when COUNT is 3,
			// while the flipper shows its previous child.
			WEBVIEW_POS += 1;
			if ( WEBVIEW_POS >= WEBVIEW_COUNT) WEBVIEW_POS = 0;

			m_ViewFlipperWeb.setInAnimation(m_InFromRight);
			m_ViewFlipperWeb.setOutAnimation(m_OutToLeft);
			m_ViewFlipperWeb.showPrevious();
			m_webView = (CustomWebView) m_ViewFlipperWeb.getCurrentView();
			set_button_enable();
			m_webView.loadUrl("javascript:window.activity.viewSource(document.documentElement.outerHTML);");
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event ends auto mode, not only Back.
		stopTimer();
		// Back on key-down navigates the current WebView back and returns true, so the event does
		// not reach the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			m_webView.stopLoading();
			m_webView.goBack();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
		    // run executes on the timer's own thread, so the page advance is posted to the UI
		    // thread through handler.
		    handler.post( new Runnable() {
		    	public void run() {
	    			load_nextUrl();
		    	}
		    });
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Opening the options menu ends auto mode.
		stopTimer();
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Each item logs an analytics event, then loads a page from string resources, reloads the
		// current view, opens PrefActivity or shows the exit dialog; unknown ids go to the
		// superclass.
		switch (item.getItemId()) {
		
		case R.id.item_gacha:
			m_tracker.trackEvent("Menu", getString(R.string.menu_gacha), "ItemSelected", 1);
			load_Url(getString(R.string.url_gacha));
                    return true;
		case R.id.item_req:
			m_tracker.trackEvent("Menu", getString(R.string.menu_req), "ItemSelected", 1);
			load_Url(getString(R.string.url_req));
			return true;
			
		case R.id.item_etc:
			m_tracker.trackEvent("Menu", getString(R.string.menu_etc), "ItemSelected", 1);
			load_Url(getString(R.string.url_etc));
				return true;
				
		case R.id.item_reload:
			m_tracker.trackEvent("Menu", getString(R.string.menu_reload), "ItemSelected", 1);
			// stopLoading before reload cancels any load still in progress in the current view.
			m_webView.stopLoading();
			m_webView.reload();
			return true;

		case R.id.item_help:
			m_tracker.trackEvent("Menu", getString(R.string.menu_help), "ItemSelected", 1);
			// Settings changed there take effect when onResume calls PreferenceRead on return.
			Intent it = new Intent(this, PrefActivity.class);
			startActivity(it);
			return true;
			
		case R.id.item_finish:
			// In the exit dialog the positive button finishes the activity and the negative one
			// loads the logoff URL in the current view.
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.menu_dlg_title))
			.setPositiveButton(getString(R.string.menu_dlg_endapl), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_tracker.trackEvent("Menu", getString(R.string.menu_dlg_endapl), "ItemSelected", 1);
					finish();
				}
			})
			.setNegativeButton(getString(R.string.menu_dlg_logout), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_tracker.trackEvent("Menu", getString(R.string.menu_dlg_logout), "ItemSelected", 1);
					load_Url(getString(R.string.url_logoff));
				}
			})
			.show();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}


	// *****************************
	// サブルーチン
	// *****************************

	public void PreferenceRead(){
        // Re-reads every setting into the fields on each resume. The defaults for the dungeon URL,
        // the search app and the first shortcut come from string resources; the other shortcut
        // names and URLs default to empty strings.
        m_prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DEFAULT_DUNGEON_URL = m_prefs.getString("select_dungion_url", getString(R.string.url_default_dungion));
        DEFAULT_SEARCH_APP = m_prefs.getString("select_search_app", getString(R.string.default_search_app));

        IS_IMAGE_DRAW = m_prefs.getBoolean("is_image_draw", true);
        IS_AUTO_ENABLE = m_prefs.getBoolean("is_auto_enable", false);
        IS_CARD_MAX_MSG = m_prefs.getBoolean("is_card_max_msg", false);
        IS_FULL_SCREEN = m_prefs.getBoolean("is_full_screen", true);
        IS_PRV_NXT_SHOW = m_prefs.getBoolean("is_prv_nxt_show", true);
        IS_DECK_SEL_SHOW = m_prefs.getBoolean("is_deck_sel_show", true);
        IS_KING_FIRST_ATK = m_prefs.getBoolean("is_king_first_atk", true);
        IS_KING_CNF_STOP = m_prefs.getBoolean("is_king_cnf_stop", false);
        IS_GACHA_FREE_SKIP = m_prefs.getBoolean("is_gacha_free_skip", false);
        IS_BOSS_AUTO_ATK = m_prefs.getBoolean("is_boss_auto_atk", false);
        IS_LARGE_BUTTON = m_prefs.getBoolean("is_large_button", false);
        IS_SPEED_BACKGROUND = m_prefs.getBoolean("is_speed_background", false);
        IS_FIXED_ORIENTATION = m_prefs.getBoolean("is_fixed_Orientation", false);
        IS_VISIBLE_CLOCK = m_prefs.getBoolean("is_visible_Clock", true);
        IS_SHOW_SECOND = m_prefs.getBoolean("is_show_second", true);
        IS_AUTO_COMPLETE = m_prefs.getBoolean("is_auto_complete", false);
        IS_SHOW_CHANGE_BTN = m_prefs.getBoolean("is_show_change_btn", true);
        IS_FLING_WINDOW = m_prefs.getBoolean("is_fling_window", true);
        IS_SHORT_CUT_1_ENABLE = m_prefs.getBoolean("is_short_cut_1_enable", true);
        IS_SHORT_CUT_2_ENABLE = m_prefs.getBoolean("is_short_cut_2_enable", false);
        IS_SHORT_CUT_3_ENABLE= m_prefs.getBoolean("is_short_cut_3_enable", false);
        IS_SHORT_CUT_4_ENABLE= m_prefs.getBoolean("is_short_cut_4_enable", false);
        IS_SHORT_CUT_5_ENABLE= m_prefs.getBoolean("is_short_cut_5_enable", false);
        SHORT_CUT_1_NAME = m_prefs.getString("short_cut_1_name", getString(R.string.shortcut_default_name));
        SHORT_CUT_2_NAME = m_prefs.getString("short_cut_2_name", "");
        SHORT_CUT_3_NAME = m_prefs.getString("short_cut_3_name", "");
        SHORT_CUT_4_NAME = m_prefs.getString("short_cut_4_name", "");
        SHORT_CUT_5_NAME = m_prefs.getString("short_cut_5_name", "");
        SHORT_CUT_1_URL = m_prefs.getString("short_cut_1_url", getString(R.string.shortcut_default_url));
        SHORT_CUT_2_URL = m_prefs.getString("short_cut_2_url", "");
        SHORT_CUT_3_URL = m_prefs.getString("short_cut_3_url", "");
        SHORT_CUT_4_URL = m_prefs.getString("short_cut_4_url", "");
        SHORT_CUT_5_URL = m_prefs.getString("short_cut_5_url", "");
        IS_SHORT_CUT_LEFT = m_prefs.getBoolean("is_short_cut_left", false);


        // A third shortcut whose name contains "自動" turns the auto button on even when its own
        // preference is off.
        if ( SHORT_CUT_3_NAME.indexOf("自動") >= 0 ){
        	IS_AUTO_ENABLE = true;
        }


        // Recomputes the next URL and deck data for the page already held, so the new dungeon URL
        // and flags apply without a reload.
        m_hp.Refresh();
    }

    /**
     * Hooks page start and page finish: start points the parser at the new URL and winds down the
     * battle timers, and finish asks the page for its HTML.
     */
    class CustomWebViewClient extends WebViewClient {

        public CustomWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // During a load the UI thread and the WebView's named threads get top priority;
            // onPageFinished restores both.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        	setMaxPriority();
			// The page type is known from the URL alone before any HTML arrives, so image loading
			// and the buttons can react at once.
			m_hp.set_src(url,"");
			// Dungeon and boss pages load without images when image drawing is turned off.
			view.getSettings().setLoadsImagesAutomatically(m_hp.is_image_draw());
			set_button_enable();
        	// Every navigation stops the tappers. Each stop queues the kill timer, which clears
        	// the timer fields 1.5 s later; viewSource restarts a tapper if the new page is again
        	// a battle page.
        	stopBossTimer();
        	stopKingTimer();
        }

		@Override
		public void onPageFinished(WebView view, String url) {
			// The script passes the document's outerHTML to JavaScriptBridge.viewSource, which the
			// CustomWebView constructor registers as window.activity.
			view.loadUrl("javascript:window.activity.viewSource(document.documentElement.outerHTML);");
            setNormalPriority();
	        if(IS_SPEED_BACKGROUND) {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	        } else {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
	        }
		}
		/**
		 * Scans every live thread by name and raises only those named WebViewCoreThread or
		 * WebViewWorkerThread; setNormalPriority below applies the same scan with NORM_PRIORITY.
		 */
		public void setMaxPriority() {
	        Thread[] threads = new Thread[Thread.activeCount()];
	        Thread.enumerate(threads);
	        for ( Thread thread : threads ) {
	        	String str = "";
	        	if ( thread != null ) {
	        		str = thread.getName();
	        	}
	        	if ( str.equals("WebViewCoreThread") ){
	        		thread.setPriority(Thread.MAX_PRIORITY);
	        	}
	        	if ( str.equals("WebViewWorkerThread")  ){
	        		thread.setPriority(Thread.MAX_PRIORITY);
	        	}
	        }
		}
		public void setNormalPriority() {
	        Thread[] threads = new Thread[Thread.activeCount()];
	        Thread.enumerate(threads);
	        for ( Thread thread : threads ) {
	        	String str = "";
	        	if ( thread != null ) {
	        		str = thread.getName();
	        	}
	        	if ( str.equals("WebViewCoreThread") ){
	        		thread.setPriority(Thread.NORM_PRIORITY);
	        	}
	        	if ( str.equals("WebViewWorkerThread")  ){
	        		thread.setPriority(Thread.NORM_PRIORITY);
	        	}
	        }
		}
   }//CustomWebViewClient

    public class CustomWebChromeClient extends WebChromeClient {
        protected View customView;
        protected WebChromeClient.CustomViewCallback customViewCallback;
		@Override
		public void onProgressChanged(final WebView view, int newProgress){
			super.onProgressChanged(view, newProgress);
			// Shows the bar on the first update below 100 and hides it again when progress reaches
			// 100.
			if (newProgress < 100 && m_pgb.getVisibility() == ProgressBar.GONE) {
				m_pgb.setVisibility(ProgressBar.VISIBLE);
			}
			m_pgb.setProgress(newProgress);
			if (newProgress == 100) {
				m_pgb.setVisibility(ProgressBar.GONE);
			}
		}
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Every quota request is answered with 1 MiB (1024 * 1024 bytes), whatever size the
            // page estimates.
            quotaUpdater.updateQuota(1024 * 1024);
        }

    }

    /** What the page's script may call as window.activity: the page source, and nothing else of the activity. */
    public class JavaScriptBridge {
        @JavascriptInterface
        public void viewSource(String src) {
            GameActivity.this.viewSource(src);
        }
    }

    class CustomWebView extends WebView {
		private GestureDetector m_clGestureDetector;

		/**
		 * Enables JavaScript, DOM storage and a database under the app-private "database"
		 * directory, and installs both custom clients. It also exposes JavaScriptBridge as
		 * window.activity, which the injected viewSource script depends on.
		 */
		public CustomWebView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setSupportMultipleWindows(false);
            getSettings().setPluginsEnabled(false);
            setVerticalScrollbarOverlay(true);
            setHorizontalScrollBarEnabled(false);
			setWebViewClient(new CustomWebViewClient());
            addJavascriptInterface(new JavaScriptBridge(), "activity");
            getSettings().setDomStorageEnabled(true);
            getSettings().setDatabaseEnabled(true);
            String databasePath = getApplicationContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);
            setWebChromeClient(new CustomWebChromeClient());
			m_clGestureDetector = new GestureDetector(simpleOnGestureListener);
        }

        /**
         * Fakes a tap as a down event and then an up event at (w, h) in view coordinates. They go
         * through super.onTouchEvent, so they bypass the override below, which would stop auto
         * mode and swallow touches while a battle timer runs.
         */
        public void click_pos(float w , float h) {
			MotionEvent ev = MotionEvent.obtain(0, 0,
			        MotionEvent.ACTION_DOWN, w , h , 0);
			super.onTouchEvent(ev);
			ev = MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,w,h, 0);
			super.onTouchEvent(ev);
		}
		public void click_center() {
			// Integer halves of the view size, e.g. a 480x800 view is tapped at (240, 400).
			float h = getHeight()/2;
			float w = getWidth()/2;
			click_pos(w,h);
		}

		@Override
        public boolean onTouchEvent(MotionEvent event) {
			// Any touch ends auto mode. While a king or boss timer exists, user touches are
			// consumed so only synthetic taps reach the page; otherwise the fling detector sees
			// the event first.
			stopTimer();
			if ( m_KingTimer != null || m_BossTimer != null ) {
				return true;
			} else if ( m_clGestureDetector.onTouchEvent(event) ) {
				return true;
			} else {
				return super.onTouchEvent(event);
			}
		}

		private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
				 // X方向の速度が大きい場合
				if ( IS_FLING_WINDOW ) {
					// Only mostly-horizontal flings count, and they must start at the screen edge
					// and end past the middle. E.g. with width 480, a fling from x < 48 to x > 240
					// calls showNext, and one from x > 432 to x < 240 calls showPrevious.
					if (Math.abs(velocityX) > Math.abs(velocityY)) {
						int w = m_webView.getWidth();
						if ( event1.getRawX() < (w/10)  && event2.getRawX() > (w/2) ) {
							showNext();
						}
						if ( event1.getRawX() > (w-(w/10)) && event2.getRawX() < (w/2) ) {
							showPrevious();
						}
			        }
				}
			    return super.onFling(event1, event2, velocityX, velocityY);
			}
		};


    }

    /**
     * Turns one page's URL and HTML into a page type, a next URL, deck choices and hunter records.
     * set_src, Refresh and the constructor recompute in the order page type, next URL, deck data,
     * because the latter two switch on the page type. The p, m, ret and m_ptn fields are shared
     * scratch for every method, so calls on one instance must not overlap; the battle timers build
     * their own instances instead of using m_hp.
     */
    public class HtmlParse {
    	private Matcher m;
    	private Pattern p;
    	private String ret;

    	private String m_url = "";
    	private String m_html = "";

    	private String m_nextUrl = "";
    	private String m_ButtleCard = "";
    	private String m_ButtleCard_prev = "";

    	/**
    	 * Slots 0..10 match the single-digit deck ids read in getDeckUrlCalc; only slots 0..5 have
    	 * buttons.
    	 */
    	private String[] m_nextDeckUrl = new String [11];
    	private String[] m_nextDeckStr = new String [11];
    	/**
    	 * Deck currently selected in the two-tap scheme; -1 means none, and every recompute resets
    	 * it.
    	 */
    	private int m_selectDeck = -1;

    	private PAGE_TYPE m_pageType = PAGE_TYPE.OTHER;

    	private String m_act = "";
    	private String m_type = "";
    	private String m_option = "";
    	private String m_ptn = "";


		/**
		 * The activity builds it with empty URL and HTML, which yields OTHER and no next URL until
		 * the first set_src.
		 */
		public HtmlParse(String a_url , String a_html){
			m_url = a_url;
			m_html = a_html;
			m_pageType = getPageTypeCalc();
			m_nextUrl = getNextUrlCalc();
			getDeckUrlCalc();
	    }
		public void set_src(String a_url , String a_html){
			m_url = a_url;
			m_html = a_html;
			m_pageType = getPageTypeCalc();
			m_nextUrl = getNextUrlCalc();
			getDeckUrlCalc();
		}
		/**
		 * Keeps the stored URL and HTML and only recomputes, so changed preference fields such as
		 * DEFAULT_DUNGEON_URL or IS_IMAGE_DRAW take effect.
		 */
		public void Refresh() {
			m_pageType = getPageTypeCalc();
			m_nextUrl = getNextUrlCalc();
			getDeckUrlCalc();
		}
		public PAGE_TYPE getPageType() {
			return m_pageType;
	    }
		/**
		 * Only URLs that start with the game's host prefix get a type, chosen from the query's
		 * act= and type= values. E.g. "?mode=card&act=dungeon_top&dungeon=17-3" gives act
		 * "dungeon_top" and so DUNGEON_TOP; since ".*" is greedy, the last "act=" in the query
		 * wins.
		 */
		private PAGE_TYPE getPageTypeCalc(){
			PAGE_TYPE ret = PAGE_TYPE.OTHER;
			if (m_url == null ) return ret;
			// Cleared before matching, so a URL that does not match keeps no act or type from the
			// previous page.
			m_option = "";
			m_act = "";
			m_type = "";
			p = Pattern.compile("http://tdig\\.gree-apps\\.net/\\?(.*)");
			m = p.matcher(m_url);
			if (m.find() == false ) return ret;
			if (m.groupCount() >=1 ) {
				m_option = m.group(1).toString();
			}
			p = Pattern.compile(".*act=([a-z0-9_]+).*");
			m = p.matcher(m_option);
			if (m.find()) {
				if(m.groupCount() >=1 ) {
					m_act = m.group(1).toString();
				}
			}
			p = Pattern.compile(".*type=([a-z0-9_]+).*");
			m = p.matcher(m_option);
			if (m.find()) {
				if(m.groupCount() >=1 ) {
					m_type = m.group(1).toString();
				}
			}

			// Checked top to bottom, so "list" with type "hunter" is tested before plain "list";
			// any other act value gives OTHER.
			ret =
			      (m_act.equals("top"))                       ?PAGE_TYPE.TOP_PAGE :
			      (m_act.equals("home"))                      ?PAGE_TYPE.MY_HOME :
			      (m_act.equals("gacha_top"))                      ?PAGE_TYPE.GACHA_TOP :
			      (m_act.equals("gacha_free_start"))                      ?PAGE_TYPE.GACHA_FREE_START :
			      (m_act.equals("gacha_free_end"))                      ?PAGE_TYPE.GACHA_FREE_END :
			      (m_act.equals("gacha_super_start"))                      ?PAGE_TYPE.GACHA_SUPER_START :
			      (m_act.equals("gacha_super_end"))                      ?PAGE_TYPE.GACHA_SUPER_END :
			      (m_act.equals("gacha_super_3000start"))                      ?PAGE_TYPE.GACHA_SUPER_3000START :
			      (m_act.equals("gacha_super_3000end"))                      ?PAGE_TYPE.GACHA_SUPER_3000END :

			      (m_act.equals("dungeon_top"))               ?PAGE_TYPE.DUNGEON_TOP :
			      (m_act.equals("dungeon_start"))             ?PAGE_TYPE.DUNGEON_START :
			      (m_act.equals("dungeon_end"))               ?PAGE_TYPE.DUNGEON_END :
			      (m_act.equals("dungeon_escape"))            ?PAGE_TYPE.DUNGEON_ESCAPE :

			      (m_act.equals("boss_top"))                  ?PAGE_TYPE.BOSS_TOP :
			      (m_act.equals("boss_start"))                ?PAGE_TYPE.BOSS_START :
			      (m_act.equals("boss_end"))                  ?PAGE_TYPE.BOSS_END :
			      (m_act.equals("boss_escape"))               ?PAGE_TYPE.BOSS_ESCAPE :

			      (m_act.equals("king_result"))               ?PAGE_TYPE.KING_RESULT :
			      (m_act.equals("king_confirm"))              ?PAGE_TYPE.KING_CONFIRM :
			      (m_act.equals("king_start"))                ?PAGE_TYPE.KING_START :

			      (m_act.equals("view") && m_type.equals("hunter") )  ?PAGE_TYPE.VIEW__HUNTER :
			      (m_act.equals("view") && m_type.equals("limited") ) ?PAGE_TYPE.VIEW__LIMTED :

			      (m_act.equals("book_view") && m_type.equals("1")) ?PAGE_TYPE.BOOK_VIEW__1 :
			      (m_act.equals("dungeon") )                  ?PAGE_TYPE.DUNGEON :
			      (m_act.equals("presentbox_list") )          ?PAGE_TYPE.PRESENTBOX_LIST :
			      (m_act.equals("trade_get_list") )           ?PAGE_TYPE.TRADE_GET_LIST :
			      (m_act.equals("friend_list") )              ?PAGE_TYPE.FRIEND_LIST :
			      (m_act.equals("list") && m_type.equals("hunter") )  ?PAGE_TYPE.LIST__HUNTER :
			      (m_act.equals("list") )                     ?PAGE_TYPE.LIST :
			      (m_act.equals("bandit_battle_top") )                  	? PAGE_TYPE.BANDIT_BATTLE_TOP :
			      (m_act.equals("bandit_battle_start") )                	? PAGE_TYPE.BANDIT_BATTLE_START :
			      (m_act.equals("bandit_battle_end") )        		? PAGE_TYPE.BANDIT_BATTLE_END :
			      (m_act.equals("bandit_battle_result") )           	? PAGE_TYPE.BANDIT_BATTLE_RESULT :
		           PAGE_TYPE.OTHER;
			return ret;
	    }
		public String getPageTypeString() {
	    	return getPageType().name();
	    }

		/**
		 * Read-once: returns the pending battle-card summary and clears it, so each new KING_START
		 * summary is reported at most once.
		 */
		public String getButtleCardString() {
			String ret = m_ButtleCard;
			m_ButtleCard = "";
			return ret;
	    }

		/**
		 * The empty string means no name, which keeps the search and enhance buttons hidden.
		 */
		public String getHunterName() {
			if(   getPageType() == PAGE_TYPE.VIEW__HUNTER
			   || getPageType() == PAGE_TYPE.VIEW__LIMTED
			   || getPageType() == PAGE_TYPE.BOOK_VIEW__1
			   ) {
				HUNTER_PARAM [] hun = getHunterStatus();
		    	if ( hun == null ) return "";
		    	if ( hun[0] == null ) return "" ;
				return hun[0].name;
			}
			return "";
	    }
		/**
		 * Rebuilds records from m_html on every call, according to the page type. A missing
		 * required pattern returns null, and an exception mid-parse is swallowed and returns the
		 * partly filled record. Types with no case return null, and KING_START only updates the
		 * battle-card summary.
		 */
		public HUNTER_PARAM [] getHunterStatus() {
			HUNTER_PARAM [] hun = null;
			m_ptn = "";
			switch (getPageType()) {

			case KING_RESULT:
				try {
					// Clearing the previous summary means the next KING_START page is reported
					// even when it matches the last one.
					m_ButtleCard_prev = "";
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "キング";
					m_ptn =  "レアキングを倒した";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						hun[0].page = "Rキング";
					}
					// Groups: card image id, name, attack and defence; level is then fixed at "1",
					// and rank and king level are optional extras.
					m_ptn =  "url\\('http://i.tdig.gree-apps.net/img/card/hunter/([0-9a-f]+)\\.png'\\).+?<[^>]+>([^<>;]+?)<br>攻([0-9]+).+?防([0-9]+)<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() == false ) return null;
					if (m.groupCount() >=1 ) hun[0].url = m.group(1).toString().trim();
					if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
					if (m.groupCount() >=3 ) hun[0].atk = m.group(3).toString().trim();
					if (m.groupCount() >=4 ) hun[0].def = m.group(4).toString().trim();
					hun[0].lvl = "1";
					m_ptn =  ">([^<>;]+?)ハンターGET<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].rank = m.group(1).toString().trim();
					}
					m_ptn =  "Lv.([0-9]+)";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].klvl = m.group(1).toString().trim();
					}
				}
				catch (Exception e) {
				}
				break;

			case VIEW__HUNTER:
			case VIEW__LIMTED:
				try {
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "詳細";
					// Groups: number, name, attribute (from alt), rank, force, level, attack and
					// defence. Force is appended to the number, so number "12" with force "3"
					// gives numb "12:3".
					m_ptn =  "No\\.([0-9]+)</span>(?:&nbsp;)?(.*?)<.*?alt=\"(.*?)\".*?</span>&nbsp;(.*?)<br>フォース([0-9]+)&nbsp.*?Lv\\.([0-9]+).*?攻([0-9]+).*?防([0-9]+)<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].numb = m.group(1).toString().trim();
						if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
						if (m.groupCount() >=3 ) hun[0].attr = m.group(3).toString().trim();
						if (m.groupCount() >=4 ) hun[0].rank = m.group(4).toString().trim();
						if (m.groupCount() >=5 ) hun[0].numb = hun[0].numb+":"+m.group(5).toString().trim();
						if (m.groupCount() >=6 ) hun[0].lvl = m.group(6).toString().trim();
						if (m.groupCount() >=7 ) hun[0].atk = m.group(7).toString().trim();
						if (m.groupCount() >=8 ) hun[0].def = m.group(8).toString().trim();
						m_ptn =  "<div class=\"name\">(.*?)</div>";
						p = Pattern.compile(m_ptn);
						m = p.matcher(m_html);
						if (m.find()) {
							if (m.groupCount() >=1 ) hun[0].waza = m.group(1).toString().trim();
						}
					} else {
						return null;
					}
				}
				catch (Exception e) {
				}
				break;

			case BOOK_VIEW__1:
				try {
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "図鑑";
					// Book pages have no level or force. The number gets a trailing ':' so its
					// shape matches detail pages, and the level is fixed at "1".
					m_ptn =  "No\\.([0-9]+)</span>(?:&nbsp;)?(.*?)<.*?alt=\"(.*?)\".*?</span>&nbsp;(.*?)<br>.*?攻([0-9]+).*?防([0-9]+).*?<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].numb = m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
						if (m.groupCount() >=3 ) hun[0].attr = m.group(3).toString().trim();
						if (m.groupCount() >=4 ) hun[0].rank = m.group(4).toString().trim();
						if (m.groupCount() >=5 ) hun[0].atk = m.group(5).toString().trim();
						if (m.groupCount() >=6 ) hun[0].def = m.group(6).toString().trim();
						hun[0].lvl = "1";
					} else {
						return null;
					}
				}
				catch (Exception e) {
				}
				break;
			case GACHA_FREE_END:
				try {
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "ガチャF";
					// Each step runs only if the one before matched: rank and name, image id,
					// attribute, attack and defence, then an optional skill name. Any required
					// miss returns null.
					m_ptn =  "ハンターGET.+?;\">(.+?)<br>(.+?)<br>";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].rank = m.group(1).toString().trim();
						if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
						m_ptn =  "url\\('http://i.tdig.gree-apps.net/img/card/hunter/([0-9a-f]+)\\.png'\\)";
						p = Pattern.compile(m_ptn);
						m = p.matcher(m_html);
						if (m.find()) {
							if (m.groupCount() >=1 ) hun[0].url = m.group(1).toString().trim();
							m_ptn =  "alt=\"(.+?)\"";
							p = Pattern.compile(m_ptn);
							m = p.matcher(m_html);
							if (m.find()) {
								if (m.groupCount() >=1 ) hun[0].attr = m.group(1).toString().trim();
								m_ptn =  "攻([0-9]+).+?防([0-9]+)";
								p = Pattern.compile(m_ptn);
								m = p.matcher(m_html);
								if (m.find()) {
									if (m.groupCount() >=1 ) hun[0].atk = m.group(1).toString().trim();
									if (m.groupCount() >=2 ) hun[0].def = m.group(2).toString().trim();
									m_ptn = "http://i\\.tdig\\.gree-apps\\.net/img/touch/common/icon_skill\\.png.+?class=\"name\">(.+?)<";
									p = Pattern.compile(m_ptn);
									m = p.matcher(m_html);
									if (m.find()) {
										if (m.groupCount() >=1 ) hun[0].waza = m.group(1).toString().trim();
									}
									hun[0].lvl = "1";
								} else {
									return null;
								}
							} else {
								return null;
							}
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				catch (Exception e) {
				}
				break;
			case GACHA_SUPER_END:
				try {
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "ガチャS";
					// Same step-by-step chain as the free gacha result, with a different page
					// label.
					m_ptn =  "ハンターGET.+?;\">(.+?)<br>(.+?)<br>";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) hun[0].rank = m.group(1).toString().trim();
						if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
						m_ptn =  "url\\('http://i.tdig.gree-apps.net/img/card/hunter/([0-9a-f]+)\\.png'\\)";
						p = Pattern.compile(m_ptn);
						m = p.matcher(m_html);
						if (m.find()) {
							if (m.groupCount() >=1 ) hun[0].url = m.group(1).toString().trim();
							m_ptn =  "alt=\"(.+?)\"";
							p = Pattern.compile(m_ptn);
							m = p.matcher(m_html);
							if (m.find()) {
								if (m.groupCount() >=1 ) hun[0].attr = m.group(1).toString().trim();
								m_ptn =  "攻([0-9]+).+?防([0-9]+)";
								p = Pattern.compile(m_ptn);
								m = p.matcher(m_html);
								if (m.find()) {
									if (m.groupCount() >=1 ) hun[0].atk = m.group(1).toString().trim();
									if (m.groupCount() >=2 ) hun[0].def = m.group(2).toString().trim();
									m_ptn = "http://i\\.tdig\\.gree-apps\\.net/img/touch/common/icon_skill\\.png.+?class=\"name\">(.+?)<";
									p = Pattern.compile(m_ptn);
									m = p.matcher(m_html);
									if (m.find()) {
										if (m.groupCount() >=1 ) hun[0].waza = m.group(1).toString().trim();
									}
									hun[0].lvl = "1";
								} else {
									return null;
								}
							} else {
								return null;
							}
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				catch (Exception e) {
				}
				break;
			case GACHA_SUPER_3000END:
				try {
					// Up to 11 cards from two row layouts, filled in order. A twelfth match
					// returns null, and unused slots stay null, which viewSource skips.
					hun = new HUNTER_PARAM[11];
					int cnt=0;
					// Only a page announcing eleven cards is parsed; any other returns null.
					p = Pattern.compile(">ハンター11枚GET<");
					m = p.matcher(m_html);
					if (m.find() == false ) return null;

					m_ptn =  "<div style=\"text-align:center;\">(.*?)<br><span style=\"color:#DDA600\">(.*?)<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if ( cnt>= hun.length) return null;
						hun[cnt] = new HUNTER_PARAM();
						hun[cnt].page = "ガチャ11";
						if (m.groupCount() >=1 ) hun[cnt].rank = m.group(1).toString().trim();
						if (m.groupCount() >=2 ) hun[cnt].name = m.group(2).toString().trim();
						hun[cnt].lvl = "1";
						cnt++;
					}
					m_ptn =  "<span style=\"color:#DDA600\">(.*?)</span><br><span style.*?&nbsp;(.*?)<br>";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if ( cnt>= hun.length) return null;
						hun[cnt] = new HUNTER_PARAM();
						hun[cnt].page = "ガチャ11";
						if (m.groupCount() >=1 ) hun[cnt].name = m.group(1).toString().trim();
						if (m.groupCount() >=2 ) hun[cnt].rank = m.group(2).toString().trim();
						hun[cnt].lvl = "1";
						cnt++;
					}
				}
				catch (Exception e) {
				}
				break;

			case LIST__HUNTER:
				try {
					hun = new HUNTER_PARAM[1];
					hun[0] = new HUNTER_PARAM();
					hun[0].page = "強化";
					// Only the section between the card-to-enhance heading and the change link is
					// searched, so other cards on the page cannot match.
					m_ptn =  ">強化するカード<(.+?)>変更する<";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() >=1 ) {
						String wk = m.group(1);
						m_ptn =  "url\\('http://i.tdig.gree-apps.net/img/card/hunter/([0-9a-f]+)\\.gif'\\);.+?<span style=\"font-size:[0-9]+%\">(.+?)<.+?alt=\"(.+?)\".+?</span>&nbsp;(.+?)<br>Lv\\.([0-9]+).+?攻([0-9]+) 防([0-9]+)<br>";
						p = Pattern.compile(m_ptn);
						m = p.matcher(wk);
						if (m.find()) {
							if (m.groupCount() >=1 ) hun[0].url = m.group(1).toString().trim();
							if (m.groupCount() >=2 ) hun[0].name = m.group(2).toString().trim();
							if (m.groupCount() >=3 ) hun[0].attr = m.group(3).toString().trim();
							if (m.groupCount() >=4 ) hun[0].rank = m.group(4).toString().trim();
							if (m.groupCount() >=5 ) hun[0].lvl  = m.group(5).toString().trim();
							if (m.groupCount() >=6 ) hun[0].atk  = m.group(6).toString().trim();
							if (m.groupCount() >=7 ) hun[0].def  = m.group(7).toString().trim();
							m_ptn =  "技</span>&nbsp;(.+?)<br>";
							p = Pattern.compile(m_ptn);
							m = p.matcher(wk);
							if (m.find()) {
								if (m.groupCount() >=1 ) hun[0].waza = m.group(1).toString().trim();
							}
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				catch (Exception e) {
				}
				break;
			case KING_START:
				try {
					// Builds a slash-separated summary: the PNS value, then index:value pairs for
					// every PS, PD, PT, PE and gImg entry in the page data. Without PNS, the break
					// leaves the switch with no summary and a null result.
					String str = "/デッキtest/";
					m_ptn =  "\"PNS\":\"([0-9]+)\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() == false ) break;
					if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+"/";

					m_ptn =  "\"PS([1-9])\":\"([^\"]+)\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) str = str +  m.group(2).toString().trim()+"/";
					}

					m_ptn =  "\"PD([1-9])\":\"([0-9]+)\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) str = str +  m.group(2).toString().trim()+"/";
					}
					m_ptn =  "\"PT([1-9])\":\"([0-9]+)\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) str = str +  m.group(2).toString().trim()+"/";
					}
					m_ptn =  "\"PE([1-9])\":\"([0-9]+)\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) str = str +  m.group(2).toString().trim()+"/";
					}
					m_ptn =  "\"gImg([0-9]+)\":\"http:\\\\/\\\\/i.tdig.gree-apps.net\\\\/img\\\\/card\\\\/hunter\\\\/([0-9a-f]+).gif\"";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if (m.groupCount() >=1 ) str = str +  m.group(1).toString().trim()+":";
						if (m.groupCount() >=2 ) str = str +  m.group(2).toString().trim()+"/";
					}

					// A summary is only published when it differs from the last one, so re-parsing
					// an unchanged battle page reports nothing new.
					if ( m_ButtleCard_prev.equals(str) ){
						m_ButtleCard = "";
					} else {
						m_ButtleCard = str;
					}
					m_ButtleCard_prev = str;
				}
				catch (Exception e) {
				}
				break;
			default:
				break;
			}
			return hun;
		}

		public boolean is_image_draw() {
			// Images stay on unless the image preference is off and the page is a dungeon page,
			// boss top or boss escape.
			boolean ret = true;
			if ( IS_IMAGE_DRAW == false ) {
				switch (getPageType()) {
				case DUNGEON_TOP:
				case DUNGEON_START:
				case DUNGEON_END:
				case DUNGEON_ESCAPE:
				case BOSS_TOP:
				case BOSS_ESCAPE:
					ret = false;
					break;
				default:
					break;
				}
			}
			return ret;
		}
		public boolean is_automode_stop() {
			// Tells viewSource to stop auto mode when auto is disabled, no next URL exists
			// (BOSS_START exempt), stamina has run out, card storage is full, or a king confirm
			// page appears while that stop preference is on.
			if (IS_AUTO_ENABLE == false ) return true;

			if ( getNextUrl().equals("") && getPageType() != PAGE_TYPE.BOSS_START ) {
				return true;
			}

			p = Pattern.compile("スタミナ切れ");
			m = p.matcher(m_html);
			if (m.find()) return true;
			if ( is_hanter_card_max()) return true;
			if (   IS_KING_CNF_STOP
				&& getPageType() == PAGE_TYPE.KING_CONFIRM  ) {
				return true;
			}
			return false;
		}
		public boolean is_hanter_card_max() {
			// Storage is full when a DUNGEON_END page shows "(now/max枚)" with now ≥ max:
			// "(100/100枚)" is full and "(98/100枚)" is not. No match counts as not full.
			if ( getPageType() == PAGE_TYPE.DUNGEON_END ) {
				p = Pattern.compile("カード");
				m = p.matcher(m_html);
				if (m.find()) {
					int card_now  = 100;
					int card_max  = 0;
					m_ptn =  "\\(([0-9]+)/([0-9]+)枚\\)";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find()) {
						if (m.groupCount() >=1 ) card_now = Integer.parseInt(m.group(1).toString());
						if (m.groupCount() >=2 ) card_max = Integer.parseInt(m.group(2).toString());
						if ( card_now >= card_max){
							return true;
						}
					}
				}
			}
			return false;
	    }

	    public String getNextUrl() {
	    	return m_nextUrl;
    	}
		/**
		 * Finds where "next" leads for the current page type and returns "" when nothing applies.
		 * HTML links lose "amp;", so "&amp;" becomes "&", and JSON NextURL values lose their
		 * backslashes, so "\/" becomes "/".
		 */
		private String getNextUrlCalc(){
			ret = "";
			m_ptn = "";
			try {
				switch (getPageType()) {
				case TOP_PAGE:
				case MY_HOME:
				case LIST:
				case KING_CONFIRM:
				case KING_RESULT:
				case GACHA_TOP:
					// Home-like pages and king confirm or result pages send the player to the
					// configured dungeon URL.
					ret = DEFAULT_DUNGEON_URL;
					break;

				case DUNGEON_TOP:
				case DUNGEON_END:
					m_ptn =  "<a class=\"dig_type1_btn.+?red\".+?href=\"(http:.+?)\" accesskey=\"5\">.*?する</a>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					// The dig button link is taken only when the page shows that red button ending
					// in "する".
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;
				case DUNGEON_START:
					m_ptn =  "\"NextURL\":\"(.+?)\"" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("\\", "");
					}
					if ( ret != "" ){
						// The r parameter of the next step must be 1, 2, 3, 4 or 14; any other
						// value, e.g. "&r=5&", clears the URL.
						m_ptn =  "&r=([0-9]+)&" ;
						p = Pattern.compile(m_ptn);
						m = p.matcher(ret);
						if (m.find() && m.groupCount() == 1) {
							String r = m.group(1);
							if (    r.equals("1")==false
								 && r.equals("2")==false
								 && r.equals("3")==false
								 && r.equals("4")==false
								 && r.equals("14")==false
								){
								ret = "";
							}
						}
					}
					// With no usable URL, a stamina-out marker on the page falls back to the
					// default dungeon URL.
					if ( ret == "") {
						m_ptn =  ">スタミナ切れ<" ;
						p = Pattern.compile(m_ptn);
						m = p.matcher(m_html);
						if (m.find()){
							ret = DEFAULT_DUNGEON_URL;
						}
					}
					break;
				case BOSS_END:
				case BANDIT_BATTLE_START:
					m_ptn =  "\"NextURL\":\"(.+?)\"" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("\\", "");
					}
					break;
				case DUNGEON_ESCAPE:
					m_ptn =  ">ダンジョンを出る</a></span><br><a href=\"(.+?)\">そのまま探検する</a>";
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					// When the stay-and-explore link is missing, the default dungeon URL is used.
					if ( ret.equals("") ) {
						ret = DEFAULT_DUNGEON_URL;
					}
					break;

				case BOSS_TOP:
					// Only a boss_start link styled as the image button counts.
					m_ptn =  "<a href=\"(http://tdig\\.gree-apps\\.net/\\?mode=card\\&amp;act=boss_start.+?)\" class=\"dig_img_btn\">" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;

				case BANDIT_BATTLE_TOP:
					m_ptn =  "<a class=\"dig_type1_btn red\" href=\"([^\"]+)\" accesskey=\"5\">バトルスタート</a>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;
				case BANDIT_BATTLE_END:

					// First tries the link inside an HTML comment; when it is found, the break
					// skips the form parsing below.
					m_ptn =  "<!--<a href=\"([^\"]+)\"  accesskey=\"5\" >確認する</a>-->" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
						break;
					}

					// Otherwise rebuilds the form's GET submission from its action and five hidden
					// fields: action?n1=v1&n2=v2&n3=v3&n4=v4&n5=v5.
					m_ptn =  "<form action=\"(http[^\"]+)\" method=\"get\"><input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]+)\"><input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]+)\"><input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]+)\"><input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]+)\"><input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]+)\"><input type=\"submit\" value=\"確認する\" class=\"dig_type1_btn red\"><br></form>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 11 ) {
						ret = m.group(1) + "?" + m.group(2) + "=" + m.group(3)+ "&" + m.group(4) + "=" + m.group(5)+ "&" + m.group(6) + "=" + m.group(7)+ "&" + m.group(8) + "=" + m.group(9)+ "&" + m.group(10) + "=" + m.group(11) ;
					}
					break;

				case BANDIT_BATTLE_RESULT:
					m_ptn =  "<a class=\"dig_type1_btn red\" href=\"([^\"]+)\" accesskey=\"5\">続けて探検する</a>" ;

					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;

				default:
					break;
				}
		    } catch ( Exception e ) {
		    }
			return  ret;
		}
	    public String getDeckUrl(int a_num) {
	    	// Two-tap selection: a deck other than the selected one becomes selected and returns
	    	// "", while the selected deck returns its URL. E.g. with deck 1 selected, tapping 3
	    	// returns "" and tapping 3 again returns m_nextDeckUrl[3].
	    	if (a_num > 5 ) return "";
	    	else if ( m_selectDeck == a_num ){
	    		return m_nextDeckUrl[a_num];
	    	} else {
	    		m_selectDeck = a_num;
	    		return "";
	    	}
	    }
	    public String getDeckStr(int a_num) {
	    	if (a_num > 5 ) return "";
    		return m_nextDeckStr[a_num];
	    }

	    private void getDeckUrlCalc() {
	    	// Clears all 11 slots on every recompute, so deck buttons vanish on any page other
	    	// than king confirm.
	    	m_selectDeck = -1;
			m_nextDeckUrl[0] = "";m_nextDeckStr[0] = "";
			m_nextDeckUrl[1] = "";m_nextDeckStr[1] = "";
			m_nextDeckUrl[2] = "";m_nextDeckStr[2] = "";
			m_nextDeckUrl[3] = "";m_nextDeckStr[3] = "";
			m_nextDeckUrl[4] = "";m_nextDeckStr[4] = "";
			m_nextDeckUrl[5] = "";m_nextDeckStr[5] = "";
			m_nextDeckUrl[6] = "";m_nextDeckStr[6] = "";
			m_nextDeckUrl[7] = "";m_nextDeckStr[7] = "";
			m_nextDeckUrl[8] = "";m_nextDeckStr[8] = "";
			m_nextDeckUrl[9] = "";m_nextDeckStr[9] = "";
			m_nextDeckUrl[10] = "";m_nextDeckStr[10] = "";
			m_ptn = "";
		    try {
				switch (getPageType()) {
				case KING_CONFIRM:
					m_ptn =  "<a class=\"dig_type1_btn red\" id=\"([^\"]+)\" href=\"([^\"]+)\" accesskey=\"5\">([^<]*?)と戦う</a>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() == false || m.groupCount() < 1 ){
						break;
					}
					// The fight link's "&amp;" becomes "&", and its deck_id gives the initially
					// selected deck.
					String kingUrl = m.group(2).replace("amp;", "");
					m_ptn =  "deck_id=([0-9])" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(kingUrl);
					if (m.find() == false || m.groupCount() < 1 ) {
						break;
					}
					m_selectDeck = Integer.parseInt(m.group(1));

					// One match per deck entry: group 1 is the deck id and group 7, the sixth
					// number, is shown as the total.
					m_ptn =  "card_deck_info_for_king\\[([0-9])\\] = [^:]+[^0-9]*([0-9]+),[^:]+[^0-9]*([0-9]+),[^:]+[^0-9]*([0-9]+),[^:]+[^0-9]*([0-9]+),[^:]+[^0-9]*([0-9]+),[^:]+[^0-9]*([0-9]+)," ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					while (m.find()) {
						if ( m.groupCount()>=7 ) {
							int deck = Integer.parseInt(m.group(1)) ;
							if ( deck <= 10 ) {
								// Deck 0 is labelled as the recommended deck and the others as
								// "デッキN", each with its total on a second line.
								if ( deck == 0 ) m_nextDeckStr[deck]="オススメ\n(計"+m.group(7)+")";
								else             m_nextDeckStr[deck]="デッキ"+deck+"\n(計"+m.group(7)+")";
								// Each deck's URL is the fight link with its deck_id swapped, e.g.
								// deck_id=1 becomes deck_id=3 for deck 3.
								m_nextDeckUrl[deck] = kingUrl.replace("deck_id="+m_selectDeck, "deck_id="+deck);
							}
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
		    }
	    }

		/**
		 * Returns the JSON NextURL on free-gacha start pages so viewSource can jump past them when
		 * skipping is on; every other page gives "".
		 */
		public String getGachaFreeSkipUrl() {
			ret = "";
			m_ptn = "";
			try {
				switch (getPageType()) {
				case GACHA_FREE_START:
					m_ptn =  "\"NextURL\":\"(.+?)\"" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("\\", "");
					}
					break;
				default:
					break;
				}
		    } catch ( Exception e ) {
		    }
			return  ret;
		}
		/**
		 * Previous-page and next-page links exist only on the list page types; set_button_enable
		 * shows the arrow buttons when these methods return a non-empty link.
		 */
		public String getLeftArrowUrl() {
			ret = "";
			m_ptn = "";
			try {
				switch (getPageType()) {
				case LIST:
				case PRESENTBOX_LIST:
				case TRADE_GET_LIST:
				case FRIEND_LIST:
				case LIST__HUNTER:
					m_ptn =  "<a href=\"([^\"]+)\" class=\"dig_type3l_btn black\"><span class=\"arrow\">前へ</span></a>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;
				default:
					break;
				}
		    } catch ( Exception e ) {
		    }
			return  ret;
		}
		public String getRightArrowUrl() {
			ret = "";
			try {
				switch (getPageType()) {
				case LIST:
				case PRESENTBOX_LIST:
				case TRADE_GET_LIST:
				case FRIEND_LIST:
				case LIST__HUNTER:
					m_ptn =  "<a href=\"([^\"]+)\" class=\"dig_type3r_btn black\"><span class=\"arrow\">次へ</span></a>" ;
					p = Pattern.compile(m_ptn);
					m = p.matcher(m_html);
					if (m.find() && m.groupCount() == 1) {
						ret = m.group(1);
						ret = ret.replace("amp;", "");
					}
					break;
				default:
					break;
				}
		    } catch ( Exception e ) {
		    }
			return  ret;
		}

    }

    public void viewSource(final String src) {
        // The bridge calls this off the UI thread, so all work is posted. Order matters: set_src
        // comes first, then getHunterStatus, which also fills the battle-card summary that
        // getButtleCardString then takes.
        handler.post(new Runnable() {
        	public void run() {
    			String url = m_webView.getUrl();
    			m_hp.set_src(url,src);
	            HUNTER_PARAM [] hun = m_hp.getHunterStatus();
				if ( hun != null ){
					for ( int i=0; i<hun.length; i++){
						if ( hun[i] != null ) {
				            // Each hunter record is reported as an analytics page view whose path
				            // is built by HUNTER_PARAM.toString.
				            m_tracker.trackPageView(hun[i].toString());
						}
					}
				}
				String buttleCardString = m_hp.getButtleCardString();
				if ( buttleCardString.equals("") == false ) {
		            m_tracker.trackPageView(buttleCardString);
	            }

				// In auto mode each page either stops the mode or schedules the next advance 500
				// ms later. Outside auto mode, full card storage raises a warning dialog when that
				// preference is on.
				if (m_auto_enable == true) {
					if ( m_hp.is_automode_stop()  ) {
						stopTimer();
					} else {
						startTimer();
					}
				} else {
					if ( m_hp.is_hanter_card_max() ) {
						if ( IS_CARD_MAX_MSG ) {
							new AlertDialog.Builder(GameActivity.this)
							.setTitle("警告")
							.setMessage("\nカード枚数が上限に達しました\n")
							.setPositiveButton("OK",null)
							.show();
						}
					}
				}
            	// On KING_START pages the king tapper starts when the first-attack preference is
            	// on.
            	if (m_hp.getPageType() == PAGE_TYPE.KING_START ) {
                	if ( IS_KING_FIRST_ATK ) {
                		startKingTimer();
                	}
            	}
				// With gacha skip on this runs for every page, but the skip URL is empty except on
				// free-gacha start pages.
				if ( IS_GACHA_FREE_SKIP ) {
					String skipUrl = m_hp.getGachaFreeSkipUrl();
		    		load_Url(skipUrl);
				}
            	if (   IS_BOSS_AUTO_ATK
            	    && m_hp.getPageType() == PAGE_TYPE.BOSS_START ) {
            		startBossTimer();
            	}
				// Buttons are refreshed last, so they show the state after the timers were started
				// or stopped.
				set_button_enable();
            }
        });
    }

	public void load_Url(String a_url) {
		// Points the parser at the target URL and refreshes the buttons first, so the toolbar
		// shows the destination right away.
		if ( a_url != "" ) {
			if ( m_webView != null ) {
				m_hp.set_src(a_url,"");
				set_button_enable();
				// The URL is only loaded when the current view's progress is above 10; otherwise
				// only the parser and the buttons change.
				if ( m_webView.getProgress() > 10 ) {
					m_webView.loadUrl(a_url);
				}
			}
		}
	}

	public void load_nextUrl() {
		if ( m_hp != null ) {
			// Uses the next URL computed for the page last given to m_hp.
			String nextUrl = m_hp.getNextUrl();
			load_Url(nextUrl);
		}
	}

	public void set_button_enable(){
		// Hides every context button first, then shows only what the current parse supports. The
		// next and auto buttons are enabled when a next URL exists, arrows appear when list links
		// exist, search and enhance appear when a hunter name exists, and deck buttons get labels.
		m_btn_left.setVisibility(Button.INVISIBLE);
		m_btn_right.setVisibility(Button.INVISIBLE);
		m_btn_search.setVisibility(Button.INVISIBLE);
		m_btn_kyouka.setVisibility(Button.INVISIBLE);
		m_btn_dk0.setVisibility(Button.INVISIBLE);
		m_btn_dk1.setVisibility(Button.INVISIBLE);
		m_btn_dk2.setVisibility(Button.INVISIBLE);
		m_btn_dk3.setVisibility(Button.INVISIBLE);
		m_btn_dk4.setVisibility(Button.INVISIBLE);
		m_btn_dk5.setVisibility(Button.INVISIBLE);
        m_TxtPos.setVisibility(TextView.INVISIBLE);
        m_ImgBtn_l.setVisibility(ImageButton.INVISIBLE);
        m_ImgBtn_r.setVisibility(ImageButton.INVISIBLE);

		if ( m_hp == null ) {
			m_btn_auto.setEnabled(false);
			m_btn_dungeon.setEnabled(false);
		} else {
			if ( m_hp.getNextUrl().equals("")) {
				m_btn_auto.setEnabled(false);
				m_btn_dungeon.setEnabled(false);
			} else {
				m_btn_auto.setEnabled(true);
				m_btn_dungeon.setEnabled(true);
			}
			if (IS_PRV_NXT_SHOW) {
				String lurl = m_hp.getLeftArrowUrl();
				String rurl = m_hp.getRightArrowUrl();
				if ( lurl.equals("") == false ) {
					m_btn_left.setVisibility(Button.VISIBLE);
				}
				if ( rurl.equals("") == false ) {
					m_btn_right.setVisibility(Button.VISIBLE);
				}
			}
			if ( m_hp.getHunterName().equals("") == false ) {
				m_btn_search.setVisibility(Button.VISIBLE);
				m_btn_kyouka.setVisibility(Button.VISIBLE);
			}
			if (IS_DECK_SEL_SHOW) {
				if ( m_hp.getDeckStr(0).equals("") == false ){
					m_btn_dk0.setText(m_hp.getDeckStr(0));
					m_btn_dk0.setVisibility(Button.VISIBLE);
					// The selected deck is drawn with my_style2 and the others with my_style_gray,
					// which the two-tap deck selection depends on.
					if ( m_hp.m_selectDeck == 0 ) {
						m_btn_dk0.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk0.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
				if ( m_hp.getDeckStr(1).equals("") == false ) {
					m_btn_dk1.setText(m_hp.getDeckStr(1));
					m_btn_dk1.setVisibility(Button.VISIBLE);
					if ( m_hp.m_selectDeck == 1 ) {
						m_btn_dk1.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk1.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
				if ( m_hp.getDeckStr(2).equals("") == false ) {
					m_btn_dk2.setText(m_hp.getDeckStr(2));
					m_btn_dk2.setVisibility(Button.VISIBLE);
					if ( m_hp.m_selectDeck == 2 ) {
						m_btn_dk2.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk2.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
				if ( m_hp.getDeckStr(3).equals("") == false ) {
					m_btn_dk3.setText(m_hp.getDeckStr(3));
					m_btn_dk3.setVisibility(Button.VISIBLE);
					if ( m_hp.m_selectDeck == 3 ) {
						m_btn_dk3.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk3.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
				if ( m_hp.getDeckStr(4).equals("") == false ) {
					m_btn_dk4.setText(m_hp.getDeckStr(4));
					m_btn_dk4.setVisibility(Button.VISIBLE);
					if ( m_hp.m_selectDeck == 4 ) {
						m_btn_dk4.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk4.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
				if ( m_hp.getDeckStr(5).equals("") == false ) {
					m_btn_dk5.setText(m_hp.getDeckStr(5));
					m_btn_dk5.setVisibility(Button.VISIBLE);
					if ( m_hp.m_selectDeck == 5 ) {
						m_btn_dk5.setBackgroundResource(R.drawable.my_style2);
					} else {
						m_btn_dk5.setBackgroundResource(R.drawable.my_style_gray);
					}
				}
			}

		}
		// IF文の順番に注意！オートのステータスは最後に
		if(m_auto_enable==true) m_btn_auto.setEnabled(true);

		// The marker and switch buttons appear only with more than one WebView; e.g. COUNT 3 and
		// POS 1 give substring(3,6) = "○●○".
		if ( WEBVIEW_COUNT > 1 ) {
            try{
		        // POS ≤ 4 keeps the start index at 0 or more, and COUNT ≤ 5 keeps the end at 9 or
		        // less, inside the nine-character mark.
		        if ( WEBVIEW_POS < 5 && WEBVIEW_COUNT >= 0 ) {
                    String posMark = m_PositionMark.substring((4-WEBVIEW_POS), ((4-WEBVIEW_POS)+WEBVIEW_COUNT));
                    m_TxtPos.setText(posMark);
                    m_TxtPos.setVisibility(TextView.VISIBLE);
                }
                if (IS_SHOW_CHANGE_BTN) {
					m_ImgBtn_l.setVisibility(ImageButton.VISIBLE);
					m_ImgBtn_r.setVisibility(ImageButton.VISIBLE);
				}
            }catch(Exception e){
            }
		}
		m_btn_st1.setVisibility(Button.INVISIBLE);
		m_btn_st2.setVisibility(Button.INVISIBLE);
		m_btn_st3.setVisibility(Button.INVISIBLE);
		m_btn_st4.setVisibility(Button.INVISIBLE);
		m_btn_st5.setVisibility(Button.INVISIBLE);
		if ( IS_SHORT_CUT_1_ENABLE ){
			m_btn_st1.setVisibility(Button.VISIBLE);
			m_btn_st1.setText(SHORT_CUT_1_NAME);
		}
		if ( IS_SHORT_CUT_2_ENABLE ){
			m_btn_st2.setVisibility(Button.VISIBLE);
			m_btn_st2.setText(SHORT_CUT_2_NAME);
		}
		if ( IS_SHORT_CUT_3_ENABLE ){
			m_btn_st3.setVisibility(Button.VISIBLE);
			m_btn_st3.setText(SHORT_CUT_3_NAME);
		}
		if ( IS_SHORT_CUT_4_ENABLE ){
			m_btn_st4.setVisibility(Button.VISIBLE);
			m_btn_st4.setText(SHORT_CUT_4_NAME);
		}
		if ( IS_SHORT_CUT_5_ENABLE ){
			m_btn_st5.setVisibility(Button.VISIBLE);
			m_btn_st5.setText(SHORT_CUT_5_NAME);
		}
		// Only the first shortcut's layout rules are switched between left and right alignment; 1
		// sets a rule and 0 clears it.
		if ( IS_SHORT_CUT_LEFT ){
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)m_btn_st1.getLayoutParams();
				ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		} else {
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)m_btn_st1.getLayoutParams();
				ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}

	}
	/**
	 * One constant per act value (or act and type pair) recognised by getPageTypeCalc; OTHER
	 * covers every other URL.
	 */
	public enum PAGE_TYPE {
		TOP_PAGE,
		MY_HOME,
		DUNGEON_TOP,
		DUNGEON_START,
		DUNGEON_END,
		DUNGEON_ESCAPE,
		BOSS_TOP,
		BOSS_START,
		BOSS_END,
		BOSS_ESCAPE,
		KING_RESULT,
		KING_CONFIRM,
		KING_START,
		VIEW__HUNTER,
		VIEW__LIMTED,
		BOOK_VIEW__1,
		GACHA_TOP,
		GACHA_FREE_START,
		GACHA_FREE_END,
		GACHA_SUPER_START,
		GACHA_SUPER_END,
		GACHA_SUPER_3000START,
		GACHA_SUPER_3000END,
		DUNGEON,
		LIST,
		PRESENTBOX_LIST,
		TRADE_GET_LIST,
		FRIEND_LIST,
		LIST__HUNTER,
		BANDIT_BATTLE_TOP,
		BANDIT_BATTLE_START,
		BANDIT_BATTLE_END,
		BANDIT_BATTLE_RESULT,
		OTHER;
	}

    /**
     * Repeats every 500 ms after a first 500 ms delay. Each run parses the current URL with a
     * fresh HtmlParse, leaving m_hp alone, and taps the centre while the page is still KING_START.
     * The screen is kept on meanwhile.
     */
    private void startKingTimer(){
		if ( m_KingTimer != null )
		{
			m_KingTimer.cancel();
			m_KingTimer = null;
		}
		Toast.makeText(getApplicationContext(), "キング高速バトル開始", Toast.LENGTH_SHORT).show();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		m_KingTimer = new Timer(true);
		m_KingTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			    handler.post( new Runnable() {
			    	public void run() {
					    	HtmlParse hp = new HtmlParse(m_webView.getUrl(),"");
					    	if ( hp.getPageType() == PAGE_TYPE.KING_START ){
						    	m_webView.click_center();
					    	}
			    	}
			    });
			}
		}, 500, 500);
	}
	private void stopKingTimer(){
		// Cancels the timer but leaves the field set, so touches stay blocked until the kill timer
		// nulls it 1.5 s later.
		if ( m_KingTimer != null )
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			m_KingTimer.cancel();
			startKillTimer();
		}
	}
	/**
	 * Every second while the page is BOSS_START, taps the centre and then three points 20 scaled
	 * units right of centre at scaled heights 300, 320 and 340. E.g. width 720 and scaledDensity 2
	 * give x = 360 + 40 = 400 and y = 600, 640 and 680.
	 */
	private void startBossTimer(){
		if ( m_BossTimer != null )
		{
			m_BossTimer.cancel();
			m_BossTimer = null;
		}
		Toast.makeText(getApplicationContext(), "ボスバトル開始", Toast.LENGTH_SHORT).show();

		m_BossTimer = new Timer(true);
		m_BossTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			    handler.post( new Runnable() {
			    	public void run() {
					    	HtmlParse hp = new HtmlParse(m_webView.getUrl(),"");
					    	if ( hp.getPageType() == PAGE_TYPE.BOSS_START ){
						    	m_webView.click_center();
						    	float w = m_webView.getWidth()/2;
						    	float h = 0;
						    	w += 20 * m_scaledDensity;
						    	h = 300 * m_scaledDensity;m_webView.click_pos(w , h);
						    	h = 320 * m_scaledDensity;m_webView.click_pos(w , h);
						    	h = 340 * m_scaledDensity;m_webView.click_pos(w , h);
					    	}
			    	}
			    });
			}
		}, 500, 1000);

	}
	private void stopBossTimer(){
		// Like stopKingTimer: cancels now, while the kill timer nulls the field later.
		if ( m_BossTimer != null )
		{
			m_BossTimer.cancel();
			startKillTimer();
		}
	}
	/**
	 * One-shot after 1500 ms that cancels and nulls whichever battle timers remain, with a toast
	 * for each; both stop methods share it, so a new stop restarts the 1.5 s wait.
	 */
	private void startKillTimer(){
		if ( m_KillTimer != null )
		{
			m_KillTimer.cancel();
			m_KillTimer = null;
		}
		m_KillTimer = new Timer(true);
		m_KillTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			    handler.post( new Runnable() {
			    	public void run() {
					  	if ( m_KingTimer != null ) {
					    	m_KingTimer.cancel();
					    	Toast.makeText(getApplicationContext(), "キング高速バトル終了", Toast.LENGTH_SHORT).show();
							m_KingTimer = null;
						}
						if (m_BossTimer != null ){
							m_BossTimer.cancel();
					    	Toast.makeText(getApplicationContext(), "ボスバトル終了", Toast.LENGTH_SHORT).show();
					    	m_BossTimer = null;
						}
			    	}
			    });
			}
		}, 1500);

	}

    public void setFixedOrientation(Boolean flg) {
    	// When locking, portrait is chosen if the display is taller than wide, landscape
    	// otherwise; false leaves the orientation unspecified.
    	if ( flg == true ) {
        	DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if ( metrics.heightPixels > metrics.widthPixels ) {
            	// 縦向き
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
            	// 横向き
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
    	} else {
    		// 画面向きの設定 (設定無し)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	}
    }
	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Maps the raw battery level to one of seven icons by thresholds, e.g. 85 gives the 80
	        // icon and 5 gives the 0 icon; a missing level (-1) leaves the icon unchanged.
	        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
	             int pc = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	             ImageView img = (ImageView)findViewById( R.id.imageView_time );
	             if ( pc >= 90 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_100);
	             } else if ( pc >= 80 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_80);
	             } else if ( pc >= 60 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_60);
	             } else if ( pc >= 40 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_40);
	             } else if ( pc >= 20 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_20);
	             } else if ( pc >= 10 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_10);
	             } else if ( pc >= 0 ) {
	            	 img.setImageResource(R.drawable.stat_sys_battery_0);
	             }
	        }
		}
    };

	/**
	 * Every field starts as "". toString joins them with '/' and inserts the constant 54 before
	 * url, e.g. "/詳細/12:3/X/R/A/100/80/5/W/54/ab/". viewSource reports that string as an analytics
	 * page view.
	 */
	public class   HUNTER_PARAM {
		public String page = "";
		public String numb = "";
		public String name = "";
		public String rank = "";
		public String attr = "";
		public String atk = "";
		public String def = "";
		public String lvl = "";
		public String waza = "";
		public String url = "";
		public String klvl = "";
		@Override
		public String toString() {
			return "/"+page+"/"+numb+"/"+name +"/"+rank+"/"+attr+"/"+atk+"/"+def+"/"+lvl+"/"+waza+"/54/"+url+"/"+klvl;
		}
	}
}
