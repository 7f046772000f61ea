/*
 * Acts as the network stage of the Fresco image pipeline. Each fetch runs on a pool of three
 * threads owned by this instance and downloads the URI through BaseBiz. It then delivers either
 * the raw body or the bytes returned by BaseBiz.decrypt to the pipeline callback, and any
 * exception thrown during delivery goes to onFailure. A hook registered on the producer context
 * cancels the submitted task and reports onCancellation.
 */
package tv.brivato.android.modules.http;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.brivato.android.biz.BaseBiz;

import tv.brivato.android.modules.log.DebugLog;
public class ImageNetworkFetcher extends BaseNetworkFetcher {

	private Context mContext;
	private BaseBiz mBaseBiz;

	private static final int NUM_NETWORK_THREADS = 3;
	private final ExecutorService mExecutorService;

	public ImageNetworkFetcher(Context context) {
		this.mContext = context;
		// The fixed pool caps concurrent image downloads at three, and further fetches wait in the
		// executor's queue until a thread is free.
		this.mExecutorService = Executors.newFixedThreadPool(NUM_NETWORK_THREADS);
		this.mBaseBiz = new BaseBiz(mContext);
	}
	
	@Override
	public FetchState createFetchState(Consumer consumer, ProducerContext producerContext) {
		return new FetchState(consumer, producerContext);
	}

	@Override
	public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
		final Future<?> future = mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				final Uri uri = fetchState.getUri();
				// Only the host part of the URI is tested below, so the path and query never
				// decide whether decryption is skipped.
				final String url = uri.getHost();
				DebugLog.verbose("ImageNetworkFetcher", "url=" + url);
				
				Response response = mBaseBiz.execute(uri.toString());
				try {
					// images from the box image host are not encrypted
					if (url.contains("box") && url.contains("bfimg.com")) {
						// Passing -1 as the length tells Fresco that the response size is unknown.
						callback.onResponse(response.body().byteStream(), -1);
					} else {
						byte[] data = mBaseBiz.decrypt(response, true);
						
						// When decryption yields null, the fetch is reported through onFailure.
						if (data != null) {
							callback.onResponse(new ByteArrayInputStream(data), -1);
						} else {
							callback.onFailure(new Exception("Image body could not be decrypted"));
						}
					}
				} catch (Exception e) {
					callback.onFailure(e);
				}
			}
		});
		fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
			@Override
			public void onCancellationRequested() {
				// cancel(false) never interrupts a fetch that is already running. It returns false
				// once the task has finished, and in that case onCancellation is not reported.
				if (future.cancel(false)) {
					callback.onCancellation();
				}
			}
		});
	}
}
