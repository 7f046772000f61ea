/*
 * Supplies the svideo columns to select, creates short-video cards, and fills each card's
 * description, wid and a poster path on local storage.
 */
package tv.brivato.android.biz.oilbox.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.SVideoCardData;
import tv.brivato.android.modules.storage.JFile;

/**
 * Maps svideo rows to short-video cards; the poster is the resource's poster file when it exists
 * on a readable volume.
 */
public class SVideoRowMapper extends BaseRowMapper {
    private SVideoBiz sVideoBiz;

    public SVideoRowMapper(Context context) {
        this.sVideoBiz = new SVideoBiz(context);
    }

    @Override
    public String getQueryFields() {
        return commonFields("svideo") + ",svideo.desc,vid,svideo.wid,size,created,images,share,tags,tagList";
    }

    @Override
    protected CardData newCardData() {
        return new SVideoCardData();
    }

    @Override
    protected void fillDetails(CardData card, HashMap<String, String> row) {
        card.setDesc(row.get("desc"));
        // A null wid leaves the card's current wid unchanged.
        Integer wid = intValue(row, "wid");
        if (wid != null) {
            card.setWid(wid);
        }
        // The poster is looked up by the card's id, so the id must already be set on the card.
        JFile poster = sVideoBiz.getPosterAbsoluteFile(card.getId());
        // When the file is missing, the poster URL keeps whatever value it had.
        if (poster != null && poster.exists()) {
            card.setPosterUrl(poster.getFile().getAbsolutePath());
        }
    }
}
