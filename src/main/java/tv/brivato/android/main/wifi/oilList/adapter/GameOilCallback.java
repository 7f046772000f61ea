/*
 * Runs when a game or app row's progress button is tapped and the summary is not in progress. It
 * logs the click under a game or app tag chosen from the owner's category, then checks free
 * storage. If the item fits, it marks the summary as in progress and shows the waiting text and
 * current percent on the held button. The converted item then goes straight to OilBiz on a mobile
 * connection, or to OilManager otherwise.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkUtils;

class GameOilCallback implements ActionCallback {

    final GameViewHolder holder;
    final ResourceSummary summary;
    final AppAdapter owner;

    GameOilCallback(final AppAdapter owner, final ResourceSummary summary,
                    final GameViewHolder holder) {
        this.owner = owner;
        this.summary = summary;
        this.holder = holder;
    }

    @Override
    public void onClick() {
        // A tap while the summary is in progress does nothing, so the same item is not queued
        // again from this button.
        if (!summary.isOiling()) {

            // Any category other than exactly "GAME", null included, is logged as an app.
            if ("GAME".equals(this.owner.category)) {
                LogBiz.getInstance(this.owner.context).sendClickLog(
                        summary.getId(), "oil/game", "12");
            } else {
                LogBiz.getInstance(this.owner.context).sendClickLog(
                        summary.getId(), "oil/app", "12");
            }

            final long availableSize =
                    OilResourceFragment
                            .getAvailableStorage(this.owner.context)
                            - summary.getSize();
            if (availableSize < 0) {
                OilResourceFragment.showStorageToast(this.owner.context);
            } else {

                summary.setOiling(true);
                holder.progressButton
                        .setText(this.owner.context.getString(R.string.oil_btn_text_waiting));
                holder.progressButton
                        .setBackgroundColor(this.owner.context.getResources()
                                .getColor(R.color.oil_mengban_black));
                holder.progressButton.setEnabled(false);
                holder.progressButton.setProgress(summary.getPercent());
                final OilItem item = this.owner.toOilItem(summary);
                // When toOilItem gives null, the button keeps its waiting state and nothing is
                // queued.
                if (item != null) {

                    if (NetworkUtils.isMobileConnected(this.owner.context)) {
                        ToastUtil.showToast(
                                this.owner.context,
                                this.owner.context
                                        .getString(R.string.text_mobile_warnning));
                        // On mobile data the item is only saved with status 3 and the current
                        // time; no transfer is started here.
                        item.setStatus(3);
                        item.setCTime(System.currentTimeMillis());
                        OilBiz.getInstance(this.owner.context).saveOilItem(item);
                    } else {
                        OilItem[] itemlist = {item};
                        OilManager.getInstance(this.owner.context).startOil(itemlist, null);
                    }
                }
            }

        }
    }
}
