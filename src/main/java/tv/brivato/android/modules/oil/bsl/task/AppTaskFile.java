/*
 * Download task for an app: execute casts the stored Resource to AppDto, so any other resource
 * type throws ClassCastException. It then passes host, the callback set on TaskFile and the
 * OilItem to downloadForBsl on a new AppBiz.
 */
package tv.brivato.android.modules.oil.bsl.task;

import android.content.Context;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.app.AppDto;

public class AppTaskFile extends TaskFile {
	public AppTaskFile(Context context, Resource resourceDto, String host, OilItem oilItem) {
		super(context, resourceDto, host, oilItem);
	}

	@Override
	public void execute() {
		AppDto dto = (AppDto) this.resourceDto;
		AppBiz biz = new AppBiz(context);
		biz.downloadForBsl(host, dto, this.callback, oilItem);
	}
}
