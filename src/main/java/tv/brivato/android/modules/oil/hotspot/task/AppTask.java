/*
 * Runs a hot-spot download of an app entry by handing the host, detail and inherited callback to a
 * new AppBiz each time execute is called.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;

public class AppTask extends Task {

    public AppTask(Context context, String host, Detail detail) {
        super(context, host, detail);
    }

    @Override
    public void execute() {
        AppBiz appBiz = new AppBiz(context);
        appBiz.downloadForHotSpot(host, detail, callback);
    }
}
