package tv.brivato.android.biz.oilbox.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageTextCardData;

/**
 * Maps imagetext rows to image-text cards: a joke is told by its tags, a tutorial by wid
 * {@link ImageTextBiz#TUTORIAL_WID}, and the poster is the article's cover image.
 */
public class ImageTextRowMapper extends BaseRowMapper {
    private ImageTextBiz imageTextBiz;

    public ImageTextRowMapper(Context context, ImageTextBiz imageTextBiz) {
        this.imageTextBiz = imageTextBiz;
    }

    @Override
    public String getQueryFields() {
        return commonFields("imagetext")
                + ",tid,imagetext.wid,source_url,size,zip_info,create_time,update_time,share,tags,tagList";
    }

    @Override
    protected CardData newCardData() {
        return new ImageTextCardData();
    }

    @Override
    protected void fillDetails(CardData card, HashMap<String, String> row) {
        ImageTextCardData text = (ImageTextCardData) card;
        // The tags column may be NULL, and that null is passed on to isJokeByTags unchanged.
        text.setJoke(imageTextBiz.isJokeByTags(row.get("tags")));
        // Without a wid, both wid and tutorial keep the card defaults. A row is a tutorial only
        // when its wid is present and equals TUTORIAL_WID.
        Integer wid = intValue(row, "wid");
        if (wid != null) {
            text.setWid(wid);
            text.setTutorial(wid == ImageTextBiz.TUTORIAL_WID);
        }
        // The cover is looked up by the id stored in fillCommon.
        text.setPosterUrl(imageTextBiz.getCover(text.getId()));
    }
}
