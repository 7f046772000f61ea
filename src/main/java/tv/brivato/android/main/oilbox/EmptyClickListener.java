/*
 * Click handler that swallows taps, so any view given it does nothing when clicked.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

/**
 * 不做任何处理的点击监听器
 */
class EmptyClickListener implements View.OnClickListener {

	final OilBoxActivity activity;

	EmptyClickListener(OilBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}

}
