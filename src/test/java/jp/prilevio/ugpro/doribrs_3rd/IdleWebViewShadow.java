package jp.prilevio.ugpro.doribrs_3rd;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView reports progress 0; the platform's reported 100 when idle, as load_Url expects. */
@Implements(WebView.class)
public class IdleWebViewShadow extends ShadowWebView {
	@Implementation
	protected int getProgress() {
		return 100;
	}
}
