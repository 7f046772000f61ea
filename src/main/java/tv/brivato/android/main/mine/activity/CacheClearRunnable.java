/*
 * Clears the image loader's memory and disk caches, then deletes the cache folder that the storage
 * manager returns. It then sends message 1 to the config activity's handler so the shown cache
 * size is recomputed.
 */
package tv.brivato.android.main.mine.activity;

import java.io.File;

import tv.brivato.android.biz.Path;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.FileUtil;

// clear cache
class CacheClearRunnable implements Runnable {

  final ConfigActivity activity;


  CacheClearRunnable(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    // Both image-loader caches are cleared before the folder lookup and do not depend on its
    // result.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();

    // clear cache dir
    String cacheDir = File.separator + "http" + File.separator
        + Path.CACHE.getPath();

    // Reads "phone_storage" with a default of false when never stored, and passes it as the last
    // argument of the folder lookup.
    boolean phoneStorage = GlobalConfig.getInstance(activity.getApplicationContext())
        .getBoolean("phone_storage", false);

    // 300 MB threshold
    JFile file = StorageManager.getInstance().createFileWithThreshold(
        true,
        cacheDir,
        false,
        -1L,
        true,
        314572800L, phoneStorage);

    // Deletion is skipped when no file is returned or it is not available, but message 1 is still
    // sent afterwards.
    if (file != null && file.isAvailable()) {
      FileUtil.deleteFile(file.getFile(), true);
    }

    // update ihandler
    activity.updateHandler.sendEmptyMessage(1);

  }
}
