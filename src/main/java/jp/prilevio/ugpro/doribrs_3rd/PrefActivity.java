/*
 * Builds a settings screen from an XML preference resource, shows each stored value as the
 * preference's summary, and keeps those summaries current as values change. The dungeon URL list
 * shows the label of its chosen entry rather than the raw value. The five numbered shortcut name
 * and URL text fields share one listener that copies the new text into the summary. Two checkboxes
 * pop up a notice when they are switched on, and an "about" item opens a fixed description dialog.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PrefActivity extends PreferenceActivity {
	/**
	 * Shared by all ten shortcut text fields; the cast to String holds because text preferences
	 * report their new value as a string, and returning true lets the new value be saved.
	 */
	private final Preference.OnPreferenceChangeListener	summaryChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary((String)newValue);
			return true;
		}
	};

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Xmlからの読み込む
		addPreferencesFromResource(R.xml.pref);
		// リストのサマリ表示
		ListPreference	listpref = (ListPreference)findPreference("select_dungion_url");
		// getEntry gives the display label that matches the stored value, so the summary reads as
		// a name instead of a URL.
		listpref.setSummary(listpref.getEntry());
		// ショートカット設定
		for (int i=1; i<=5; i++) {
			EditTextPreference	txt = (EditTextPreference)findPreference("short_cut_"+i+"_name");
			txt.setSummary(txt.getText());
			txt = (EditTextPreference)findPreference("short_cut_"+i+"_url");
			txt.setSummary(txt.getText());
		}

		// 自動アシストについての注意チェック
		Preference	pfa = findPreference("is_auto_enable");
		if (pfa != null) {
			pfa.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					CheckBoxPreference	ck = (CheckBoxPreference)preference;
					// By the time the click listener runs, the checkbox has already toggled, so
					// the notice appears only when the box is being turned on.
					if (ck.isChecked() == true) {
						new AlertDialog.Builder(PrefActivity.this)
			   		 		.setTitle("確認")
			   		 		.setMessage("ボスまたはカードが上限に達すると自動でアシスト停止します。\nカード枚数が上限のままアシストONにすると、自動停止せずに発見したカードが破棄されてしまうため、カード枠はあけた状態で実行してください。")
			   		 		.setPositiveButton("OK", null)
			   		 		.show();
					}
					// Returning false reports the click as not handled here, so the preference's
					// normal click handling continues.
					return false;
				}
			});
		}
		// ボス自動攻撃についての注意チェック
		Preference	pfb = findPreference("is_boss_auto_atk");
		if (pfb != null) {
			pfb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					CheckBoxPreference	ck = (CheckBoxPreference)preference;
					if (ck.isChecked() == true) {
						new AlertDialog.Builder(PrefActivity.this)
			   		 		.setTitle("注意")
			   		 		.setMessage("十分に検証できていない機能であることを理解した上でON利用ください。\n\nONにした結果、異常な動作をしたときは、戻るボタンを押し前のページに戻ってから設定をOFFにしてください。\n異常動作などはメールでも良いので報告いただけると助かります。")
			   		 		.setPositiveButton("OK", null)
			   		 		.show();
					}
					return false;
				}
			});
		}
		Preference pf = findPreference("about");
		pf.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder(PrefActivity.this)
	   		 		.setTitle("このアプリについて")
	   		 		.setMessage(	"ダンジョンの巡回を高速に行うためのアプリです。\n巡回するダンジョンは設定画面から選択できます。巡回は画面の右下にある「探検する」ボタンをタップし続けるだけで素早くダンジョンを進めることが出来ます。\n"
			   		 			    +"ただし、現バージョンはボスページで次のページに進めないため、通常通り画面をタップして次に進んでください。\n\n"
			   		 			+"ハンターカード画面またはハンター図鑑の詳細画面からハンター名検索を行う事が出来ます。ハンターの情報収集にお役立てください。\n\n"
			   		 			+"ログアウトは、「メニュー->ゲーム終了->ログアウト」で出来ます。\n\n"
			   		 			+"※※※ 注意事項 ※※※\n"
			   		 			+"本ツールは非公式アプリのため自己責任でのご利用お願いいたします。\n"
			   		 			+"当アプリを利用した事により起こりえる各種トラブルについて、当方は一切の責任を負いかねます。"
	   		 			)
	   		 		.setPositiveButton("OK", null)
	   		 		.show();
				return false;
			}
		});

		// ダンジョンリストのサマリ設定
		ListPreference pref = (ListPreference)findPreference("select_dungion_url");
		pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference	listpref = (ListPreference)preference;
				// Maps the new value to its position in the value list, then shows the label at
				// the same position; if newValue matches the second value, list_id is 1 and the
				// summary becomes entries[1].
				int	list_id = listpref.findIndexOfValue((String)newValue);
				CharSequence[] entries = listpref.getEntries();
				preference.setSummary(entries[list_id]);
				return true;
			}
		});

		// ショートカット設定を変更したときにサマリへ反映。
		for (int i=1; i<=5; i++) {
			EditTextPreference	pref_stct = (EditTextPreference)findPreference("short_cut_"+i+"_name");
			pref_stct.setOnPreferenceChangeListener(summaryChangeListener);
			pref_stct = (EditTextPreference)findPreference("short_cut_"+i+"_url");
			pref_stct.setOnPreferenceChangeListener(summaryChangeListener);
		}
	 }
}
