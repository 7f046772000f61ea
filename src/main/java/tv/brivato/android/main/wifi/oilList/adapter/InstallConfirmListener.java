/*
 * Answers the install notice: either button installs the app, and only confirming also turns
 * auto-delete on, which keeps InstallClickListener from showing the notice again.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.preferences.GlobalConfig;

class InstallConfirmListener implements DialogCallback {

	final InstallClickListener installListener;

	InstallConfirmListener(InstallClickListener installclicklistener) {
		installListener = installclicklistener;
	}

	@Override
	public void onConfirm() {
		GlobalConfig.getInstance(installListener.adapter.context).putBoolean(
				"auto_delete_apk", true);
		installListener.adapter.installApp(installListener.resourceSummary);
	}

	@Override
	public void onCancel() {
		installListener.adapter.installApp(installListener.resourceSummary);
	}
}
