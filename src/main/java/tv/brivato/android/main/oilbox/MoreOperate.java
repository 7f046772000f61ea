/*
 * Popup menu shown next to a card's more button, with three actions: like toggle, seen delete and
 * boring delete. A tap starts one AsyncTask and dismisses the popup at once. The background part
 * writes through LikeBiz, BaseBiz and HomeBiz. onPostExecute then runs on the main thread and
 * calls CardOptCallback. Likes and deletes are also posted on the default EventBus so other
 * screens can match the change by card id.
 */
package tv.brivato.android.main.oilbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.biz.BaseBiz;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.biz.home.HomeBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.oilbox.carddata.CardData;

import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.event.data.StringValueHolder;
public class MoreOperate {

    private CardOptCallback cardOptCallback;
    private Context context;
    private LayoutInflater inflater;
    private CardData cardData;
    private LikeBiz likeBiz;
    private BaseBiz biz;
    private PopupWindow moreView;
    private MoreViewHolder moreViewHolder;

    public MoreOperate(Context ctx, CardData cardData, CardOptCallback cardOptCallback, BaseBiz biz) {
        // The application context is kept for resources and for HomeBiz in the background tasks.
        // The inflater uses the given context, so the popup is inflated with that context's theme.
        this.context = ctx.getApplicationContext();
        this.cardData = cardData;
        this.cardOptCallback = cardOptCallback;
        this.biz = biz;
        inflater = LayoutInflater.from(ctx);
        likeBiz = new LikeBiz(ctx);
    }


    public void showMoreView(View anchorView) {
        int popupHeight = 0;
        int popupWidth = 0;
        // The popup is built only when none is showing. Otherwise the showing one is dismissed and
        // shown again with width and height left at 0, so the offsets below reduce to the anchor's
        // own position.
        if (this.moreView == null || !this.moreView.isShowing()) {
            View mRootview = inflater.inflate(R.layout.card_more_view, null);
            moreViewHolder = new MoreViewHolder();
            moreViewHolder.collect = (TextView) mRootview.findViewById(R.id.card_more_collect);
            moreViewHolder.seenDelete = (TextView) mRootview.findViewById(R.id.card_more_seen);
            moreViewHolder.mCardBoring = (TextView) mRootview.findViewById(R.id.card_more_boring);
            // These padding values are in pixels, not dp.
            moreViewHolder.collect.setPadding(13, 8, 13, 8);
            moreViewHolder.seenDelete.setPadding(13, 8, 13, 8);
            moreViewHolder.mCardBoring.setPadding(13, 8, 13, 8);
            moreViewHolder.collect.setOnClickListener(onClickListener);
            moreViewHolder.seenDelete.setOnClickListener(onClickListener);
            moreViewHolder.mCardBoring.setOnClickListener(onClickListener);
            moreView = new PopupWindow(mRootview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A 1×1 bitmap whose pixel is 0, which is transparent in ARGB_8888, gives the popup a
            // non-null background with no visible fill, and setOutsideTouchable lets a touch
            // outside close it.
            moreView.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                    Bitmap.createBitmap(new int[] {0}, 1, 1, Bitmap.Config.ARGB_8888)));
            moreView.setOutsideTouchable(true);
            // UNSPECIFIED specs let the content measure at its natural size before it is shown, so
            // the offsets can use its real width and height.
            int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootview.measure(spec1, spec2);
            popupHeight = mRootview.getMeasuredHeight();
            popupWidth = mRootview.getMeasuredWidth();
        } else {
            moreView.dismiss();
        }
        initLikeStatus();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The popup sits to the left of the anchor and is centred on it vertically. Example:
        // anchor at (600,300), height 40, bottom padding 10, popup 200×100 gives x=400 and
        // y=300−30−5=265.
        int x = location[0] - popupWidth;
        int y = location[1] - (popupHeight - anchorView.getHeight()) / 2 - anchorView.getPaddingBottom() / 2;
        moreView.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissMoreView() {
        if (moreView != null && moreView.isShowing()) {
            moreView.dismiss();
        }
    }

    private void initLikeStatus() {
        int status = cardData.getLikeStatus();
        // A like status of 1 shows like_yes, and any other value shows add_like.
        moreViewHolder.collect.setText(status == 1 ? R.string.like_yes : R.string.add_like);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_more_collect:
                    // Each tap starts a new task, and the task keeps running after the popup is
                    // dismissed just below.
                    new LikeTask().execute();
                    break;
                case R.id.card_more_seen:
                    new SeenDeleteTask().execute();
                    break;
                case R.id.card_more_boring:
                    new BoringDeleteTask().execute();
                    break;
                default:
                    break;
            }
            dismissMoreView();
        }
    };

    /**
     * A different card can be set here, and it is used by later shows and by any task started
     * afterwards.
     */
    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    static class MoreViewHolder {
        TextView collect;
        TextView seenDelete;
        TextView mCardBoring;
    }

    class LikeTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step finishes.
         */
        private int status;

        @Override
        protected Boolean doInBackground(Void... params) {
            String id = cardData.getId();
            // A card with no id returns false, so nothing is saved and no callback or event
            // follows.
            if (id == null) {
                return false;
            }
            Like like = likeBiz.getLikeById(id);
            if (like == null) {
                like = new Like();
                like.setId(id);
            }
            // The status toggles: a stored 1 becomes 2, and any other status, including that of a
            // newly made Like, becomes 1.
            status = like.getStatus() == 1 ? 2 : 1;
            like.setStatus(status);
            like.setTime(System.currentTimeMillis());
            // The channel type is derived from the id and used both for the Like's own type and
            // for saveLikeByType.
            ChannelType type = ChannelType.getType(id);
            like.setType(type.getType());
            likeBiz.saveLikeByType(id, type, like);
            // Only saveLike's result decides success. The saveLikeByType call before it does not
            // affect the returned value.
            return likeBiz.saveLike(like);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing changes without a callback, even after a successful save. On success the
            // card's like status is updated first, so listeners and subscribers see the new value.
            if (cardOptCallback != null && result) {
                cardData.setLikeStatus(status);
                cardOptCallback.liked(cardData);
                //We should know which event is modified
                EventBus.getDefault().post(new LikeStatusEvent(cardData.getId(), status));
            }
        }

    }

    class SeenDeleteTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // If deleteResource fails, the task returns before posting any event or touching
            // HomeBiz.
            if (!biz.deleteResource(cardData.getId(),cardData.getWeeklyId())) {
                return false;
            }
            //We should know which event is modified
            EventBus.getDefault().post(new StringValueHolder(cardData.getId()));
            HomeBiz hb = new HomeBiz(context);
            // The weekly or daily entry is deleted by the card's weekly id, and its result does
            // not change the success returned below.
            hb.deleteWeeklyOrDaily(cardData.getWeeklyId());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (cardOptCallback != null && result) {
                // On the main thread the adapter then updates its ad entries and redraws.
                cardOptCallback.deleted(cardData);
            }
        }

    }

    /**
     * Runs the same deletion steps and callback as SeenDeleteTask. Only the menu entry that starts
     * it differs.
     */
    class BoringDeleteTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!biz.deleteResource(cardData.getId(), cardData.getWeeklyId())) {
                return false;
            }
            //We should know which event is modified
            EventBus.getDefault().post(new StringValueHolder(cardData.getId()));
            HomeBiz hb = new HomeBiz(context);
            hb.deleteWeeklyOrDaily(cardData.getWeeklyId());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (cardOptCallback != null && result) {
                cardOptCallback.deleted(cardData);
            }
        }

    }

}
