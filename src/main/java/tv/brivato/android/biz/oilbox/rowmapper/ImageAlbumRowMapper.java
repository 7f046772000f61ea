package tv.brivato.android.biz.oilbox.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageAlbumCardData;

/**
 * Maps imagealbum rows to album cards: the poster is the album cover, and the picture count
 * from the zip info is shown with a "P" suffix, e.g. 12 images give "12P".
 */
public class ImageAlbumRowMapper extends BaseRowMapper {
    private ImageAlbumBiz imageAlbumBiz;

    /**
     * The context argument is not kept. Only the given ImageAlbumBiz is used.
     */
    public ImageAlbumRowMapper(Context context, ImageAlbumBiz imageAlbumBiz) {
        this.imageAlbumBiz = imageAlbumBiz;
    }

    @Override
    public String getQueryFields() {
        return commonFields("imagealbum")
                + ",imagealbum.aid,imagealbum.wid,source_url,size,zip_info,create_time,update_time,share,tags,tagList";
    }

    @Override
    protected CardData newCardData() {
        return new ImageAlbumCardData();
    }

    @Override
    protected void fillDetails(CardData card, HashMap<String, String> row) {
        ImageAlbumCardData album = (ImageAlbumCardData) card;
        // A NULL wid leaves the card default.
        Integer wid = intValue(row, "wid");
        if (wid != null) {
            album.setWid(wid);
        }
        // The id was stored by fillCommon before this method runs.
        album.setPosterUrl(imageAlbumBiz.getCover(album.getId()));
        // If zip_info gives 12 images, the text is "12P". The suffix is appended to whatever
        // getImageNum returns.
        album.setImageNum(imageAlbumBiz.getImageNum(row.get("zip_info")) + "P");
    }
}
