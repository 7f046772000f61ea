/*
 * Image-loader callback for app screenshots: when loading starts the target shows the loading
 * drawable, and when a bitmap arrives it replaces it. Failed or cancelled loads use the
 * superclass's empty handlers, so the loading drawable stays.
 */
package tv.brivato.android.main.detailpage.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tv.brivato.android.R;

/**
 * Shows the loading image in a screenshot while it loads, then the screenshot itself.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final AppDetailActivity activity;

    ImageLoadListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The view is cast without a check, so this listener must only be given ImageView targets.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setImageResource(R.drawable.loading);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(loadedImage);
    }
}
