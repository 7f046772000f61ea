/*
 * Turns a raw ad query row into a HeaderItem. The base class fills the shared fields, then
 * fillDetails derives the text and the logo path from the row's "entries" value through AdBiz.
 * columnNames gives the select list this mapping expects.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.entities.vod.item.HeaderItem;
import tv.brivato.android.entities.vod.item.ListItem;

public class AdRowMapper extends BaseRowMapper {
    private Context context;
    private AdBiz service;

    public AdRowMapper(Context context) {
        this.context = context;
        service = AdBiz.getInstance(context);
    }

    @Override
    protected ListItem newEntity() {
        return new HeaderItem();
    }

    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        HeaderItem ad = (HeaderItem) entity;
        ad.setArea(result.get("title"));
        String entries = result.get("entries");
        ad.setText(service.getProtocol2(entries));
        // getLogoPath relies on the item id that fillCommon has already stored as the description.
        ad.setLanguage(service.getLogoPath(entity.getDescription(), entries));
    }

    public String columnNames() {
        return columnList("ad") + ",ad.dt,ad.entries,sort,size,tagId,ad.title";
    }
}
