/*
 * Sizes the activity's ad image so that it spans the full screen width and keeps the loaded
 * bitmap's aspect ratio. Only the completion callback acts; start, failure and cancel do nothing.
 * The bitmap itself is not placed in the view here.
 */
package tv.brivato.android.components.ad;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdDetailImageListener implements ImageLoadingListener {

  final AdDetailActivity activity;

  AdDetailImageListener(AdDetailActivity activity) {
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see
   * com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingStarted
   * (java.lang.String, android.view.View)
   */
  @Override
  public void onLoadingStarted(String arg0, View arg1) {
  }

  /* (non-Javadoc)
   * @see
   * com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingFailed
   * (java.lang.String, android.view.View,
   * com.nostra13.universalimageloader.core.assist.FailReason)
   */
  @Override
  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
  }

  /* (non-Javadoc)
   * @see
   * com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingComplete
   * (java.lang.String, android.view.View, android.graphics.Bitmap)
   */
  @Override
  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    // A null bitmap leaves the image view's size unchanged.
    if (arg2 != null) {
      WindowManager windowManager = activity.getWindowManager();
      DisplayMetrics dm = new DisplayMetrics();
      Display display = windowManager.getDefaultDisplay();
      // The default display's metrics give the screen width in pixels, which is used as the target
      // width.
      display.getMetrics(dm);
      int displayWidth = dm.widthPixels;
      // Width and height are read as floats so that the ratio is not integer-divided. For example,
      // a 400x200 bitmap on a 1080-pixel-wide display gives 200 / 400 * 1080 = 540, and the int
      // cast drops any fraction.
      float imageWidth = arg2.getWidth();
      float imageHeight = arg2.getHeight();
      // scale the height to the full display width, keeping the aspect ratio
      int h = (int) (imageHeight / imageWidth * displayWidth);
      // Only minimum sizes are set, so the view can still grow beyond them.
      activity.adImage.setMinimumHeight(h);
      activity.adImage.setMinimumWidth(displayWidth);
    }
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {
  }

}
