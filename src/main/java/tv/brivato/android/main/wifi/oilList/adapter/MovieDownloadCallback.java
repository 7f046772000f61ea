/*
 * Starts a movie download from a movie row's progress button. Taps are ignored while the summary
 * is in progress or already selected. Otherwise the click goes to the local log and both analytics
 * agents, and an OilItem is built from the summary. A summary with more than one episode goes to
 * EpisodeDownloadHelper. A single item is checked against free storage, shown as in progress on
 * the held button, then queued by the adapter's background submit on mobile data or by OilManager
 * otherwise.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.download.EpisodeDownloadHelper;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.AppUtils;

class MovieDownloadCallback implements ActionCallback {

    final OilMovieAdapter adapter;
    final ResourceSummary summary;
    final ResourceItemHolder holder;

    MovieDownloadCallback(final OilMovieAdapter owner,
                          final ResourceSummary summary,
                          final ResourceItemHolder holder) {
        this.adapter = owner;
        this.summary = summary;
        this.holder = holder;
    }

    @Override
    public void onClick() {
        // OilMovieAdapter.onEpisodeStateChanged sets isDefaultSelect when an entry with episode 0
        // matches, so such movies ignore the tap just like ones in progress.
        if (!summary.isOiling() && !summary.isDefaultSelect()) {
            LogBiz.getInstance(adapter.context).sendClickLog(
                    summary.getId(), "oil/movie", "12");
            MobclickAgent
                    .onEventValue(
                            adapter.context,
                            "download",
                            AppUtils.buildParamMap(
                                    "OilMovieFragment", "oil/movie",
                                    summary.getId(), summary.getTitle()
                            ), 1);
            TCAgent.onEvent(
                    adapter.context,
                    "download", "影片的下载",
                    AppUtils.buildParamMap(
                            "OilMovieFragment", "oil/movie",
                            summary.getId(), summary.getTitle()
                    ));
            // Same fields and fixed flags as OilCardAdapter.toOilItem, built inline with no null
            // check because summary is already dereferenced above.
            final OilItem item = new OilItem(summary.getId(),
                    summary.getId(),
                    summary.getTitle(),
                    summary.getSize(),
                    summary.getRole(),
                    summary.getEditorId(),
                    summary.getWeekly(),
                    true,
                    summary.getDetailJson(),
                    NetworkType.JYB.getCode(),
                    BslOilBiz.PACKAGE_VERSION);
            final List<OilEpisodes> episodes = summary.getEpisodes();
            // For a series this callback neither checks storage nor marks the summary; a list of
            // one episode, or none, takes the single-movie path.
            if (episodes != null && episodes.size() > 1) {
                EpisodeDownloadHelper.download(adapter.context,
                        item,
                        episodes,
                        summary.getResType(), null);
            } else {
                final long availableSize = OilResourceFragment
                        .getAvailableStorage(adapter.context)
                        - summary.getSize();
                // 1000 bytes free and a 1200-byte movie give -200, so the toast shows and the row
                // stays clickable.
                if (availableSize < 0) {
                    OilResourceFragment.showStorageToast(adapter.context);
                } else {
                    summary.setOiling(true);
                    holder.progressButton.setText(adapter.context.getResources()
                            .getString(R.string.oil_status_1));
                    holder.progressButton.setEnabled(false);
                    holder.progressButton.setProgress(summary.getPercent());
                    // On mobile data downloadItem submits the item on a background executor and a
                    // warning toast follows; the button already shows the in-progress state on
                    // both paths.
                    if (NetworkUtils.isMobileConnected(adapter.context)) {
                        adapter.downloadItem(item);
                        ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.text_mobile_warnning));
                    } else {
                        OilItem[] items = {item};
                        OilManager.getInstance(adapter.context).startOil(items, null);
                    }
                }
            }

        }
    }
}
