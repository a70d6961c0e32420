package jp.prilevio.ugpro.doribrs_3rd;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's WebView reports progress 0, keeps no size when laid out, and drops touches; the
 * platform's reported 100 when idle, as load_Url expects, took its frame, and handed touches to the page.
 * This one does so, and keeps the touches that reach the WebView itself.
 */
@Implements(WebView.class)
public class IdleWebViewShadow extends ShadowWebView {
	final List<MotionEvent> touches = new ArrayList<MotionEvent>();
	@RealObject
	private WebView real;

	@Implementation
	protected int getProgress() {
		return 100;
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		ReflectionHelpers.setField(View.class, real, "mLeft", left);
		ReflectionHelpers.setField(View.class, real, "mTop", top);
		ReflectionHelpers.setField(View.class, real, "mRight", right);
		ReflectionHelpers.setField(View.class, real, "mBottom", bottom);
		return true;
	}

	@Implementation
	@Override
	protected void onTouchEvent(MotionEvent event) {
		touches.add(MotionEvent.obtain(event));
	}
}
