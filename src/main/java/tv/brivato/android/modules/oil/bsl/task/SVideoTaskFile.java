/*
 * Download task for a short video: execute casts the stored Resource to SVideoDto and hands it,
 * with the callback and OilItem, to a new SVideoBiz.
 */
package tv.brivato.android.modules.oil.bsl.task;

import android.content.Context;

import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.p2p.P2pImpl;

public class SVideoTaskFile extends TaskFile {
	private P2pImpl p2pImpl;

	public SVideoTaskFile(Context context, Resource resourceDto, String host, P2pImpl p2pImpl,
			OilItem oilItem) {
		super(context, resourceDto, host, oilItem);
		this.p2pImpl = p2pImpl;
	}

	@Override
	public void execute() {
		SVideoDto dto = (SVideoDto) this.resourceDto;
		SVideoBiz biz = new SVideoBiz(context);
		// P2P items use downloadForRecommend with the constructor's P2pImpl instead of host; all
		// other items use downloadForBsl with host.
		if (oilItem.isP2PFile()) {
			biz.downloadForRecommend(dto, p2pImpl, callback, oilItem);
		} else {
			biz.downloadForBsl(host, dto, callback, oilItem);
		}
	}
}
