/*
 * Backs the movie list. setSummaries replaces the shown summaries. Download events come back
 * through resetOilState, which clears a summary's flags, and onEpisodeStateChanged, which marks a
 * whole movie or single episodes as downloaded. getView binds each row's text and cover, sets the
 * progress button from the summary's state, and attaches MoviePlayClickListener to the cover and
 * MovieDownloadCallback to the button. Those callbacks change the same ResourceSummary objects and
 * call downloadItem, so their flag changes show once getView runs for the row again.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.model.oilListData.OilStaff;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.utils.ThreadPools;

public class OilMovieAdapter extends BaseAdapter {

    /**
     * The click callbacks read this for resources, toasts, logging and launching activities.
     */
    Context context;

    /**
     * getCount and getView read this list directly, so outside changes show only after
     * notifyDataSetChanged.
     */
    public ArrayList<ResourceSummary> summaries = new ArrayList<>();
    private List<ResourceSummary> allSummaries;

    /**
     * Overwritten with the current row's episode list on every getView call.
     */
    private List<OilEpisodes> episodes = new ArrayList<OilEpisodes>();
    private ListView listView;

    public OilMovieAdapter(Context context, ListView listview) {
        this.context = context;
        this.listView = listview;
    }

    /**
     * Runs an OilItemSubmitTask on the single executor from ThreadPools, so the caller returns at
     * once; MovieDownloadCallback uses this on mobile data.
     */
    void downloadItem(final OilItem item) {
        Executor executor = ThreadPools.getSingleExecutor();
        executor.execute(new OilItemSubmitTask(this, item));
    }

    /**
     * summaries gets a copy of the elements, while allSummaries keeps the caller's list itself.
     */
    public void setSummaries(List<ResourceSummary> dataList) {
        summaries.clear();
        summaries.addAll(dataList);
        allSummaries = dataList;
        notifyDataSetChanged();
    }

    /**
     * After the reset, getView shows the enabled download button again for the matching row.
     */
    public void resetOilState(OilEntryWrapper downFinish) {
        String id = downFinish.getOilEntry().getId();
        for (final ResourceSummary summary : summaries) {
            if (summary.getId().equals(id)) {
                summary.setDefaultSelect(false);
                summary.setOiling(false);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An idx of 0 on a matching id marks the whole movie as downloaded. Otherwise the matching
     * episodes of the summary with that id are marked, when it has any.
     */
    public void onEpisodeStateChanged(OilEntryHolder holder) {
        String id = holder.getOilEntry().getId();
        int idx = holder.getOilEntry().getEpisode();
        for (final ResourceSummary summary : summaries) {
            // An entry with id A and episode 0 marks summary A as selected; id A with episode 3
            // marks only episode 3 of A. The episode branch calls no notifyDataSetChanged itself.
            if (summary.getId().equals(id) && idx == 0) {
                summary.setDefaultSelect(true);
                summary.setOiling(false);
                notifyDataSetChanged();
            } else if (summary.getId().equals(id) && summary.getEpisodes() != null) {
                for (OilEpisodes episode : summary.getEpisodes()) {
                    if (episode.getIdx() == idx) {
                        episode.setIsDownload(true);
                        episode.setIsOiling(false);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResourceItemHolder holder;
        if (convertView == null) {
            holder = new ResourceItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.resource_taler_list_item, null);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.talent_title);
            holder.coverView = (SimpleDraweeView) convertView
                    .findViewById(R.id.actor_avatar);
            holder.briefView = (TextView) convertView
                    .findViewById(R.id.talent_brief);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.oil_actor);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.subtitle);
            holder.extraView = (TextView) convertView
                    .findViewById(R.id.extra);
            holder.progressButton = (ProgressButton) convertView
                    .findViewById(R.id.actor_oil);

            // Set only on inflation: the 0-100 scale, colours, default text and text size. The
            // state-dependent parts are set again on every bind below.
            holder.progressButton.setMax(100);
            holder.progressButton.setBackgroundColor(context.getResources()
                    .getColor(R.color.oil_mengban_black));
            holder.progressButton.setForeground(context.getResources()
                    .getColor(R.color.btn_download));
            holder.progressButton.setText(context.getResources().getString(
                    R.string.text_oil_status_10));
            holder.progressButton.setTextSize(17);
            convertView.setTag(holder);
        } else {
            holder = (ResourceItemHolder) convertView.getTag();
        }

        final ResourceSummary summary = summaries.get(position);

        List<OilEpisodes> oilEpisode = summary.getEpisodes();
        final String title;
        // More than one episode makes the row a series: its title gets a bracketed marker and its
        // button is always the enabled download button.
        if (oilEpisode != null && oilEpisode.size() > 1) {
            title = summary.getTitle() + " [剧集]";
        } else {
            title = summary.getTitle();
        }

        // VR items hide the button. Other items show it again, since rows are recycled.
        if (summary.getVR() == 1) {
            holder.progressButton.setVisibility(View.GONE);
        } else {
            holder.progressButton.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind so a recycled row drops the previous item's progress; only the
        // in-progress branch sets it again.
        holder.progressButton.setProgress(0);
        holder.titleView.setText(title);
        holder.coverView.setImageURI(Uri.parse(summary.getCover()));

        String movieGuid;
        // getMovieGut is used when it has non-whitespace text; otherwise the brief is used, which
        // may be null or blank.
        if (StringUtils.isNotBlank(summary.getMovieGut())) {
            movieGuid = summary.getMovieGut();
        } else {
            movieGuid = summary.getBrief();
        }

        // Text longer than 140 characters keeps its first 139 and gains an ellipsis, so 200
        // characters become 140.
        if(movieGuid != null && movieGuid.length() > 140) {
            movieGuid = movieGuid.substring(0, 139) + "…";
        }
        if (StringUtils.isNotBlank(movieGuid)) {
            holder.briefView.setVisibility(View.VISIBLE);
            holder.briefView.setText(movieGuid);
        } else {
            holder.briefView.setVisibility(View.GONE);
        }

        String actorString = "";
        List<OilStaff> staffString = summary.getStaff();
        if (staffString != null) {
            for (OilStaff staff : staffString) {
                // Names that pass isEmpty are skipped. Each kept name is followed by a space, so the
                // text ends with a trailing space.
                if (!StringUtils.isEmpty((CharSequence) staff.getName())) {
                    actorString += staff.getName() + " ";
                }
            }
        }
        // Set on every bind, even to an empty string, so a recycled row drops the previous item's
        // names.
        holder.sizeView.setText(actorString);

        String scoreString = summary.getScore();
        // A one-character score gets ".0" appended, so "8" becomes "8.0"; empty, null or longer
        // scores are shown as they are.
        if (!TextUtils.isEmpty(scoreString) && scoreString.length() == 1) {
            scoreString += ".0";
        }
        holder.subtitleView.setText(scoreString);
        holder.extraView.setText(summary.getPlayHistory());

        holder.coverView.setOnClickListener(new MoviePlayClickListener(this, summary));

        //如果是剧集
        episodes = summary.getEpisodes();
        // Branch order sets the priority: series first, then in progress, then selected, then the
        // default download state.
        if (episodes != null && episodes.size() > 1) {
            holder.progressButton.setText(context.getResources().getString(R.string.text_oil_status_10));
            holder.progressButton.setBackgroundColor(context.getResources()
                    .getColor(R.color.oil_mengban_black));
            holder.progressButton.setEnabled(true);
        } else if (summary.isOiling()) {
            holder.progressButton.setBackgroundColor(context.getResources()
                    .getColor(R.color.oil_mengban_black));
            holder.progressButton.setProgress(summary.getPercent());
            holder.progressButton.setText(context.getResources().getString(
                    R.string.oil_status_1));
            holder.progressButton.setEnabled(false);
        } else if (summary.isDefaultSelect()) {
            holder.progressButton.setBackgroundColor(context.getResources()
                    .getColor(R.color.btn_download));
            holder.progressButton.setText(context.getResources().getString(
                    R.string.oil_status_13));
            holder.progressButton.setEnabled(false);
        } else {
            holder.progressButton.setBackgroundColor(context.getResources()
                    .getColor(R.color.oil_mengban_black));
            holder.progressButton.setText(context.getResources().getString(
                    R.string.text_oil_status_10));
            holder.progressButton.setEnabled(true);
        }
        // A new callback on every bind ties the button to this row's current summary and holder.
        holder.progressButton.setOnProgressButtonClickListener(new MovieDownloadCallback(this, summary, holder));

        return convertView;
    }
}
