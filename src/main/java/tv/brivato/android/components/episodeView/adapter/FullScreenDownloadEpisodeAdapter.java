/*
 * Serves as the landscape counterpart of the episode picker: it builds one button per OilEpisodes
 * entry and draws it as downloading, downloaded or available, using landscape backgrounds and
 * green text. A tap on an episode that is not downloaded checks free space, then writes the
 * episode's index, size and combined id into the one shared OilItem. That item is then either
 * saved to the database with status 3 (on a mobile network, or when the hosting PlayActivity has
 * fromBfBox set) or started at once through OilManager. The tapped row turns selected immediately,
 * while a single-thread pool sets the oiling flag on matching list entries for later redraws.
 */
package tv.brivato.android.components.episodeView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class FullScreenDownloadEpisodeAdapter extends BaseAdapter
{
    private Context      mContext;

    /**
     * Overwritten by the constructor with the caller's list reference, which is the list read by
     * getView and changed by the background task.
     */
    private List<OilEpisodes> data = new ArrayList<OilEpisodes>();

    /**
     * Shared template item; each accepted tap rewrites its fields, so it reflects only the most
     * recent episode chosen.
     */
    private OilItem       mOilItem;

    /**
     * Fixed per adapter; decides whether the label gets centred layout params.
     */
    private final int     typeId;

    public FullScreenDownloadEpisodeAdapter(Context context, List<OilEpisodes> data, OilItem oilItem,int typeId)
    {
        this.mContext = context;
        this.data = data;
        this.mOilItem = oilItem;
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
     * Returns 1 for any position at or past the list end rather than reading the list.
     */
    public int getIndex(int position)
    {
        return position < data.size() ? getItem(position).getIdx() : 1;
    }

    /**
     * Returns 0 as the size for positions at or past the list end.
     */
    public long getSize(int position)
    {
        return position < data.size() ? getItem(position).getSize() : 0;
    }

    public View getView(int position, View convertView, final ViewGroup parent)
    {
        final Holder holder;
        // Holder pattern: child views are looked up once per inflated row and reused through the
        // tag.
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
        // Oiling wins over downloaded and disables the button, so a row already being fetched
        // cannot be tapped again.
        if (item.isOiling())
        {
            holder.button.setBackgroundResource(R.drawable.episode_landscape_download_yes_backgroud);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.episode_select_icon);
            holder.button.setEnabled(false);
        }
        else if (item.isDownload())
        {
            holder.button.setBackgroundResource(R.drawable.episode_landscape_download_yes_backgroud);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.episode_downloaded);
            holder.button.setEnabled(true);
        }
        else
        {
            // Resets all properties the other two branches change, except that the icon image is
            // just hidden.
            holder.button.setEnabled(true);
            holder.episode.setTextColor(mContext.getResources().getColor(R.color.color_737373));
            holder.button.setBackgroundResource(R.drawable.episode_landscape_download_no_backgroud);
            holder.downloadIcon.setVisibility(View.GONE);
        }
        // Every row of one adapter takes the same branch, so recycled rows never carry params from
        // a different rule.
        if (typeId != MovieType.VARIETY.getCode())
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.episode.setLayoutParams(lp);
        }
        // Uses the variety title if non-null, else the numeric index, so idx 12 shows "12".
        holder.episode.setText(item.getVarietyTitle() == null ? ("" + item.getIdx()) : item.getVarietyTitle());
        final Holder holder1=holder;
        holder.button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A downloaded episode only triggers a toast.
                if (item.isDownload())
                {
                    ToastBottom.showAutoDismiss(
                            mContext,
                            mContext.getResources().getString(R.string.episode_download_prompt));
                }
                else
                {
                    long availableSize = OilResourceFragment.getAvailableStorage(mContext);
                    // If free space minus the episode size is negative, for example 200 minus 350,
                    // only the storage toast is shown and nothing is queued.
                    if ((availableSize - item.getSize()) < 0)
                    {
                        OilResourceFragment.showStorageToast(mContext);
                    }
                    else
                    {
                        int episode = item.getIdx();
                        mOilItem.setEpisode(episode);
                        mOilItem.setTotalSize(item.getSize());
                        // Builds the id from resource id and index, for example "R5" and 2 give
                        // "R5-2".
                        mOilItem.setId(mOilItem.getResourceId() + "-" + item.getIdx());
                        boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
                        boolean isFromBFBox=false;
                        if(mContext instanceof  PlayActivity)
                        {
                            isFromBFBox = ((PlayActivity)mContext).fromBfBox;
                        }
                        // Mobile network is tested before the box flag, so it takes precedence.
                        if (isMobile)
                        {
                            ToastBottom.showAutoDismiss(
                                    mContext,
                                    mContext.getString(R.string.add_recommend_list_3g_prompt));
                            // Saves the item with status 3 and the current time instead of
                            // starting it.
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
                            // Before saving, the box path also sets the P2P file flag and turns
                            // decryption off.
                            mOilItem.setP2PFile(true);
                            mOilItem.setDecrypt(false);
                            mOilItem.setStatus(3);
                            mOilItem.setCTime(System.currentTimeMillis());
                            OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                            oilDataBiz.saveToOilDb(mOilItem);
                        }
                        else
                        {
                            // Starts only this one item through OilManager, passing null as the
                            // second argument.
                            OilItem[] items = { mOilItem };
                            OilManager.getInstance(mContext).startOil(items, null);
                        }

                        // Gives the tapped row its selected look right away, before the oiling
                        // flag is set off the UI thread.
                        holder1.downloadIcon.setVisibility(View.VISIBLE);
                        holder1.button.setBackgroundResource(R.drawable.episode_landscape_download_yes_backgroud);
                        // Flags every list entry with the tapped index as oiling; rows show
                        // disabled only when getView next runs for them.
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
     * Caches the button, label and icon of one row.
     */
    static class Holder
    {
        RelativeLayout button;
        TextView       episode;
        ImageView      downloadIcon;
    }

}
