/*
 * Pipeline callback that tries to cancel a submitted FetchTask when the image request is
 * cancelled, and reports the cancellation back.
 */
package tv.brivato.android.modules.image;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher.Callback;

import java.util.concurrent.Future;

class FetchCancelCallback extends BaseProducerContextCallbacks {

    final EncryptedNetworkFetcher fetcher;
    final Future<?> future;
    final Callback callback;

    FetchCancelCallback(EncryptedNetworkFetcher fetcher, Future<?> future, Callback callback) {
        this.fetcher = fetcher;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void onCancellationRequested() {
        // cancel(false) never interrupts a running task. It returns true when the task had not
        // completed yet, and only then is onCancellation sent.
        if (future.cancel(false)) {
            callback.onCancellation();
        }
    }

}
