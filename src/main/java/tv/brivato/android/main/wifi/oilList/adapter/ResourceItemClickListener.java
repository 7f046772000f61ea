/*
 * Opens the detail screen for a tapped resource row, after logging the click under the
 * oil/recommend and card tags. It uses the context of the owning WeeklySummaryAdapter.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;

class ResourceItemClickListener implements AdapterView.OnItemClickListener {

    final WeeklySummaryAdapter owner;
    private BaseAdapter adapter;

    public ResourceItemClickListener(WeeklySummaryAdapter owner,BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Looks the item up by id. ResourceListAdapter returns the position as id, so both pick
        // the same row there.
        ResourceSummary resourceSummary = (ResourceSummary) adapter
                .getItem((int) id);
        if(resourceSummary!=null){
            LogBiz.getInstance(owner.context).sendClickLog(resourceSummary.getId(),
                    "oil/recommend", "card");
            AppDetailActivity.startOnlineDetail(owner.context ,
                    resourceSummary.getId(),
                    resourceSummary.getDetailJson());
        }
    }

}
