/*
 * Converts a short-video row into a ShortItem. The label comes from the desc column and the cover
 * from a local poster file located by SVideoBiz.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.ShortItem;
import tv.brivato.android.modules.storage.JFile;

public class SVideoRowMapper extends BaseRowMapper {
    private Context context;
    private SVideoBiz videoService;

    public SVideoRowMapper(Context context) {
        this.context = context;
        videoService = new SVideoBiz(context);
    }

    @Override
    protected ListItem newEntity() {
        return new ShortItem();
    }

    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        ShortItem short1 = (ShortItem) entity;
        short1.setLabel(result.get("desc"));
        JFile cover = videoService.getPosterAbsoluteFile(entity.getDescription());
        // The cover path is stored only when the poster file exists, so items with no poster on
        // disk carry no cover path.
        if(cover != null && cover.exists()) {
            short1.setLanguage(cover.getFile().getAbsolutePath());
        }
    }

    public String columnNames() {
        return columnList("svideo") + ",svideo.desc,vid,svideo.wid,size,created,images,share,tags,tagList";
    }
}
