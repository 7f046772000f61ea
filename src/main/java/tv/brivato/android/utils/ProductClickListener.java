/*
 * Opens the stored web address in whichever app handles ACTION_VIEW for it when the view is
 * clicked.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a product's web link in the browser.
 */
class ProductClickListener implements View.OnClickListener {

	private final String web;
	private final Context context;

	ProductClickListener(String web, Context context) {
		this.web = web;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
		// Needed when context is not an Activity, because starting an activity from such a context
		// without a new task fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
