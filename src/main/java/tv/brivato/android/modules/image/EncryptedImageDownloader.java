/*
 * Image-loader downloader that fetches network images through OilResourceBase. For URIs ending in
 * the "need_decrypt" marker, it decrypts the whole body before handing it to the loader.
 */
package tv.brivato.android.modules.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.Response;
import tv.brivato.android.biz.OilResourceBase;

//加密图片下载器
public class EncryptedImageDownloader extends BaseImageDownloader {

	private Context appContext;
	private OilResourceBase imageHttpBiz;

	public EncryptedImageDownloader(Context context) {
		super(context);
		appContext = context;
		imageHttpBiz = new OilResourceBase(appContext);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) {
		InputStream stream;
		// Unmarked URIs stream the response body directly. For marked URIs, the marker text is
		// removed from the URI before the request, and the body is decrypted into memory.
		if (!imageUri.endsWith("need_decrypt")) {
			Response response = imageHttpBiz.execute(imageUri);
			stream = response.body().byteStream();
		} else {
			imageUri = imageUri.replace("need_decrypt", "");
			Response response = imageHttpBiz.execute(imageUri);
			byte[] bytes = imageHttpBiz.decrypt(response, true);//需要解密的内容
			if (bytes != null) {
				stream = new ByteArrayInputStream(bytes);
			} else {
				// A null result from decrypt becomes a null stream returned to the loader.
				stream = null;
			}
		}
		return stream;
	}

}
