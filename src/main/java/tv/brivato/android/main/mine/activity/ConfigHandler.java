/*
 * Handles the config activity's messages. Message 1 recalculates the image cache folder size and
 * shows it in place of the progress view. Message 2 dismisses the activity's dialog if it is
 * showing, and other codes are ignored.
 */
package tv.brivato.android.main.mine.activity;

import android.os.Message;
import android.view.View;

import tv.brivato.android.utils.FileSizeUtils;
import tv.brivato.android.utils.WeakHandler;

// config handler
class ConfigHandler extends WeakHandler<ConfigActivity> {

  public ConfigHandler(ConfigActivity target) {
    super(target);
  }

  @Override
  protected void onMessage(ConfigActivity target, Message msg) {

    switch (msg.what) {
      case 1: {
        // update cache
        long cacheSize
            = FileSizeUtils.calculateFolderSize(FileSizeUtils.getImageCacheDir(target));
        // A negative size from the calculation is shown as 0.
        if (cacheSize < 0) {
          cacheSize = 0;
        }
        target.progressLayout.setVisibility(View.GONE);
        target.cacheSizeText.setVisibility(View.VISIBLE);
        target.cacheSizeText.setText(FileSizeUtils.formatFileSize(cacheSize));
        break;
      }
      case 2:
        if (target.dialog != null && target.dialog.isShowing()) {
          target.dialog.dismiss();
        }
        break;
      default:
        break;
    }
  }
}
