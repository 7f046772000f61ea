/*
 * Download task for a movie: execute casts the stored Resource to MovieDto and hands it, with the
 * callback and OilItem, to a new MovieBiz.
 */
package tv.brivato.android.modules.oil.bsl.task;

import android.content.Context;

import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.modules.p2p.P2pImpl;

public class MovieTaskFile extends TaskFile {

	private P2pImpl p2pImpl;

	public MovieTaskFile(Context context, Resource resourceDto, String host, P2pImpl p2pImpl,
			OilItem oilItem) {
		super(context, resourceDto, host, oilItem);
		this.p2pImpl = p2pImpl;
	}

	@Override
	public void execute() {
		MovieDto dto = (MovieDto) this.resourceDto;
		MovieBiz biz = new MovieBiz(context);

		// P2P items go through downloadForRecommend with the constructor's P2pImpl and no host;
		// other items use downloadForBsl with host.
		if (oilItem.isP2PFile()) {
			biz.downloadForRecommend(dto, p2pImpl, callback, oilItem);
		} else {
			biz.downloadForBsl(dto, host, callback, oilItem);
		}
	}
}
