/*
 * Downloader for Universal Image Loader that fetches image bytes through BaseBiz. A URI ending in
 * the marker suffix has the marker stripped, and its response is passed through BaseBiz.decrypt
 * before the bytes are handed back as a stream. Any other URI gets the response body streamed
 * directly.
 */
package tv.brivato.android.modules.http;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.brivato.android.biz.BaseBiz;

/**
 * 加载的图片进行解密操作
 * 
 *
 */
public class ImageDownloader extends BaseImageDownloader {

	public static final String NEED_DECRYPT = "need_decrypt";
	private BaseBiz baseBiz;
	private Context mContext;
	
	public ImageDownloader(Context context) {
		super(context);
		this.mContext = context;
		baseBiz = new BaseBiz(context);
	}

	public ImageDownloader(Context context, int connectTimeout,
			int readTimeout) {
		super(context, connectTimeout, readTimeout);
		baseBiz = new BaseBiz(context);
		this.mContext = context;
	}
	

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra)
			throws IOException {
		InputStream is = null;
		
		if (!imageUri.endsWith(NEED_DECRYPT)) {
			Response response = baseBiz.execute(imageUri);
			is = response.body().byteStream();
		} else {
			// String.replace removes every occurrence of the marker, not only the suffix. For
			// example, a URI ending in a.jpgneed_decrypt is fetched as a.jpg.
			imageUri = imageUri.replace(NEED_DECRYPT, "");
			Response resp = baseBiz.execute(imageUri);
			byte[] data = baseBiz.decrypt(resp, true);

			// A null result from decrypt produces a null stream rather than an exception.
			if (data != null) {
				is = new ByteArrayInputStream(data);
			} else {
				is = null;
			}
		}
		return is;
	}
}
