/*
 * Base download task holding the context, resource, host and OilItem that subclasses read in their
 * own execute; execute does nothing here. Call setFileDownloadCallback before execute, since the
 * App, ImageAlbum, Movie and SVideo tasks pass callback straight to their biz download call, and
 * it stays null until set.
 */
package tv.brivato.android.modules.oil.bsl.task;

import android.content.Context;

import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.oil.FileDownloadTask;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilListener;

public class TaskFile implements FileDownloadTask {
	protected OilCallback callback;
	protected OilListener listener;
	protected Context context;
	protected Resource resourceDto;
	protected String host;
	protected OilItem oilItem;

	public TaskFile(Context context, Resource resourceDto, String host, OilItem oilItem) {
		this.context = context;
		this.resourceDto = resourceDto;
		this.host = host;
		this.oilItem = oilItem;
	}

	@Override
	public void execute() {
	}
	
	public void setFileDownloadCallback(OilCallback callback) {
		this.callback = callback;
	}
	
	public void setOilListener(OilListener listener) {
		this.listener = listener;
	}
}
