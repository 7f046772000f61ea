/*
 * Install action for one resource: it records a click log, asks the list adapter to install the
 * resource, then uploads a channel log with its id and package name.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.model.oilListData.ResourceSummary;

class InstallCallback implements ActionCallback
{
    final ResourceListAdapter controller;
    final ResourceSummary summary;
    
    InstallCallback(ResourceListAdapter controller, ResourceSummary summary)
    {
        this.controller = controller;
        this.summary = summary;
    }
    
    @Override
    public void onClick()
    {
        // The click is logged before installing, so it has already been sent even if installApp
        // throws.
        LogBiz.getInstance(controller.context).sendClickLog(summary.getId(),
                "oil/recommend", "11");
        controller.installApp(summary);
        LogBiz.getInstance(controller.context).uploadChannelLog(summary.getId(),summary.getPackageName());
    }
}
