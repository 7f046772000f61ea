/*
 * Posted by FocusListener: gets the input method service from that listener's context and toggles
 * the soft keyboard with SHOW_IMPLICIT, then sleeps 40 ms on the running thread, which is the UI
 * thread when posted to a view.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SoftInputToggler implements Runnable {
	final FocusListener listener;

	SoftInputToggler(FocusListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 弹出输入法
		InputMethodManager imm = (InputMethodManager) listener.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		try {
			Thread.sleep(40);
		} catch (InterruptedException ignore) {
		}
	}
}
