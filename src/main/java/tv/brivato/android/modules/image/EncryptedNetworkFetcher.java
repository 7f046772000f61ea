/*
 * Network fetcher for the Fresco image pipeline that downloads images on its own thread pool. Each
 * fetch submits a FetchTask, which decides per host whether to decrypt and reports through the
 * pipeline callback. It also registers a FetchCancelCallback so that cancelling the request can
 * cancel the queued task. FetchTask reads httpBiz directly, so that field is package-visible.
 */
package tv.brivato.android.modules.image;

import android.content.Context;

import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher.Callback;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.brivato.android.biz.OilResourceBase;

//加密图片获取器
public class EncryptedNetworkFetcher extends BaseNetworkFetcher {

	private Context appContext;
	private final ExecutorService executor;
	OilResourceBase httpBiz;

	public EncryptedNetworkFetcher(Context context) {
		appContext = context;
		// A fixed pool of three threads caps how many image downloads this fetcher runs at once.
		executor = Executors.newFixedThreadPool(3);
		httpBiz = new OilResourceBase(appContext);
	}

	@Override
	public FetchState createFetchState(Consumer consumer, ProducerContext context) {
		return new FetchState(consumer, context);
	}

	@Override
	public void fetch(FetchState fetchState, Callback callback) {
		Future<?> future = executor.submit(new FetchTask(this, fetchState, callback));
		fetchState.getContext().addCallbacks(new FetchCancelCallback(this, future, callback));
	}

}
