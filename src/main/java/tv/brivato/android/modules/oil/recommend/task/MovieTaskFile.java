/*
 * Recommendation download task for movie resources. It adds a P2P handle to the base task state,
 * and execute passes that handle, the cast movie, the callback and the item to a new MovieBiz.
 */
package tv.brivato.android.modules.oil.recommend.task;

import android.content.Context;

import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.modules.p2p.P2pImpl;

public class MovieTaskFile extends TaskFile {
    private P2pImpl p2pImpl;

    public MovieTaskFile(Context context, Resource resource, P2pImpl p2pImpl, OilItem oilItem) {
        super(context, resource, oilItem);
        this.p2pImpl = p2pImpl;
    }

    @Override
    public void execute() {
        // The cast assumes the resource given to the constructor is a MovieDto.
        MovieDto movie = (MovieDto) this.resourceDto;
        MovieBiz biz = new MovieBiz(context);
        biz.downloadForRecommend(movie, p2pImpl, callback, oilItem);
    }
}
