/*
 * Receives the view that was clicked; DialogClickListener calls it.
 */
package tv.brivato.android.utils;

import android.view.View;

public interface ClickCallback {
	void onViewClicked(View view);
}
