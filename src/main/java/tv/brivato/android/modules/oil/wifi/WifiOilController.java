package tv.brivato.android.modules.oil.wifi;

import android.content.Context;

import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.ap.ItemOilTask;
import tv.brivato.android.modules.oil.download.MovieDownloadTask;
import tv.brivato.android.modules.oil.download.SVideoDownloadTask;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.network.NetworkType;

/**
 * Oil run on ordinary Wi-Fi (recommended items and items resumed there). Each item's detail
 * comes from the online detail server, and movies and short videos are downloaded through the
 * P2P engine; other kinds have no Wi-Fi download and are left paused.
 */
public class WifiOilController extends ItemOilTask {

    private final RecommendOilBiz recommendOilBiz;

    public WifiOilController(Context context, P2pImpl p2pImpl) {
        super(context, p2pImpl);
        recommendOilBiz = new RecommendOilBiz(context);
    }

    @Override
    protected Resource fetchDetail(Resource emptyResource, OilItem item) {
        // No host is needed: details come from the online detail server.
        return recommendOilBiz.fetchResourceDetailForCheckFileExist(emptyResource, item);
    }

    @Override
    protected boolean download(Resource detail, OilItem item, OilEventListener listener) {
        if (detail instanceof MovieDto) {
            // Every movie and short video goes through P2P here, so without a P2P engine each one
            // is paused with error 16.
            downloadByP2p(new MovieDownloadTask(context, detail, p2pImpl, item), item, listener);
        } else if (detail instanceof SVideoDto) {
            downloadByP2p(new SVideoDownloadTask(context, detail, p2pImpl, item), item, listener);
        } else {
            // Apps, image albums and other kinds return false and end up paused without a
            // download.
            return false;
        }
        return true;
    }

    @Override
    protected int getNetworkType() {
        // Errors from this run name Wi-Fi as the network that failed.
        return NetworkType.WIFI.getCode();
    }
}
