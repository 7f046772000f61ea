/*
 * Download task for an image album: execute casts the stored Resource to ImageAlbumDto, which
 * throws ClassCastException for any other type. It then passes host, the dto, the callback set on
 * TaskFile and the OilItem to downloadForBsl on a new ImageAlbumBiz.
 */
package tv.brivato.android.modules.oil.bsl.task;

import android.content.Context;

import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;

public class ImageAlbumTaskFile extends TaskFile {
	public ImageAlbumTaskFile(Context context, Resource resourceDto, String host, OilItem oilItem) {
		super(context, resourceDto, host, oilItem);
	}

	@Override
	public void execute() {
		ImageAlbumDto dto = (ImageAlbumDto) this.resourceDto;
		ImageAlbumBiz biz = new ImageAlbumBiz(context);
		biz.downloadForBsl(host, dto, callback, oilItem);
	}
}
