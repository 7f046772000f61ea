/*
 * Shows a centered loading drawable in one pager ImageView while its ad image downloads, then
 * replaces it with the bitmap stretched to fill the view. Failure and cancellation leave the
 * loading drawable in place.
 */
package tv.brivato.android.components.ad.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.brivato.android.R;

class AdImageLoadListener implements ImageLoadingListener {

  final AdPagerAdapter adapter;
  /**
   * The callbacks write to this ImageView rather than to their view argument, because
   * AdPagerAdapter starts the load with loadImage and no target view.
   */
  final ImageView imageView;

  AdImageLoadListener(AdPagerAdapter adPagerAdapter, ImageView imageView) {
    adapter = adPagerAdapter;
    this.imageView = imageView;
  }

  /* (non-Javadoc)
   * @see
   * com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingStarted
   * (java.lang.String, android.view.View)
   */
  @Override
  public void onLoadingStarted(String arg0, View arg1) {
    imageView.setImageResource(R.drawable.loading);
    // CENTER keeps the placeholder at its own size instead of stretching it.
    imageView.setScaleType(ImageView.ScaleType.CENTER);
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
    imageView.setImageBitmap(arg2);
    // FIT_XY scales width and height independently, so the ad is distorted when its aspect ratio
    // differs from the view's.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {
  }

}
