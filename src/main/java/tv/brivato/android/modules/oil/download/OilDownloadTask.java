/*
 * Base of the oil download tasks. The constructor stores the context, resource and item, and the
 * setters store the two listeners. Subclasses override the empty execute to start the actual
 * download from these fields.
 */
package tv.brivato.android.modules.oil.download;

import android.content.Context;

import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.OilingState;

/**
 * 加油任务
 * 
 */
public class OilDownloadTask {

	/** 上下文 */
	protected Context context;
	/** 资源 */
	protected Resource resource;
	/** OilItem实体 */
	protected OilItem item;
	/** 进度接口 */
	protected OilEventListener progressListener;
	/** 完成接口 */
	protected OilingState completionListener;

	/**
	 * Both listeners stay null until their setters run, so they must be set before execute for a
	 * subclass to pass them on.
	 */
	public OilDownloadTask(Context context, Resource resource, OilItem item) {
		this.context = context;
		this.resource = resource;
		this.item = item;
	}

	/**
	 * 执行任务
	 */
	public void execute() {
	}

	/**
	 * 设置Listener
	 */
	public void setProgressListener(OilEventListener listener) {
		this.progressListener = listener;
	}

	/**
	 * 设置完成接口
	 */
	public void setCompletionListener(OilingState completionListener) {
		this.completionListener = completionListener;
	}

}
