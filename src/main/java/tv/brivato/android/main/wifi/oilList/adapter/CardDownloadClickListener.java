/*
 * Handles a tap on an image card's download icon. It logs the click and checks free storage
 * against the album size, then marks the summary as in progress, disables the icon and either
 * saves the item directly on a mobile connection or starts it through OilManager. Each bound row
 * gets its own listener holding that row's summary.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.widget.ImageView;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkUtils;

class CardDownloadClickListener implements View.OnClickListener {

    final ResourceSummary summary;
    final OilCardAdapter adapter;

    CardDownloadClickListener(final OilCardAdapter adapter, final ResourceSummary summary) {
        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        LogBiz.getInstance(adapter.context).sendClickLog(
                summary.getId(), "oil/image", "12");
        // A negative remainder means the album does not fit: 500 bytes free minus a 700-byte album
        // gives -200, so only the storage toast shows and nothing else changes.
        final long availableSize = OilResourceFragment
                .getAvailableStorage(adapter.context)
                - summary.getSize();
        if (availableSize < 0) {
            OilResourceFragment.showStorageToast(adapter.context);
        } else {
            // Flagging the summary first lets getView keep the finished, disabled icon when the
            // row is bound again.
            summary.setOiling(true);
            v.setEnabled(false);
            ((ImageView) (v)).setImageResource(R.drawable.yixia_download_finish);
            final OilItem item = adapter.toOilItem(summary);
            if (item != null) {
                // 如果是非WIFI,直接插入到库
                if (NetworkUtils.isMobileConnected(adapter.context)) {
                    ToastUtil.showToast(
                            adapter.context,
                            adapter.context
                                    .getString(R.string.text_mobile_warnning));
                    item.setStatus(3);
                    item.setCTime(System.currentTimeMillis());
                    OilBiz.getInstance(adapter.context).saveOilItem(item);
                } else {
                    OilItem[] items = {item};
                    OilManager.getInstance(adapter.context).startOil(items, null);
                }
            }
        }
    }
}
