/*
 * Recommendation download task for ad resources: execute casts the stored resource to AdDto and
 * hands it, with the callback and item, to the shared AdBiz instance.
 */
package tv.brivato.android.modules.oil.recommend.task;

import android.content.Context;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.ad.AdDto;

public class AdTaskFile extends TaskFile {
    public AdTaskFile(Context context, Resource resource, OilItem oilItem) {
        super(context, resource, oilItem);
    }

    @Override
    public void execute() {
        // The cast assumes the resource given to the constructor is an AdDto.
        AdDto adDto = (AdDto) resourceDto;

        AdBiz adBiz = AdBiz.getInstance(context);
        adBiz.downloadForRecommend(adDto, callback, oilItem);

    }
}
