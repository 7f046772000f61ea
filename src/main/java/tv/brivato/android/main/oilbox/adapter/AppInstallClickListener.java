/*
 * Handles a tap on an app row's install button: it clears the item's new mark in the background,
 * then either shows the auto-delete prompt or installs directly, and sends a click log either way.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.modules.preferences.GlobalConfig;

class AppInstallClickListener implements OnClickListener {

	final AppAdapter adapter;
	AppItem item;
	
	AppInstallClickListener(AppAdapter adapter, AppItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while the shared Checkable reports checked.
		if(adapter.callback.isChecked())
			return;
		
		new ClearNewMarkTask(adapter, item).execute();
		
		//remind enabled and auto delete disabled
		boolean remindAutoDeleteEnabled = GlobalConfig.getInstance(adapter.context).
				getBoolean("remind_auto_delete_apk", true);
		boolean autoDeleteEnabled = GlobalConfig.getInstance(adapter.context).
				getBoolean("auto_delete_apk", false);
		// With defaults true and false, the first tap shows the prompt and turns the remind flag
		// off, so later taps install directly without asking again.
		if(remindAutoDeleteEnabled && !autoDeleteEnabled) {
			GlobalConfig.getInstance(adapter.context).
				putBoolean("remind_auto_delete_apk", false);
			DialogHelper.showPopupConfirm(adapter.context, R.string.cancel, 
					R.string.auto_delete_apk_ok, R.string.auto_delete_apk_text, new AppDialogCallback(adapter, adapter.context, item));
		} else {
			adapter.installApk(item.getSummary());
		}
		
		//log data
		LogBiz.getInstance(adapter.context).sendClickLog(
				item.getDescription(), adapter.source, "10");		
	}

}
