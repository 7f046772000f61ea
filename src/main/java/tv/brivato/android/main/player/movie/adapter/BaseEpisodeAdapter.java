/*
 * Shows a MovieInfo's episode list as list rows, with subclasses choosing the row layout through
 * getLayoutId. getView reuses recycled rows through a ViewHolder stored as the row tag, then
 * styles each row from its Episode's selected and available flags on every bind. Selection lives
 * in the Episode objects, not in the adapter: selectEpisode only changes those flags, and the rows
 * show the change the next time getView runs. Variety-type movies get extra layout rules, and
 * EpisodeAdapter instances get narrower rows and episode colors instead of quality colors.
 */
package tv.brivato.android.main.player.movie.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.dto.movie.MovieType;

public abstract class BaseEpisodeAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected MovieInfo movie;
    protected Resources resources;

    public BaseEpisodeAdapter(Context context, MovieInfo movie) {
        super();
        // The application context is kept so the adapter does not hold on to the caller's context,
        // while resources are read once from the context passed in.
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.movie = movie;
        this.resources = context.getResources();
    }

    protected abstract int getLayoutId();

    /**
     * Clears every episode's flag before setting the one at position, so at most one episode is
     * selected; a null movie or list leaves everything unchanged, and an out-of-range position
     * throws after the flags are already cleared.
     */
    public void selectEpisode(int position) {
        if (movie != null && movie.getEpisodes() != null) {
            for (Episode e : movie.getEpisodes()) {
                e.setSelected(false);
            }
            Episode episode = movie.getEpisodes().get(position);
            episode.setSelected(true);
        }
    }

    @Override
    public int getCount() {
        // Expects the episode list to be set; the count is simply its size.
        return (this.movie.getEpisodes()).size();
    }

    @Override
    public Object getItem(int position) {
        return movie.getEpisodes().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A row is inflated only when there is no recycled view; its holder goes into the tag so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            mHolder = new ViewHolder();
            mHolder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
            mHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            // Variety shows use narrower, centered episode items
            if ((this instanceof EpisodeAdapter)
                    && movie.getTypeId() == MovieType.VARIETY.getCode()) {
                // Full width with a height from a dimension resource; this runs only when a row is
                // created, so recycled rows keep it.
                LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(
                                R.dimen.player_titlebar_item_narrow_height));
                mHolder.container.setLayoutParams(params);
                mHolder.container.setGravity(Gravity.CENTER);
            }

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The episode is read again on every bind, so flag changes made by selectEpisode appear
        // once the row is redrawn.
        Episode episode = movie.getEpisodes().get(position);
        if (episode != null) {
            // For variety movies the title sits right of the icon in black text, set again on
            // every bind.
            if (movie.getTypeId() == MovieType.VARIETY.getCode()) {
                RelativeLayout.LayoutParams pars = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pars.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
                mHolder.titleView.setLayoutParams(pars);
                mHolder.titleView.setTextColor(context.getResources().getColor(
                        R.color.common_black_text_color));
            }
            // Reset first because a recycled row may still carry the selected state of another
            // episode.
            mHolder.container.setSelected(false);
            // Selected takes priority over available; each branch also sets the text color, so a
            // reused row never keeps the white text of a selected one.
            if (episode.isSelected()) {
                mHolder.container.setBackgroundColor(context.getResources().getColor(
                        R.color.radio_textView_text));
                mHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                mHolder.container.setSelected(true);
            } else if (episode.isAvailable()) {
                // EpisodeAdapter rows get episode colors; any other subclass gets the quality
                // colors.
                if (this instanceof EpisodeAdapter)
                    mHolder.container.setBackgroundColor(resources
                            .getColor(R.color.cl_episode_can_bg));
                else
                    mHolder.container.setBackgroundColor(resources
                            .getColor(R.color.cl_quality_can_bg));
                mHolder.titleView.setTextColor(context.getResources().getColor(
                        R.color.common_black_text_color));
            } else {
                if (this instanceof EpisodeAdapter)
                    mHolder.container.setBackgroundResource(R.drawable.bg_unable_episode);
                else
                    mHolder.container.setBackgroundResource(R.drawable.bg_unable_quality);
                mHolder.titleView.setTextColor(context.getResources().getColor(
                        R.color.common_black_text_color));
            }
            mHolder.titleView.setText(episode.getTitle());

        }
        return convertView;
    }

}
