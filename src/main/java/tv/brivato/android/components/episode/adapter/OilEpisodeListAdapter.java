/*
 * Adapter for a grid of episodes belonging to one item. Each row shows the episode's variety title
 * or its index, and is styled by its state: in progress, downloaded, or neither. Rows reuse
 * EpisodeListViewHolder through the view tag, and every bind attaches a new
 * EpisodeListClickListener holding this adapter, the episode and the holder. That listener and its
 * mark task read and change the episodes list and the oilItem fields directly, so this adapter
 * shares that state with them.
 */
package tv.brivato.android.components.episode.adapter;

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
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.OilEpisodes;

public class OilEpisodeListAdapter extends BaseAdapter {

    Context context = null;
    List<OilEpisodes> episodes = new ArrayList<OilEpisodes>();
    /**
     * One OilItem shared by all rows; each tap rewrites its episode, size and id before saving or
     * starting it.
     */
    OilItem oilItem;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same title layout branch.
     */
    private final int mediaType;


    public OilEpisodeListAdapter(Context context, List<OilEpisodes> episodes,
            OilItem item, int mediaType) {
        this.context = context;
        this.episodes = episodes;
        this.oilItem = item;
        this.mediaType=mediaType;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    public OilEpisodes getEpisode(int position) {
        return episodes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEpisode(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not stable ids per episode.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EpisodeListViewHolder holder = null;
        if (view == null) {
            holder = new EpisodeListViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.grid_episode, parent, false);

            holder.container = (RelativeLayout) view
                    .findViewById(R.id.episode_container);
            holder.titleView = (TextView) view
                    .findViewById(R.id.episode_title);
            holder.statusIcon = (ImageView) view
                    .findViewById(R.id.status_icon);
            view.setTag(holder);
        } else {
            holder = (EpisodeListViewHolder) view.getTag();
        }

        final OilEpisodes episode = episodes.get(position);
        // isOiling is checked before isDownload, so an episode with both flags is shown as in
        // progress and its row is disabled. Each branch sets the enabled state and background
        // explicitly because a recycled row keeps the previous episode's look.
        if (episode.isOiling()) {
            holder.container.setBackgroundResource(R.drawable.episode_select);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.oiling);
            holder.container.setEnabled(false);
        } else if (episode.isDownload()) {
            holder.container.setBackgroundResource(R.drawable.episode_select);
            holder.titleView
                    .setTextColor(context.getResources().getColor(R.color.red));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.download_done);
            holder.container.setEnabled(true);
        } else {
            holder.container.setEnabled(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey));
            holder.container
                    .setBackgroundResource(R.drawable.episode_bg);
            holder.statusIcon.setVisibility(View.GONE);
        }

        //非综艺类剧集标题居中显示
        if(mediaType!=MovieType.VARIETY.getCode()){
            // These replacement params center the title; variety rows keep the params inflated
            // from grid_episode.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.titleView.setLayoutParams(layoutParams);
        }
        //有综艺标题时显示标题，否则显示集数
        holder.titleView.setText(episode.getVarietyTitle() == null ? episode.getIdx()+"" : episode.getVarietyTitle());
        // A new listener is attached on every bind, so a recycled row acts on the episode bound
        // last.
        holder.container.setOnClickListener(new EpisodeListClickListener(this, episode, holder));

        return view;
    }
}
