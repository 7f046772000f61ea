/*
 * Supplies one button view per episode from a list of OilEpisodes and colours each button by
 * state: already downloading, already downloaded, or neither. Tapping a button for an episode that
 * is not downloaded first checks free storage. It then fills the shared OilItem with that
 * episode's index, size and a combined id, and either saves it to the database with status 3 or
 * hands it to OilManager to start. Saving happens on a mobile network, or when the hosting
 * PlayActivity has fromBfBox set. Finally the tapped button is redrawn as selected, and a
 * single-thread pool marks matching episodes as oiling so later getView passes draw them disabled.
 */
package tv.brivato.android.components.episodeView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.network.NetworkUtil;
import tv.brivato.android.utils.ThreadPool;

public class EpisodeAdapter extends BaseAdapter
{
    private Context      mContext;

    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount,
     * getView and the background marking task all work on the caller's list.
     */
    private List<OilEpisodes> data = new ArrayList<OilEpisodes>();

    /**
     * One OilItem shared by every button; each tap overwrites its episode, size, id and, on some
     * paths, status and flags before it is saved or started.
     */
    private OilItem       mOilItem;

    private PopupWindow   mPopupWindow;

    /**
     * Compared with MovieType.VARIETY's code in getView to decide whether the episode label is
     * centred.
     */
    private final int     typeId;

    public EpisodeAdapter(Context context, List<OilEpisodes> data, OilItem oilItem, PopupWindow popupWindow,
                          int typeId)
    {
        this.mContext = context;
        this.data = data;
        this.mOilItem = oilItem;
        this.mPopupWindow = popupWindow;
        this.typeId = typeId;
    }

    public int getCount()
    {
        return data.size();
    }

    public OilEpisodes getItem(int position)
    {
        return data.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Falls back to episode index 1 when position is at or past the end; for example, position 3
     * with 3 items returns 1 instead of reading the list.
     */
    public int getIndex(int position)
    {
        return position < data.size() ? getItem(position).getIdx() : 1;
    }

    /**
     * Same bounds rule as getIndex, with 0 as the fallback size.
     */
    public long getSize(int position)
    {
        return position < data.size() ? getItem(position).getSize() : 0;
    }

    public View getView(int position, View convertView, final ViewGroup parent)
    {
        final Holder holder;
        // Inflates and caches child views only for a new row; recycled rows reuse the Holder
        // stored in the tag.
        if (null == convertView)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.movie_episode_btn_item, parent, false);
            holder.button = (RelativeLayout) convertView.findViewById(R.id.episode_btn);
            holder.episode = (TextView) convertView.findViewById(R.id.episode_index);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.downloadIcon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        final OilEpisodes item = data.get(position);
        // Oiling is checked before downloaded, so an episode with both flags set shows the
        // selected icon and its button is disabled.
        if (item.isOiling())
        {
            holder.button.setBackgroundResource(R.drawable.select_episode_press);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_6cbf53));
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.episode_select_icon);
            holder.button.setEnabled(false);
        }
        else if (item.isDownload())
        {
            holder.button.setBackgroundResource(R.drawable.select_episode_press);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_6cbf53));
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.episode_downloaded);
            holder.button.setEnabled(true);
        }
        else
        {
            // Sets enabled state, text colour and background, and hides the icon, undoing whatever
            // a recycled row carried from another episode.
            holder.button.setEnabled(true);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_737373));
            holder.button.setBackgroundResource(R.drawable.select_episode_normal);
            holder.downloadIcon.setVisibility(View.GONE);
        }
        // typeId is final, so every row of one adapter takes the same branch and recycled rows
        // never need their layout params restored.
        if (typeId != MovieType.VARIETY.getCode())
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.episode.setLayoutParams(lp);
        }
        // Shows the variety title when one is present; otherwise shows the index as text, so idx 7
        // with a null title displays "7".
        holder.episode.setText(item.getVarietyTitle() == null ? ("" + item.getIdx()) : item.getVarietyTitle());
        final Holder holder1=holder;
        holder.button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // An already downloaded episode only shows a prompt, and the OilItem is left
                // untouched.
                if (item.isDownload())
                {
                    ToastBottom.showAutoDismiss(
                            mContext,
                            mContext.getResources().getString(R.string.episode_download_prompt));
                }
                else
                {
                    long availableSize = OilResourceFragment.getAvailableStorage(mContext);
                    // Refuses when the episode does not fit; for example, 500 available minus size
                    // 800 gives -300, so only the storage toast appears.
                    if ((availableSize - item.getSize()) < 0)
                    {
                        OilResourceFragment.showStorageToast(mContext);
                    }
                    else
                    {
                        int episode = item.getIdx();

                        mOilItem.setEpisode(episode);
                        mOilItem.setTotalSize(item.getSize());
                        // The id joins resource id and episode index, so resource "R12" and
                        // episode 4 give "R12-4".
                        mOilItem.setId(mOilItem.getResourceId() + "-" + item.getIdx());
                        // The mobile check comes first, so on a mobile network the item is saved
                        // for later even when fromBfBox is true.
                        boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
                        boolean isFromBFBox=false;
                        if(mContext instanceof  PlayActivity)
                        {
                            isFromBFBox = ((PlayActivity)mContext).fromBfBox;
                        }
                        if (isMobile)
                        {
                            ToastBottom.showAutoDismiss(
                                    mContext,
                                    mContext.getString(R.string.add_recommend_list_3g_prompt));
                            // Instead of starting, the item is saved with status 3 and a creation
                            // time taken from the current clock.
                            mOilItem.setStatus(3);
                            mOilItem.setCTime(System.currentTimeMillis());
                            OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                            oilDataBiz.saveToOilDb(mOilItem);
                        }
                        else if(isFromBFBox)
                        {
                            ToastBottom.showAutoDismiss(
                                    mContext,
                                    mContext.getResources().getString(R.string.download_later));
                            // The box path also marks the item as a P2P file with decryption off
                            // before saving it with status 3.
                            mOilItem.setP2PFile(true);
                            mOilItem.setDecrypt(false);
                            mOilItem.setStatus(3);
                            mOilItem.setCTime(System.currentTimeMillis());
                            OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                            oilDataBiz.saveToOilDb(mOilItem);
                        }
                        else
                        {
                            // OilManager takes an array, so the single item is wrapped; nothing is
                            // passed as the second argument.
                            OilItem[] items = { mOilItem };
                            OilManager.getInstance(mContext).startOil(items, null);
                        }

                        // Updates only this row's icon and background at once; the oiling flag is
                        // set later on the pool thread.
                        holder1.downloadIcon.setVisibility(View.VISIBLE);
                        holder1.button.setBackgroundResource(R.drawable.select_episode_press);
                        mPopupWindow=null;
                        // Marks every entry whose index equals the tapped one, so duplicate
                        // indices are all flagged; the disabled look appears on the next getView
                        // for those rows.
                        ThreadPool.getSingleThreadPool().execute(new Runnable()
                        {
                            public void run()
                            {
                                for (OilEpisodes oilEpisodes : data)
                                {
                                    int indx = oilEpisodes.getIdx();

                                    if (indx == item.getIdx())
                                    {
                                        oilEpisodes.setIsOiling(true);
                                    }
                                }
                            }
                        });
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's three child views so recycled rows skip findViewById.
     */
    static class Holder
    {
        RelativeLayout button;
        TextView       episode;
        ImageView      downloadIcon;
    }

}
