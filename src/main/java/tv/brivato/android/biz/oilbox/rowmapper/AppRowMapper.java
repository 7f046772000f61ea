package tv.brivato.android.biz.oilbox.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.oilbox.carddata.AppCardData;
import tv.brivato.android.entities.oilbox.carddata.CardData;

/**
 * Maps apps rows to app cards: the icon is the poster, the apk path is looked up on the volumes,
 * and whether the package is installed is checked on the device for every row.
 */
public class AppRowMapper extends BaseRowMapper {
    private Context context;
    private AppBiz appBiz;

    public AppRowMapper(Context context) {
        this.context = context;
        this.appBiz = new AppBiz(context);
    }

    @Override
    public String getQueryFields() {
        // Unqualified names such as packageName and localFile must belong to apps alone, or the
        // joined query becomes ambiguous.
        return commonFields("apps") + ",apps.desc,images,share,size,src,packageName,localFile,appType,apps.score";
    }

    @Override
    protected CardData newCardData() {
        return new AppCardData();
    }

    @Override
    protected void fillDetails(CardData card, HashMap<String, String> row) {
        AppCardData app = (AppCardData) card;
        String id = app.getId();
        app.setDesc(row.get("desc"));
        String localFile = row.get("localFile");
        String src = row.get("src");
        app.setLocalFile(localFile);
        app.setSrc(src);
        String packageName = row.get("packageName");
        app.setPackageName(packageName);
        // A package that is not installed gives false. The check is never cached, so each card
        // reflects the device at mapping time.
        app.setInstalled(AppBiz.isPackageInstalled(context, packageName));
        app.setPackagePath(appBiz.getLocalFilePath(id, localFile, src));
        app.setPosterUrl(appBiz.getIconPath(id, localFile, row.get("images")));
        String score = row.get("score");
        // A NULL score keeps the card default. A non-numeric score throws NumberFormatException
        // out of mapRow.
        if (score != null) {
            app.setScore(Float.parseFloat(score));
        }
    }
}
