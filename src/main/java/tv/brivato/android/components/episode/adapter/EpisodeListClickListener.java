/*
 * Handles a tap on one episode cell in the episode grid. It checks that the episode is not already
 * downloaded and fits in free storage. It then points the adapter's shared OilItem at that episode
 * and either saves it for later or starts it through OilManager. Afterwards the cell is restyled
 * at once, and EpisodeListMarkTask flags the episode as in progress on a background executor.
 */
package tv.brivato.android.components.episode.adapter;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

class EpisodeListClickListener implements View.OnClickListener {

    /**
     * The adapter's single OilItem is changed on every tap, so it carries the fields of the last
     * episode tapped.
     */
    final OilEpisodeListAdapter adapter;
    final OilEpisodes episode;
    final EpisodeListViewHolder holder;

    EpisodeListClickListener(OilEpisodeListAdapter adapter, OilEpisodes episode,
            EpisodeListViewHolder holder) {
        this.adapter = adapter;
        this.episode = episode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (episode.isDownload()) {
            ToastUtil.showToast(adapter.context, adapter.context
                    .getResources().getString(R.string.already_downloaded));
        } else {
            // Free space minus episode size: 500 available and an episode of 700 give -200, which
            // shows the storage toast instead of queueing.
            long sized = OilResourceFragment.getAvailableStorage(adapter.context)
                    - episode.getSize();

            if (sized < 0) {
                OilResourceFragment.showStorageToast(adapter.context);
            } else {
                int episodeIndex = episode.getIdx();
                adapter.oilItem.setEpisode(episodeIndex);
                adapter.oilItem.setTotalSize(episode.getSize());
                String  resourceId = adapter.oilItem.getResourceId();
                // The id is the resource id plus a dash and the episode index; for example,
                // resource abc and episode 3 give abc-3.
                adapter.oilItem.setId(resourceId + "-" + episode.getIdx());
                boolean mobileStorage = NetworkUtils.isMobileConnected(adapter.context);
                boolean fromBfBox = false;
                if(adapter.context instanceof PlayActivity){
                    fromBfBox = ((PlayActivity)adapter.context).fromBfBox;
                }
                // On mobile data the item is only saved with status 3 and a creation time, and is
                // not started. The same happens when the hosting PlayActivity has fromBfBox set,
                // which also marks the item as a P2P file without decryption. Only in the
                // remaining case does OilManager start it now.
                if (mobileStorage) {
                    ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.mobile_connectivity_alert));
                    adapter.oilItem.setStatus(3);
                    adapter.oilItem.setCTime(System.currentTimeMillis());
                    OilBiz.getInstance(adapter.context).saveOilItem(adapter.oilItem);
                } else if(fromBfBox){
                    ToastUtil.showToast(adapter.context, adapter.context.getResources().getString(R.string.add_pinned));
                    adapter.oilItem.setP2PFile(true);
                    adapter.oilItem.setDecrypt(false);
                    adapter.oilItem.setStatus(3);
                    adapter.oilItem.setCTime(System.currentTimeMillis());
                    OilBiz.getInstance(adapter.context).saveOilItem(adapter.oilItem);
                } else {
                    OilItem[] oilItems = new OilItem[]{adapter.oilItem};
                    OilManager.getInstance(adapter.context).startOil(oilItems, null);
                }

                // The cell is restyled directly through the holder because the isOiling flag is
                // set later, off the UI thread.
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.container
                        .setBackgroundResource(R.drawable.episode_select);

                ThreadPools.getSingleExecutor().execute(new EpisodeListMarkTask(this));
            }
        }

    }

}
