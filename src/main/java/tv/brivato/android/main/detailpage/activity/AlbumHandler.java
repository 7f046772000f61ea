/*
 * Turns the result codes that SaveImageTask sends into toasts on the album screen: what 0 shows
 * the save-success text and what 1 shows the save-failed text.
 */
package tv.brivato.android.main.detailpage.activity;

import android.os.Message;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.utils.WeakHandler;

class AlbumHandler extends WeakHandler<ImageAlbumDetailActivity> {

    public AlbumHandler(ImageAlbumDetailActivity owner) {
        super(owner);
    }

    @Override
    protected void onMessage(ImageAlbumDetailActivity owner, Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                ToastUtil.show(owner, owner.getResources().getString(R.string.save_photo_success));
                break;

            case 1:
                ToastUtil.show(owner, owner.getResources().getString(R.string.save_photo_failed));
                break;
        }
    }
}
