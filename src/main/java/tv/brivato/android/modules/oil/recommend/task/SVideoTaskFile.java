/*
 * Recommendation download task for short-video resources. The constructor stores a P2P handle
 * beside the base task state, and execute casts the resource to SVideoDto and passes both, with
 * the callback and item, to a new SVideoBiz.
 */
package tv.brivato.android.modules.oil.recommend.task;

import android.content.Context;

import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.p2p.P2pImpl;

public class SVideoTaskFile extends TaskFile {
    private P2pImpl p2pImpl;

    public SVideoTaskFile(Context context, Resource resource, P2pImpl p2pImpl, OilItem oilItem) {
        super(context, resource, oilItem);
        this.p2pImpl = p2pImpl;
    }

    @Override
    public void execute() {
        SVideoDto sVideoDto = (SVideoDto) this.resourceDto;
        SVideoBiz biz = new SVideoBiz(context);
        biz.downloadForRecommend(sVideoDto, p2pImpl, callback, oilItem);
    }
}
