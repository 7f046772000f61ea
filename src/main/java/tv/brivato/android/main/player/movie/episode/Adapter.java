/*
 * Lists the episodes of a MoviePlayData, one row per EpisodePlayData, for subclasses that choose
 * the row layout. getView reuses rows through an EpisodeHolder and colours each row by its
 * episode's state: playing, played, or neither. When the adapter is a LandscapeEpisodeAdapter it
 * uses separate colours. Variety-type movies get a fixed row height in landscape, and their text
 * position and colour are set in code. setCurrentEpisodePlaying moves the playing flag that
 * getView reads.
 */
package tv.brivato.android.main.player.movie.episode;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.dto.movie.MovieType;

public abstract class Adapter extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected MoviePlayData moviePlayData;

    protected Resources resources;

    public Adapter(Context ctx, MoviePlayData moviePlayData) {
        // Inflation uses the application context, while resources come from the context passed in.
        context = ctx.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.moviePlayData = moviePlayData;
        resources = ctx.getResources();
    }

    @Override
    public int getCount() {
        // getCount and getItem read the episode list with no null check, so the list must exist
        // before the adapter is used.
        return moviePlayData.getEpisodePlayDataList().size();
    }

    @Override
    public Object getItem(int position) {
        return moviePlayData.getEpisodePlayDataList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EpisodeHolder holder;
        if (view == null) {
            view = inflater.inflate(getEpisodeLayout(), parent, false);
            holder = new EpisodeHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.episodeContainer);
            holder.episodeTxt = (TextView) view.findViewById(R.id.episodeTxt);
            holder.leftImage = (ImageView) view.findViewById(R.id.leftImage);
            // The row height is set only when a row is first inflated, so recycled rows keep it.
            if(this instanceof LandscapeEpisodeAdapter && moviePlayData.getTypeId() == MovieType.VARIETY.getCode()) {
            	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.minfo_entry_height));
            	holder.container.setLayoutParams(lp);
            	holder.container.setGravity(Gravity.CENTER);
            }
            view.setTag(holder);
        } else {
            holder = (EpisodeHolder) view.getTag();
        }

        EpisodePlayData episodePlayData = moviePlayData.getEpisodePlayDataList().get(position);
        if (episodePlayData != null) {
        	if(moviePlayData.getTypeId() == MovieType.VARIETY.getCode()) {
        		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        			    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        		lp.addRule(RelativeLayout.RIGHT_OF, R.id.leftImage);
        		holder.episodeTxt.setLayoutParams(lp);
        		holder.episodeTxt.setTextColor(context.getResources().getColor(R.color.color_898989));
        	}
            // Rows are recycled, so the selected state is cleared first. Without this, a row once
            // used for the playing episode would stay selected.
            holder.container.setSelected(false);
            if (episodePlayData.isPlaying()) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.minfo_background_selected));
                holder.container.setSelected(true);
            } else {
            	// Playing takes precedence over played. A played episode that is not playing gets
            	// a flat colour, which differs between landscape and portrait.
            	if(episodePlayData.isPlayed()){
            		if(this instanceof LandscapeEpisodeAdapter){
            			holder.container.setBackgroundColor(resources.getColor(R.color.color_text_gray_5c5c5c));
            		}else{
            			holder.container.setBackgroundColor(resources.getColor(R.color.color_e3e3e3));
            		}
            	}else{
            		if(this instanceof LandscapeEpisodeAdapter)
            			holder.container.setBackgroundResource(R.drawable.episode_landscape_backgroud_normal);
            		else
            			holder.container.setBackgroundResource(R.drawable.minfo_background);
            	}
            }
            holder.episodeTxt.setText(episodePlayData.getSubTitle());
        }
        return view;
    }

    protected abstract int getEpisodeLayout();

    protected abstract int getUnLookBg();

    static class EpisodeHolder {
    	ImageView leftImage;
        RelativeLayout container;
        TextView episodeTxt;
    }

    /**
     * Clears every flag and then sets the one at position, so at most one episode is playing. A
     * position outside the list throws IndexOutOfBoundsException after the flags are already
     * cleared. The list is not refreshed here; rows change on the next getView.
     */
    public void setCurrentEpisodePlaying(int position) {
        if(moviePlayData == null || moviePlayData.getEpisodePlayDataList() == null) return;
        for (EpisodePlayData episodePlayData : moviePlayData.getEpisodePlayDataList()) {
            episodePlayData.setPlaying(false);
        }
        moviePlayData.getEpisodePlayDataList().get(position).setPlaying(true);
    }
}
