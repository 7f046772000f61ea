/*
 * Starts the recommendation download of a short video: execute casts the stored resource to
 * SVideoDto and passes it, with the P2P helper, progress listener and item, to a new SVideoBiz.
 */
package tv.brivato.android.modules.oil.download;

import android.content.Context;

import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.p2p.P2pImpl;

/**
 * 短视频加油
 */
public class SVideoDownloadTask extends OilDownloadTask {

	private P2pImpl p2pImpl;

	public SVideoDownloadTask(Context context, Resource resource,
			P2pImpl p2pImpl, OilItem item) {
		super(context, resource, item);
		this.p2pImpl = p2pImpl;
	}

	@Override
	public void execute() {
		// Throws ClassCastException unless the resource is an SVideoDto.
		SVideoDto svideo = (SVideoDto) resource;
		new SVideoBiz(context).downloadForRecommend(svideo, p2pImpl,
				progressListener, item);
	}

}
