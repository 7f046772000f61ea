/*
 * Saves the image at the activity's currentIndex to the device gallery on a worker thread. It
 * reports the outcome through the activity's handler: what 0 for success, 1 for failure. Online
 * images are first downloaded to a local file; local ones are read from the album's directory.
 */
package tv.brivato.android.main.detailpage.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

class SaveImageTask implements Runnable {
    final ImageAlbumDetailActivity activity;

	SaveImageTask(ImageAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FileInputStream fi = null;
		ImageFileDto fileDto = activity.imageFiles.get(activity.currentIndex);
		String brief = fileDto.getBrief();
		// The gallery title joins resId and the index, so resId abc at index 3 gives abc-3; the
		// brief becomes the description.
		String title = activity.resId + "-" + activity.currentIndex;
		String filePath = null;
		if (activity.isOnline) {
			BslOilBiz bslBiz = new BslOilBiz(
					activity.getApplicationContext());
			filePath = bslBiz.getDetailUrl(fileDto.getLocalFile());
			JFile jFile = activity.resourceBiz.createFile("save_img",
					"save_to_album", 0);
			DebugLog.debug(
					"ImageAlbumDetailActivity",
					"download  Welcome AD path = "
							+ jFile.getFile().getAbsolutePath());
			// A failed download reports failure and stops before any decoding.
			boolean downLoadSuccess = activity.resourceBiz.download(
					jFile.getFile(), filePath, null, null, true);
			if (!downLoadSuccess) {
				activity.handler.sendEmptyMessage(1);
				return;
			}
			filePath = jFile.getFile().getAbsolutePath();
		} else {
			JFile dirFile = activity.resourceBiz.getResourceAbsolutePath(
					activity.resId, VolumeOpt.READ);
			filePath = dirFile.getFile().getAbsolutePath()
					+ File.separator + fileDto.getFile();
		}

		try {
			fi = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			DebugLog.error("ImageAlbumDetailActivity",
					"imagealbum FileNotFoundException", e);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(fi, null, null);
		// save image
		String photoUrl = MediaStore.Images.Media.insertImage(activity
				.getContentResolver(), bitmap, title, brief);
		DebugLog.verbose("ImageAlbumDetailActivity", "save image url="
				+ photoUrl);
		// insertImage returns null when the gallery insert fails. On success, the returned URI
		// string is handed to the media scanner before success is reported.
		if (photoUrl == null) {
			activity.handler.sendEmptyMessage(1);
		} else {
			MediaScannerConnection.scanFile(activity.getBaseContext(),
					new String[] { photoUrl }, null, null);
			activity.handler.sendEmptyMessage(0);
		}
	}
}
