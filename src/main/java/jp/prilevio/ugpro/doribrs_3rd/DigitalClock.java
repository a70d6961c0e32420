/*
 * A TextView that shows the current time as HH:mm:ss or HH:mm and, while attached to a window,
 * redraws itself once a second through its own message queue.
 */
package jp.prilevio.ugpro.doribrs_3rd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

// 時計表示 (秒の表示は設定で切り替え)
public class DigitalClock extends TextView {
	private boolean m_isShowSecond = true;

	private final Runnable m_ticker = new Runnable() {
		// Redraws, then re-posts itself for the next whole second. If the clock reads 1234 ms past
		// a whole second, the delay is 1000 - 234 = 766 ms.
		public void run() {
			updateTime();
			// 次の秒の変わり目で更新
			postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
		}
	};

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateTime();
	}

	public void setIsShowSecond(boolean a_isShowSecond) {
		m_isShowSecond = a_isShowSecond;
		updateTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing any pending tick first stops a second attach from starting a second chain of
		// ticks.
		removeCallbacks(m_ticker);
		m_ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(m_ticker);
		super.onDetachedFromWindow();
	}

	private void updateTime() {
		String format = m_isShowSecond ? "HH:mm:ss" : "HH:mm";
		setText(new SimpleDateFormat(format).format(new Date()));
	}
}
