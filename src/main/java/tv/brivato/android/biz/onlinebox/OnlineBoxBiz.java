/*
 * Talks to the online on-demand catalogue over HTTP: it builds poster image URLs, downloads the
 * filter options and fetches paged listings for a query. The fetch methods send a request through
 * the inherited execute and accept only a non-null response with status 200. They read that body
 * as a string and pass it to the inherited converter; any other outcome returns null.
 */
package tv.brivato.android.biz.onlinebox;

import android.content.Context;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.entities.onlineBox.OnlineFilter;
import tv.brivato.android.entities.onlineBox.OnlineList;
import tv.brivato.android.main.wifi.onlineBox.OnlineQuery;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;

/**
 * 在线点播 交互Biz
 */
public class OnlineBoxBiz extends OilResourceBase {

	// ///////////////////////// 常量 /////////////////////////
	// 筛选条件获取的url
	final private String filterUrl = "http://catalog.example/data/filters.json";

	// 获取OnlineBoxList列表的url
	final private String listUrl = "http://listing.example/list";

	// ///////////////////////// 函数 /////////////////////////
	public OnlineBoxBiz(Context context) {
		super(context);
	}

	/**
	 * 组装海报url
	 * 
	 * @param didInt
	 */
	public static String buildPosterUrl(long didInt) {
		// Math.random() is in [0,1), so random1 is 1, 2, 3 or 4, and the host number can differ
		// between calls for the same id.
		final int random1 = (int) (Math.random() * 4) + 1;
		String posterUrl = "http://cdn%1$s.posters.example/img/";
		posterUrl = posterUrl.replace("%1$s", "" + random1);
		// Example: didInt 123456 gives 123456 % 500 = 456, so the path ends
		// /img/456/123456/51_150*200.jpg; a negative id gives a negative remainder.
		posterUrl += didInt % 500;
		posterUrl += "/";
		posterUrl += "" + didInt;
		posterUrl += "/51_150*200.jpg";
		DebugLog.verbose("OnlineBoxBiz", "online box poster url=" + posterUrl);
		return posterUrl;
	}

	/**
	 * 组装海报url
	 */
	public static String buildWidePosterUrl(long findId, long duration, int site) {
		final int random1 = (int) (Math.random() * 4) + 1;
		String posterUrl = "http://cdn%1$s.posters.example/vimg/wid/";
		posterUrl = posterUrl.replace("%1$s", "" + random1);

		String findIdStr = findId + "";
		// substring(7) keeps the characters after the seventh, so findId needs at least eight
		// digits or substring/parseInt throws. Example: 123456789012 gives "89012", then 89012 %
		// 500 = 12, and the path becomes /vimg/wid/{site}/12/89012/52_{duration}_200*150.jpg.
		String str1 = findIdStr.substring(7);

		posterUrl += site;
		posterUrl += "/";
		posterUrl += Integer.parseInt(str1) % 500;
		posterUrl += "/";
		posterUrl += str1;
		posterUrl += "/52";

		String tmp = "_";
		posterUrl += tmp;
		posterUrl += duration;
		tmp = "_200*150.jpg";
		posterUrl += tmp;

		DebugLog.verbose("OnlineBoxBiz", "online box poster url=" + posterUrl);
		return posterUrl;
	}

	/** 获取筛选条件 */
	public OnlineFilter fetchFilter() {
		OnlineFilter filter = null;
		final Response resp = this.execute(filterUrl);
		DebugLog.error("ONlINE_FILTER_URL", filterUrl);
		if (null != resp && 200 == resp.code()) {
			try {
				final String respBody = resp.body().string();
				DebugLog.debug("OnlineBoxBiz", "getFilterCondition()"
						+ " response : " + respBody);
				filter = converter.fromBody(respBody, OnlineFilter.class);
			} catch (IOException e) {
				DebugLog.error("OnlineBoxBiz", "", e);
			}
		}

		return filter;
	}

	/** 获取点播列表 */
	public OnlineList fetchOnlineList(OnlineQuery query) {

		OnlineList list = null;
		if (null == query) {
			return list;
		}

		// The saved session id is sent as the s parameter, falling back to "1" when none is
		// stored.
		final String sessionId = GlobalConfig.getInstance(context).getString(
				"sid", "1");

		final String url = listUrl + "?" + "fmt=" + query.getPageSize() + "&"
				+ "cate=" + query.getOrderIndex() + "&" + "area="
				+ query.getPageIndex() + "&" + "type=" + query.getTabIndex()
				+ "&" + "hot=" + query.getAreaIndex() + "&" + "yr="
				+ query.getCateIndex() + "&" + "rs=" + query.getTypeId() + "&"
				+ "u=" + query.getKeyword() + "&" + "s=" + sessionId;

		final Response resp = this.execute(url);
		DebugLog.error("url", url);
		if (null != resp && 200 == resp.code()) {
			try {
				final String respBody = resp.body().string();
				DebugLog.debug("OnlineBoxBiz", "getOnlineBoxList()"
						+ " response : " + respBody);

				// next为0时返回空对象
				if (new JSONObject(respBody).optLong("next") == 0) {
					// Reached when optLong("next") is 0, which it also returns when next is
					// missing or not numeric; such a response becomes an empty OnlineList and is
					// not converted.
					list = new OnlineList();
				} else {
					list = converter.fromBody(respBody, OnlineList.class);
				}

			} catch (IOException e) {
				DebugLog.error("OnlineBoxBiz", "", e);
			} catch (JSONException e) {

				// Malformed JSON lands here and leaves list null.
				e.printStackTrace();
			}
		}
		return list;
	}

}
