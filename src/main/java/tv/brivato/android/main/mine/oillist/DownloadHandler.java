/*
 * Handler bound to a DownloadFragment whose onMessage ignores every message it receives.
 */
package tv.brivato.android.main.mine.oillist;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class DownloadHandler extends WeakHandler<DownloadFragment> {

    public DownloadHandler(DownloadFragment downloadFragment) {
        super(downloadFragment);
    }

    @Override
    protected void onMessage(DownloadFragment downloadFragment1, Message message) {
    }
}
