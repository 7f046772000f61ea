/*
 * Talks to the queue endpoints under getHost() through the inherited execute(), reading plain
 * key=value text replies. getQueueNumber parses its reply with getInfo into a map and copies the
 * result and number values into a QueueNumber. startQueue reads a single pair and succeeds only
 * when its value is 0. Neither method throws: failures show up as a null return or false.
 */
package tv.brivato.android.biz.oil;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class BslQueueBiz extends BslOilBiz{

    public BslQueueBiz(Context context) {
        super(context);
    }

    /**
     * Splits a reply such as "result=0&number=5" into {result=0, number=5}; only pieces with
     * exactly one '=' are kept, so "a=b=c" or "flag" are dropped, and a repeated key keeps its
     * last value. Only the '&' branch trims the input.
     */
    private Map<String, String> getInfo(String data) {
        Map<String, String> map = new HashMap<String, String>();
        if(data.contains("&")) {
            data = data.trim();
            String[] items = data.split("&");
            for (String item : items) {
                String[] pair = item.split("=");
                if (pair.length == 2) {
                    map.put(pair[0], pair[1]);
                }
            }
        } else {
            String[] pair = data.split("=");
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            }
        }
        return map;
    }

    /**
     * Returns null when the response is missing, is not 200, or its body cannot be read. Otherwise
     * it returns an object whose fields stay 0 when a key is absent or not an integer, because
     * parseInt(null) and bad digits throw and are caught one field at a time.
     */
    public BslQueueBiz$QueueNumber getQueueNumber() {
        BslQueueBiz$QueueNumber queueNumber = null;
        String url = getHost() + "/getmyqueuenumber.action";
        Response response = execute(url);
        if (response != null && response.code() == 200) {
            try {
                String content = response.body().string();
                Map<String, String> map = getInfo(content);

                queueNumber = new BslQueueBiz$QueueNumber();
                try {
                    queueNumber. result = Integer.parseInt(map.get("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    queueNumber.number = Integer.parseInt(map.get("number"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return queueNumber;
    }

    public boolean startQueue() {
        String url = getHost() + "/startqueue.action";
        Response resp = execute(url);
        if (resp != null && resp.code() == 200) {
            try {
                String result = resp.body().string().trim();
                String[] item = result.split("=");
                // Only a body of exactly one pair whose value is "0" counts as started: "result=0"
                // is true, while "result=1" and "a=0&b=1" (which splits into three parts) are
                // false.
                if(item.length == 2 && item[1].equalsIgnoreCase("0")) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
