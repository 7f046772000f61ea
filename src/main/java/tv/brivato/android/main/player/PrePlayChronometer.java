/*
 * Countdown view built on Chronometer. Each tick of the base clock goes to
 * ChronometerTickListener, which lowers remainingTime, redraws the text and, at zero, stops and
 * notifies the OnTimeCompleteListener. The text is a format resource filled with the remaining
 * seconds. The setText override drops any non-empty text that lacks the countdown marker, such as
 * the elapsed time Chronometer writes by itself.
 */
package tv.brivato.android.main.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 影片播放倒计时组件
 * 
 */
@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class PrePlayChronometer extends Chronometer {

	private String countdownFormat;
	// Seconds left. It is package-private so the tick listener can change it, and it is held at 0
	// once the countdown has run out.
	long remainingTime;
	// The last duration given to setTime or startCountdown; startCountdown(-1) restores it.
	private long lastSetTime;

	OnChronometerTickListener tickListener = new ChronometerTickListener(this);
	OnTimeCompleteListener completeListener;

	public PrePlayChronometer(Context context) {
		this(context, null);
	}

	public PrePlayChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnChronometerTickListener(tickListener);
		// The format must be loaded before updateText, which fills it with remainingTime (0 at
		// construction).
		countdownFormat = context.getString(2131099679);
		updateText();
	}

	final void updateText() {
		setText(Html.fromHtml(String.format(countdownFormat, remainingTime)));
	}

	// Shows the current value, then restarts from lastSetTime rather than from the time that was
	// left.
	public void resetTimer() {
		updateText();
		startCountdown(-1L);
	}

	/**
	 * 开始倒计时
	 * 
	 * @param seconds
	 *            秒
	 */
	public void startCountdown(long seconds) {
		// -1 means "reuse the last duration"; any other value becomes the new duration. For
		// example, startCountdown(30) followed later by startCountdown(-1) counts from 30 again.
		if (seconds == -1L) {
			remainingTime = lastSetTime;
		} else {
			remainingTime = seconds;
			lastSetTime = seconds;
		}
		start();
	}

	/**
	 * 设置倒计时时间(秒)
	 * 
	 * @param seconds
	 */
	public void setTime(long seconds) {
		remainingTime = seconds;
		lastSetTime = seconds;
		updateText();
	}

	/**
	 * 监听倒计时完成事件
	 * 
	 * @param completeListener
	 */
	public void setOnTimeCompleteListener(OnTimeCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Empty text, or text containing the marker, passes through; anything else is replaced by
		// an empty string.
		if (org.apache.commons.lang3.StringUtils.isEmpty(text) || text.toString().contains("倒计时")) {
			super.setText(text, type);
		} else {
			super.setText("", type);
		}
	}
}
