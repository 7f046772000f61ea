package tv.brivato.android.modules.oil.ap;

import android.content.Context;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.app.AppDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.oil.download.MovieDownloadTask;
import tv.brivato.android.modules.oil.download.SVideoDownloadTask;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.network.NetworkType;

/**
 * Oil run on the content box's own network (JYB). Each item's detail JSON is read from the box
 * (logging in again when the box asks), and its files are fetched from the box with range resume
 * and the box's decryption: movies, short videos, apps and image albums. Movies and short videos
 * that the box offers as P2P files go through the P2P engine instead.
 */
public class ApOilTask extends ItemOilTask {

    private final BslOilBiz bslOilBiz;

    public ApOilTask(Context context, P2pImpl p2pImpl) {
        super(context, p2pImpl);
        bslOilBiz = new BslOilBiz(context);
    }

    @Override
    protected Resource fetchDetail(Resource emptyResource, OilItem item) {
        return bslOilBiz.fetchResourceDetailForCheckFileExist(emptyResource, item, true);
    }

    @Override
    protected boolean download(Resource detail, OilItem item, OilEventListener listener) {
        // The box host is read once per item and passed to each biz download.
        String host = bslOilBiz.getHost();
        if (detail instanceof MovieDto) {
            // P2P files are checked before the box download. Without a P2P engine, downloadByP2p
            // pauses the item with error 16.
            if (item.isP2PFile()) {
                downloadByP2p(new MovieDownloadTask(context, detail, p2pImpl, item), item, listener);
            } else {
                new MovieResourceManager(context).downloadForBsl((MovieDto) detail, host, listener, item);
            }
        } else if (detail instanceof SVideoDto) {
            if (item.isP2PFile()) {
                downloadByP2p(new SVideoDownloadTask(context, detail, p2pImpl, item), item, listener);
            } else {
                new SVideoBiz(context).downloadForBsl(host, (SVideoDto) detail, listener, item);
            }
        } else if (detail instanceof AppDto) {
            new AppBiz(context).downloadForBsl(host, (AppDto) detail, listener, item);
        } else if (detail instanceof ImageAlbumDto) {
            new ImageAlbumBiz(context).downloadForBsl(host, (ImageAlbumDto) detail, listener, item);
        } else {
            // Other detail kinds return false. DownloadStep logs this and the item ends up paused.
            return false;
        }
        return true;
    }

    @Override
    protected int getNetworkType() {
        // Errors from this run are reported under the JYB network code.
        return NetworkType.JYB.getCode();
    }
}
