/*
 * Builds ImageTextItem entries from image-text rows. ImageTextResourceManager decides the enabled
 * flag from the tags text and locates the cover by item id.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;

public class ImageTextRowMapper extends BaseRowMapper {
    private Context context;
    private ImageTextResourceManager textService;

    public ImageTextRowMapper(Context context, ImageTextResourceManager service) {
        this.context = context;
        this.textService = service;
    }

    @Override
    protected ListItem newEntity() {
        return new ImageTextItem();
    }

    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        ImageTextItem text = (ImageTextItem) entity;
        String tags = result.get("tags");
        boolean enabled = textService.hasArticleTag(tags);
        text.setEnabled(enabled);
        String wid = result.get("wid");
        if (wid != null) {
            // Only a wid of exactly 999 hides the item. A missing wid leaves the hidden flag
            // unchanged, and a non-numeric one throws NumberFormatException.
            boolean hidden = (999 == Integer.parseInt(wid));
            text.setHidden(hidden);
        }
        String description = entity.getDescription();
        // The id used here was stored as the description by fillCommon before this method runs.
        text.setLanguage(textService.getCoverPath(description));
    }

    public String columnNames() {
        return columnList("imagetext")
                + ",tid,imagetext.wid,source_url,size,zip_info,create_time,update_time,share,tags,tagList";
    }
}
