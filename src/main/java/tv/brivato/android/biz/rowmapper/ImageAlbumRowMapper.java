/*
 * Maps an image album row to an AlbumItem. Its cover path and image count come from the injected
 * ImageAlbumBiz rather than straight from the row.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.entities.vod.item.AlbumItem;
import tv.brivato.android.entities.vod.item.ListItem;

public class ImageAlbumRowMapper extends BaseRowMapper {
    private Context context;
    private ImageAlbumBiz albumService;

    public ImageAlbumRowMapper(Context context, ImageAlbumBiz service) {
        this.context = context;
        this.albumService = service;
    }

    @Override
    protected ListItem newEntity() {
        return new AlbumItem();
    }

    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        AlbumItem album = (AlbumItem) entity;
        String description = entity.getDescription();
        album.setLanguage(albumService.getCoverPath(description));
        String zip = result.get("zip_info");
        int count = albumService.countImages(zip);
        // The count gets a "P" suffix, so 12 images become "12P". The zip_info text is handed to
        // countImages as it stands in the row.
        album.setName(count + "P");
    }

    public String columnNames() {
        return columnList("imagealbum")
                + ",imagealbum.aid,imagealbum.wid,source_url,size,zip_info,create_time,update_time,share,tags,tagList";
    }
}
