/*
 * Landscape variant of the episode adapter. It supplies the landscape row layout, and
 * Adapter.getView checks for this class to choose landscape backgrounds.
 */
package tv.brivato.android.main.player.movie.episode;

import android.content.Context;

import tv.brivato.android.R;

public class LandscapeEpisodeAdapter extends Adapter{

    public LandscapeEpisodeAdapter(Context context, MoviePlayData moviePlayData) {
        super(context, moviePlayData);
    }

    @Override
    protected int getEpisodeLayout() {
        return R.layout.play_episode_entry_landscape;
    }

    @Override
    protected int getUnLookBg() {
        return R.color.black;
    }
}
