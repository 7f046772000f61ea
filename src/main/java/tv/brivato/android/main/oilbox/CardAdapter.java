/*
 * Adapter for a list of CardData that asks a ViewFactory for each row view. It holds the caller's
 * list by reference, so selection, removal and ad changes act on that same list. On each bind it
 * asks CardModeListener whether edit mode is on, then shows or hides the checkbox and the more
 * button to match. A tap on the more button opens a MoreOperate popup with this adapter as its
 * callback. Like results are then logged, and deletes rebuild the ad entries through HomeBiz.
 * Selection lives in each card's checked flag, and the select methods set or clear those flags
 * before redrawing.
 */
package tv.brivato.android.main.oilbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.BaseBiz;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.home.HomeBiz;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.DailyCardData;
import tv.brivato.android.entities.oilbox.carddata.TimeLineCardData;
import tv.brivato.android.entities.oilbox.carddata.WeeklyCardData;
import tv.brivato.android.main.oilbox.factory.ViewFactory;

/**
 * The adapter is also the CardOptCallback, so the MoreOperate popups it creates report finished
 * likes and deletes back here.
 */
public class CardAdapter extends BaseAdapter implements CardOptCallback {

    private List<CardData> dataList;

    private ViewFactory viewFactory;

    private Context context;

    // 当前 Adapter 用来展示数据，也负责进行数据删除等操作
    private BaseBiz biz;

    /**
     * Edit mode is read on every bind, with no null check, for any row that has a checkbox or a
     * more button.
     */
    private CardModeListener modeListener;

    private String pageChannel;
    /**
     * When true, the more button stays hidden even outside edit mode. The six-argument constructor
     * leaves it false.
     */
    private boolean isMineFavoriteFragment = false;
    /**
     * @param dataList             由于要对数据进行增删改，因此传入的是真引用
     */
    public CardAdapter(Context context, List<CardData> dataList,
                       ViewFactory viewFactory, BaseBiz biz, CardModeListener listener, String pageChannel,
                       boolean isMineFavoriteFragment) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.dataList = dataList;
        this.biz = biz;
        this.modeListener = listener;
        this.pageChannel = pageChannel;
        this.isMineFavoriteFragment = isMineFavoriteFragment;
    }

    public CardAdapter(Context context, List<CardData> dataList,
                       ViewFactory viewFactory, BaseBiz biz, CardModeListener listener, String pageChannel) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.dataList = dataList;
        this.biz = biz;
        this.modeListener = listener;
        this.pageChannel = pageChannel;
    }
    public List<CardData> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem, getView and the select methods still
        // assume a non-null list.
        return dataList != null? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每种卡片类型都返回了视图，调用者会将此视图加入到布局中
        final CardData cardData = dataList.get(position);
        // The factory gets the recycled view, so it chooses between reusing it and building a new
        // one for this card's type.
        View view = viewFactory.getView(convertView, cardData);
        listenMoreEvent(view, cardData);

        // Checkbox visibility is set on every bind because a recycled view keeps whatever
        // visibility its last card had.
        View check = view.findViewById(R.id.card_checkbox);
        if (check != null) {
            if (modeListener.isEditMode()) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void listenMoreEvent(View convertView, final CardData cardData) {
        // Weekly and daily cards return here, so their more button is never shown, hidden or wired
        // by this method.
        if(cardData instanceof WeeklyCardData|| cardData instanceof DailyCardData){
            return;
        }
        ImageView mMore = (ImageView) convertView.findViewById(R.id.card_more_btn);
        if (mMore != null) {
            // The click listener below is attached even when the button is hidden, so visibility
            // alone decides whether it can be tapped.
            if (modeListener.isEditMode()) {
                mMore.setVisibility(View.GONE);
            }else if(isMineFavoriteFragment){
                mMore.setVisibility(View.GONE);
            } else {
                mMore.setVisibility(View.VISIBLE);
            }
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new MoreOperate for the tapped card, so popups from
                    // earlier taps are not reused.
                    MoreOperate mo = new MoreOperate(context, cardData, CardAdapter.this, biz);
                    mo.showMoreView(v);
                }
            });
        }
    }

    @Override
    public void liked(CardData cardData) {
        // A "like" click log is sent with the card id and this adapter's page channel.
        LogBiz.getInstance(context).sendClickLog(cardData.getId(), pageChannel, "like");
    }

    @Override
    public void deleted(CardData cardData) {
        // HomeBiz deleteAd and then insertAd are called on the whole shared list before it is
        // redrawn.
        HomeBiz hb = new HomeBiz(context);
        hb.deleteAd(dataList);
        hb.insertAd(dataList);
        notifyDataSetChanged();
    }

    // 删除
    public void enterEditMode() {
        // Only redraws. The edit state comes from modeListener, which must already report edit
        // mode for the checkboxes to appear.
        notifyDataSetChanged();
    }

    // 删除完成之后恢复到列表非编辑状态
    public void exitEditMode() {
        // Selections are cleared before leaving, so no checked card carries over into the next
        // edit session.
        disSelectAll();
        notifyDataSetChanged();
    }

    /**
     * Returns the checked cards in list order, or an empty list if none is checked.
     */
    public List<CardData> selectChecked() {
        List<CardData> checkList = new ArrayList<CardData>();
        for (CardData cardData : dataList) {
            if (cardData.isChecked()) {
                checkList.add(cardData);
            }
        }
        return checkList;
    }

    /**
     * Timeline cards are skipped here, while cancelAll clears every card, timeline cards included.
     */
    public void disSelectAll() {
        for (CardData cardData : dataList) {
            if (cardData instanceof TimeLineCardData) {
                continue;
            }
            cardData.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Timeline cards are never selected by this method.
     */
    public void selectAll() {
        for (CardData cardData : dataList) {
            if (cardData instanceof TimeLineCardData) {
                continue;
            }
            cardData.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void cancelAll() {
        for (CardData cardData : dataList) {
            cardData.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * An index outside the list is ignored and does not redraw.
     */
    public void checkState(int index) {
        if (index >= 0 && index < dataList.size()) {
            CardData cardData = dataList.get(index);
            cardData.setChecked(!cardData.isChecked());
            notifyDataSetChanged();
        }
    }

    /**
     * Selects every card whose like status is not 1, skipping weekly, daily and timeline cards.
     * Cards checked earlier stay checked.
     */
    public void selectNoneCollect() {
        for (CardData cardData : dataList) {
            if (cardData instanceof WeeklyCardData
                    || cardData instanceof DailyCardData
                    || cardData instanceof TimeLineCardData
                    || cardData.getLikeStatus() == 1) {
                continue;
            }
            cardData.setChecked(true);
        }
        notifyDataSetChanged();
    }


    /**
     * Selects every card whose isNewOil is false, with the same skips as selectNoneCollect.
     */
    public void selectLooked() {
        for (CardData cardData : dataList) {
            if (cardData instanceof WeeklyCardData
                    || cardData instanceof DailyCardData
                    || cardData instanceof TimeLineCardData
                    || cardData.isNewOil()) {
                continue;
            }
            cardData.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes without redrawing, so the caller triggers notifyDataSetChanged.
     */
    public void removeItem(CardData cardData) {
        if(dataList != null) {
            dataList.remove(cardData);
        }
    }

    /**
     * Replaces the list reference without redrawing, and later selection calls act on the new
     * list.
     */
    public void setDataList(List<CardData> dataList) {
        this.dataList = dataList;
    }
}
