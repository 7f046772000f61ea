/*
 * Starts the recommendation download of a movie: execute casts the stored resource to MovieDto and
 * hands it, with the P2P helper, progress listener and item, to a new MovieResourceManager.
 */
package tv.brivato.android.modules.oil.download;

import android.content.Context;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.modules.p2p.P2pImpl;

public class MovieDownloadTask extends OilDownloadTask {

	private P2pImpl p2pImpl;

	public MovieDownloadTask(Context context, Resource resource,
			P2pImpl p2pImpl, OilItem item) {
		super(context, resource, item);
		this.p2pImpl = p2pImpl;
	}

	@Override
	public void execute() {
		// The resource must be a MovieDto, or this cast throws ClassCastException.
		MovieDto movieDto = (MovieDto) resource;
		new MovieResourceManager(context).downloadForRecommend(movieDto,
				p2pImpl, progressListener, item);
	}
}
