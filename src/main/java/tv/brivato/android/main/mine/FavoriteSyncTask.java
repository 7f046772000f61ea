/*
 * Marks a batch of list items as favorites in the background, then announces each saved one on the
 * event bus. doInBackground goes through the items and loads or creates a Like for each item whose
 * description is non-null. It sets status 2 and the current time, then saves the like both by
 * channel type and as a plain like. onPostExecute runs on the UI thread and posts one
 * LikeStatusEvent for each like that saveLike reported as saved. The fragment supplies the
 * activity that LikeBiz is built from, so the fragment must still be attached when the task runs.
 */
package tv.brivato.android.main.mine;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.modules.event.data.LikeStatusEvent;

/**
 * 这个类用来在后台批量更新收藏状态
 *
 */
class FavoriteSyncTask extends AsyncTask<Void, Void, List<Like>> {

    /**
     * Items to sync; each item's description is used as the like id.
     */
    private List<ListItem> likes;
    private int syncStatus;
    final MineFavoriteFragment fragment;

    FavoriteSyncTask(MineFavoriteFragment fragment, List entries) {
        this.fragment = fragment;
        likes = entries;
    }

    @Override
    protected List<Like> doInBackground(Void... params) {
        return syncLikes(params);
    }

    @Override
    protected void onPostExecute(List<Like> syncedLikes) {
        postLikeEvents(syncedLikes);
    }

    /**
     * 批量收藏
     *
     * @param params 未使用
     * @return 批量收藏的结果
     */
    protected List<Like> syncLikes(Void... params) {

        LikeBiz likeBiz = new LikeBiz(fragment.getActivity());
        List<Like> resultLike = new ArrayList<>();

        for (ListItem item : likes) {
            String syncedId = item.getDescription();
            if (syncedId != null) {
                Like like = likeBiz.getLikeById(syncedId);
                if (like == null) {
                    like = new Like();
                    like.setId(syncedId);
                }
                // Each like gets status 2 and the current time before the type check, but items
                // that have no channel type are never saved.
                syncStatus = 2;
                like.setStatus(syncStatus);
                like.setTime(System.currentTimeMillis());

                final ChannelType channelType = ChannelType.getType(syncedId);
                // Ids with no channel type are skipped: nothing is saved for them and no event is
                // posted.
                if (channelType == null) {
                    continue;
                }
                like.setType(channelType.getType());

                likeBiz.saveLikeByType(syncedId, channelType, like);
                // Only likes that saveLike reports as saved reach the result list, so a failed
                // save raises no event.
                if (likeBiz.saveLike(like)) {
                    resultLike.add(like);
                }
            }
        }
        return resultLike;
    }

    /**
     * 发送收藏状态事件
     *
     * @param syncedLikes 已保存的收藏
     */
    protected void postLikeEvents(List<Like> syncedLikes) {
        // A null or empty list posts nothing.
        if (syncedLikes != null && !syncedLikes.isEmpty()) {
            for (Like like : syncedLikes) {
                EventBus.getDefault().post(new LikeStatusEvent(like.getId(), like.getStatus()));
            }
        }
    }
}
