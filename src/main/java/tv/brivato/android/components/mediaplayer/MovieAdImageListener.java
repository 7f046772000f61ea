/*
 * Image loader callbacks for a movie ad shown in the owner's logoImage. When loading starts, a
 * centered placeholder image and background are shown. On success the bitmap is swapped in,
 * stretched to fit, a view log upload is queued and the countdown starts; when it ends,
 * MovieAdCompleteCallback resumes the video. Failure or cancel skips the ad and calls
 * playVideoData directly.
 */
package tv.brivato.android.components.mediaplayer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.utils.ThreadPools;

class MovieAdImageListener implements ImageLoadingListener {

    final AdPlayController owner;
    final AdContent content;

    MovieAdImageListener(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // CENTER keeps the placeholder at its own size. FIT_XY is set only once the real bitmap
        // arrives.
        owner.logoImage.setScaleType(ImageView.ScaleType.CENTER);
        owner.logoImage.setBackgroundResource(2131492919);
        owner.logoImage.setImageResource(2130837635);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Ad loaded.
        owner.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        owner.logoImage.setImageBitmap(loadedImage);
        // Upload Ad view log.
        ThreadPools.getUiExecutor().execute(new MovieAdLogUploadRunnable(this));

        // Start the display countdown.
        owner.countdownTimer.resetTimer();
        // The listener is attached after resetTimer, so a timer that finishes at once could fire
        // before it is set.
        owner.countdownTimer.setOnTimeCompleteListener(new MovieAdCompleteCallback(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // No countdown is started on this path, so playback is resumed here directly.
        owner.adTask.playVideoData();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.adTask.playVideoData();
    }

}
