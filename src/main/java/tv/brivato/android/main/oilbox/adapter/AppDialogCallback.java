/*
 * Handles the answer to the auto-delete prompt shown before an install: confirming also stores
 * auto_delete_apk as true, cancelling leaves it as it was, and both then install through
 * adapter.installApk with the item's getSummary() path.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.modules.preferences.GlobalConfig;

class AppDialogCallback implements DialogCallback {

	final AppAdapter adapter;
	Context context;
	AppItem item;
	
	public AppDialogCallback(AppAdapter adapter, Context context, AppItem item) {
		this.adapter = adapter;
		this.context = context;
		this.item = item;
	}
	
	@Override
	public void onConfirm() {
		GlobalConfig.getInstance(context).putBoolean("auto_delete_apk", true);
		//install apk
		adapter.installApk(item.getSummary());
	}

	@Override
	public void onCancel() {
		//install apk
		adapter.installApk(item.getSummary());
	}

}
