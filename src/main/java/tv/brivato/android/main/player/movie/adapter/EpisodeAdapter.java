/*
 * Supplies the episode item layout; the base class's instanceof checks give these rows the narrow
 * variety layout and episode colors.
 */
package tv.brivato.android.main.player.movie.adapter;

import android.content.Context;

import tv.brivato.android.R;

public class EpisodeAdapter extends BaseEpisodeAdapter {

    public EpisodeAdapter(Context context, MovieInfo movie) {
        super(context, movie);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.terminator_episode_item;
    }
}
