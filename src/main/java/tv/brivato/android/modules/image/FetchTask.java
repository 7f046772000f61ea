/*
 * Runs one image download on the fetcher's pool. It requests the URI through the fetcher's
 * httpBiz, then either streams the body as it is or decrypts it, and reports the result to the
 * pipeline callback through onResponse or onFailure. The choice between plain and decrypted
 * depends only on the URI's host.
 */
package tv.brivato.android.modules.image;

import android.net.Uri;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher.Callback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import tv.brivato.android.modules.log.DebugLog;

class FetchTask implements Runnable {

    final EncryptedNetworkFetcher fetcher;
    final FetchState fetchState;
    final Callback callback;

    FetchTask(EncryptedNetworkFetcher fetcher, FetchState fetchState, Callback callback) {
        this.fetcher = fetcher;
        this.fetchState = fetchState;
        this.callback = callback;
    }

    @Override
    public void run() {
        Uri url = fetchState.getUri();
        // Despite its name, path holds the host, and the host alone decides below whether
        // decryption is skipped.
        String path = url.getHost();
        DebugLog.verbose("ImageNetworkFetcher", "url=" + path);
        Response response = fetcher.httpBiz.execute(url.toString());
        InputStream stream = null;
        try {
            //满足条件的图片是不需要解密的
            if (path.contains("box") && path.contains("media-cdn.example")) {
                stream = response.body().byteStream();
                // A length of -1 tells the pipeline that the content length is unknown.
                callback.onResponse(stream, -1);
            } else {
                //需要解密的图片
                byte[] bytes = fetcher.httpBiz.decrypt(response, true);
                // When decryption gives null, the request is reported through onFailure.
                if (bytes != null) {
                    stream = new ByteArrayInputStream(bytes);
                    callback.onResponse(stream, -1);
                } else {
                    callback.onFailure(new IOException("Decryption returned no data"));
                }
            }
        } catch (Exception e) {
            // Exceptions from reading the body, decrypting it or calling the callbacks inside the
            // try are reported here as a failure.
            callback.onFailure(e);
        }
    }

}
