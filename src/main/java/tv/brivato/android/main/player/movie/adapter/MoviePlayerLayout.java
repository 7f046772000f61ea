/*
 * Episode list adapter whose rows use the movie player item layout, built from a context and the
 * movie info.
 */
package tv.brivato.android.main.player.movie.adapter;

import android.content.Context;

import tv.brivato.android.R;

public class MoviePlayerLayout extends BaseEpisodeAdapter {

	public MoviePlayerLayout(Context context, MovieInfo movieInfo) {
		super(context, movieInfo);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.movie_player_item;
	}
}
