package tv.brivato.android.biz.login;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import tv.brivato.android.biz.account.AccountApi;

/**
 * SSO calls of the older login managers: the password login comes from {@link AccountApi}; this
 * adds the silent re-login with a stored session (sid + token) and the binding of a third-party
 * (ShareSDK) account. Each call returns the response text on HTTP 200, otherwise null.
 */
public class LoginBiz extends AccountApi {

    private static final String AUTO_LOGIN_URL = "https://sso.example/api/login/auto";

    private static final String BIND_URL = "https://sso.example/api/bind/client";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public LoginBiz(Context context) {
        super(context);
    }

    /**
     * Renews the stored session.
     */
    public String autoLogin(String sid, String token, String appVersion) {
        // FormBody.Builder.add does not accept null, so absent values are sent as empty fields.
        FormBody body = new FormBody.Builder()
                .add("bfsid", nonNull(sid))
                .add("token", nonNull(token))
                .add("from", CLIENT_ID)
                .add("version", nonNull(appVersion))
                .build();
        return post(AUTO_LOGIN_URL, body);
    }

    /**
     * Binds a third-party account (platform user id, platform name such as "sina" or "qq",
     * nickname, unix time in seconds) to an SSO user and logs it in.
     */
    public String bindUserToCyveto(String thirdId, String platform, String nickname, String time) {
        FormBody body = new FormBody.Builder()
                .add("openid", nonNull(thirdId))
                .add("platform", nonNull(platform))
                .add("nickname", nonNull(nickname))
                .add("time", nonNull(time))
                .add("from", CLIENT_ID)
                .build();
        return post(BIND_URL, body);
    }

    private String post(String url, FormBody body) {
        // A null response (the request failed) and any status other than 200, including other 2xx
        // codes, give null.
        Response response = execute(new Request.Builder().url(url).post(body).build());
        if (response != null && response.code() == 200) {
            try {
                // string() reads the whole body and closes it, so it can be called only once per
                // response.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
