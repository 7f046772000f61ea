/*
 * Handles a tap on an app row's open button: it launches the app whose package name is the item's
 * getName(), clears its new mark and logs both the launch and the click.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.vod.item.AppItem;

class AppOpenClickListener implements OnClickListener {

	final AppAdapter adapter;
	AppItem item;
	
	AppOpenClickListener(AppAdapter adapter, AppItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.callback.isChecked())
			return;
		
		String pkg = item.getName();
		Intent intent = adapter.context.getPackageManager().
				getLaunchIntentForPackage(pkg);
		// Without a launch intent nothing else happens: no mark is cleared and nothing is logged.
		if(intent==null)
			return;
		
		new ClearNewMarkTask(adapter, item).execute();
		
		adapter.context.startActivity(intent);
		//log data
		LogBiz logBiz = LogBiz.getInstance(adapter.context);
		logBiz.uploadChannelLog(item.getDescription(), pkg);
		logBiz.sendClickLog(
				item.getDescription(), adapter.source, "11");
	}

}
