/*
 * Portrait variant of the episode list adapter: it reuses the base Adapter on the given
 * MoviePlayData and supplies only its own entry layout and the getUnLookBg drawable.
 */
package tv.brivato.android.main.player.movie.episode;

import android.content.Context;

import tv.brivato.android.R;

public class PortraitEpisodeAdapter extends Adapter {

    public PortraitEpisodeAdapter(Context context, MoviePlayData moviePlayData) {
        super(context, moviePlayData);
    }

    @Override
    protected int getEpisodeLayout() {
        return R.layout.play_episode_entry_portrait;
    }

    @Override
    protected int getUnLookBg() {
        return R.drawable.minfo_entry_backgroud_download;
    }

}
