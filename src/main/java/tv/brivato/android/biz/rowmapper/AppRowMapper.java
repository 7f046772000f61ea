/*
 * Maps an app query row to an AppItem, combining stored columns with two device lookups: file
 * paths resolved by AppBiz and whether the package is installed. columnNames lists the columns
 * fillDetails reads, such as packageName and localFile.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.ListItem;

public class AppRowMapper extends BaseRowMapper {
    private Context context;
    private AppBiz appService;

    public AppRowMapper(Context context) {
        this.context = context;
        this.appService = new AppBiz(context);
    }

    @Override
    protected ListItem newEntity() {
        return new AppItem();
    }

    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        AppItem app = (AppItem) entity;
        app.setDirector(result.get("desc"));
        app.setCover(result.get("src"));
        String apk = result.get("localFile");
        app.setUrl(apk);
        String icon = result.get("images");
        app.setLanguage(appService.getIconPath(entity.getDescription(), apk, icon));
        // Must run after setCover, because it passes the cover value just taken from the "src"
        // column.
        app.setSummary(appService.getLocalFilePath(entity.getDescription(), apk, app.getCover()));
        String packageName = result.get("packageName");
        app.setName(packageName);
        // Checked for every row at mapping time, so the selected flag reflects installation state
        // when the row is mapped.
        boolean installed = AppBiz.isPackageInstalled(context, packageName);
        app.setSelected(installed);
    }

    public String columnNames() {
        return columnList("apps") + ",apps.desc,images,share,size,src,packageName,localFile,appType";
    }
}
