/*
 * Loads the image list for ImageAlbumDetailActivity off the main thread and hands it back to the
 * screen. doInBackground reads resId, isOnline, detailJson and resourceBiz from the activity, so
 * these must be set before execute. As side effects it also fills albumTitle and the static
 * currentAlbum. onPostExecute checks the result and, if it is usable, calls showAlbum. The
 * activity is held through a WeakReference, so both steps do nothing once the screen has been
 * collected.
 */
package tv.brivato.android.main.detailpage.activity;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.model.imageAlbum.ImageAlbumZipInfoDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

class AlbumLoadTask extends AsyncTask<String, Integer, List<ImageFileDto>> {
	WeakReference<ImageAlbumDetailActivity> activityRef;

	AlbumLoadTask(ImageAlbumDetailActivity activity) {
		activityRef = new WeakReference<ImageAlbumDetailActivity>(activity);
	}

	/**
	 * Returns null in each failure case (no activity, no resId, no album, no zip info, or status
	 * 1), and deliverAlbum then reports that as a load error.
	 */
	protected List<ImageFileDto> loadAlbum(String... params) {
		ImageAlbumDetailActivity activity = activityRef.get();
		if (activity == null) {
			return null;
		} else {
			String resId = activity.resId;
			ImageAlbumBiz biz = activity.resourceBiz;
			if (resId == null) {
				return null;
			} else {
				// Online albums are parsed from detailJson through loadAlbumDto; offline ones come
				// from the local store by resId.
				if (activity.isOnline) {
				    ImageAlbumDetailActivity.currentAlbum = biz.loadAlbumDto(resId, activity.detailJson);
					if (ImageAlbumDetailActivity.currentAlbum == null) {
						return null;
					}
					activity.albumTitle = ImageAlbumDetailActivity.currentAlbum.getTitle();
					ImageAlbumZipInfoDto zipInfo = ImageAlbumDetailActivity.currentAlbum.getZipInfoDto();
					if (zipInfo == null) {
						return null;
					}else{
						return zipInfo.getImages();
					}
				} else {
					ImageAlbum album = biz.getAlbumBasic(resId);
					if (album == null) {
						return null;
					}else {
						activity.albumTitle = album.getTitle();
						// Opening a new album clears its new flag and posts a UpdateNewOil so other
						// screens can update.
						if (album.getIsNewOil() == 1) {
							biz.updateNewOil(resId, album.getWeeklyId(),
									0);
							EventBus.getDefault().post(
									new UpdateNewOil(resId, 0));
						}
						// Only albums whose status is not 1 are opened. Before their files are
						// returned, a look record is written with the channel type, or with 0 when
						// resId maps to no channel.
						if (album.getStatus() != 1) {
							ChannelType channel = ChannelType.getType(resId);
							int type = 0;
							if (channel != null) {
								type = channel.getType();
							}
							new LookBiz(activity).createOrUpdateLook(resId,
									type, 1);
							return biz.getImageFiles(album);
						}else{
							return null;
						}

					}

				}
			}
		}

	}

	/**
	 * Runs on the main thread. A null or empty list always stops here with a toast. For local
	 * albums a missing directory also stops, but a missing single file only shows a toast and
	 * breaks the loop, so the album is still shown.
	 */
	protected void deliverAlbum(List<ImageFileDto> onlineAlbum) {
		ImageAlbumDetailActivity activity = activityRef.get();
		if (activity != null) {
			if (!activity.isOnline) {
				// 图片是从本地加载的数据,检查本地文件是否完整
				if (onlineAlbum == null || onlineAlbum.isEmpty()) {
					ToastUtil.show(activity, activity.getResources()
							.getString(R.string.parmas_error));
					return;
				} else {
					JFile dirFile = activity.resourceBiz.getResourceAbsolutePath(
							activity.resId, VolumeOpt.READ);
					if (dirFile == null || !dirFile.exists()) {
						ToastUtil.show(activity, activity.getResources()
								.getString(R.string.parmas_error));
						return;
					} else {
						for (ImageFileDto fileDto : onlineAlbum) {
							String path = dirFile.getFile().getAbsolutePath()
									+ File.separator + fileDto.getFile();
							DebugLog.verbose("ImageAlbumDetailActivity",
									"path = " + path);
							if (!new File(path).exists()) {
								ToastUtil.show(activity, activity.getResources()
										.getString(R.string.parmas_error));
								break;
							}
						}
					}
				}
			}else{
				if (onlineAlbum == null || onlineAlbum.isEmpty()) {
					ToastUtil.show(activity, "加载失败");
					return;
				}

			}

			activity.showAlbum(onlineAlbum);
		}
	}

	@Override
	protected List<ImageFileDto> doInBackground(String... params) {
		return loadAlbum(params);
	}

	@Override
	protected void onPostExecute(List<ImageFileDto> imageFiles) {
		deliverAlbum(imageFiles);
	}

}
