/*
 * Wraps the account endpoints of a remote sign-on service. register and login each build a
 * URL-encoded form, send it as a POST through the inherited execute method, and hand back the raw
 * response text. Both return the body only when the HTTP status is exactly 200. Any other status,
 * a null response or an IOException while reading leaves the result null, so callers must treat
 * null as failure and parse the returned text themselves.
 */
package tv.brivato.android.biz.account;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.brivato.android.biz.OilResourceBase;

public class AccountApi extends OilResourceBase {

    /**
     * The context goes straight to the base class constructor; no fields are kept in this class.
     */
    public AccountApi(Context context) {
        super(context);
    }

    /**
     * 用户注册接口
     * @param accountType mobile:0 email:其他值
     * @param username accountType为0时为mobile，否则为email
     * */
    public String register(String nickname, int accountType, String username, String password, String appVersion, String code) {
        String url = "https://sso.example/api/reg/client";
        String body;
        // Only the first form field differs by account type: 0 sends username under "mobile", and
        // every other value, e.g. 1 or -1, sends it under "email". Nickname, password, from,
        // version and code are sent the same way in both branches.
        if(accountType == 0) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("mobile", username)
                    .add("nickname", nickname)
                    .add("password", password)
                    .add("from", "YOUR_CLIENT_ID")
                    .add("version", appVersion)
                    .add("code", code)
                    .build();
            Response response = execute(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build());
            body = null;
            // A 301 or 500 reply is treated the same as no reply at all: body stays null and the
            // status code is not passed on to the caller.
            if(response != null && response.code() == 200) {
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            RequestBody requestBody = new FormBody.Builder()
                    .add("email", username)
                    .add("nickname", nickname)
                    .add("password", password)
                    .add("from", "YOUR_CLIENT_ID")
                    .add("version", appVersion)
                    .add("code", code)
                    .build();
            Response response = execute(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build());
            body = null;
            if(response != null && response.code() == 200) {
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return body;
    }

    /**
     * 用户登录
     * @return 返回接口除状态码之外的主体字符串
     */
    public String login(String loginname, String password, String appVersion) {
        String url = "https://sso.example/api/login/client?";
        RequestBody requestBody = new FormBody.Builder()
                .add("loginname", loginname)
                .add("password", password)
                .add("from", "YOUR_CLIENT_ID")
                .add("version", appVersion)
                .build();
        Response response = execute(new Request.Builder()
                .url(url)
                .post(requestBody)
                .build());
        // Null here means failure at the transport or HTTP level; a 200 reply whose text reports a
        // login error is still returned unchanged.
        String body = null;
        if(response != null && response.code() == 200) {
            try {
                body = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
