/*
 * Image loader callbacks for a banner ad. On success the bitmap goes into the owner's adImage, the
 * ad frame is shown and a view log upload is queued. On failure or cancel the ad is dropped and
 * PlayADTask resumes video playback.
 */
package tv.brivato.android.components.mediaplayer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.utils.ThreadPools;

class AdImageLoadingListener implements ImageLoadingListener {

    final AdPlayController owner;
    final AdContent content;

    AdImageLoadingListener(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // AD Loaded.
        owner.adImage.setImageBitmap(loadedImage);

        // adFrame is static on AdPlayController, so this shows the frame shared by every
        // controller instance, not one owned by this listener's owner.
        AdPlayController.adFrame.setVisibility(View.VISIBLE);
        ThreadPools.getUiExecutor().execute(new AdLogUploadRunnable(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.adTask.playVideoData();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.adTask.playVideoData();
    }

}
