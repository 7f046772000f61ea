package tv.brivato.android.biz.account;

import android.content.Context;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.ax;
import okhttp3.ba;
import tv.brivato.android.biz.OilResourceBase;

public class AccountApi extends OilResourceBase {

    public AccountApi(Context context) {
        super(context);
    }

    /**
     * 用户注册接口
     * @param accountType mobile:0 email:其他值
     * @param username accountType为0时为mobile，否则为email
     * */
    public String register(String nickname, int accountType, String username, String password, String appVersion, String code) {
        // Both branches post the same form fields to this URL; only the first field name differs,
        // "mobile" when accountType is 0 and "email" for any other value.
        String url = "https://sso.example/api/reg/client";
        String body;
        if(accountType == 0) {
            ac requestBody = new ae()
                    .a("mobile", username)
                    .a("nickname", nickname)
                    .a("password", password)
                    .a("from", "YOUR_CLIENT_ID")
                    .a("version", appVersion)
                    .a("code", code)
                    .a();
            ba response = execute(new ax()
                    .a(url)
                    .a(requestBody)
                    .a());
            // Stays null unless the call returns HTTP 200 and the body reads without an
            // IOException, so callers must treat null as any failure.
            body = null;
            if(response != null && response.b() == 200) {
                try {
                    body = response.e().f();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ac requestBody = new ae()
                    .a("email", username)
                    .a("nickname", nickname)
                    .a("password", password)
                    .a("from", "YOUR_CLIENT_ID")
                    .a("version", appVersion)
                    .a("code", code)
                    .a();
            ba response = execute(new ax()
                    .a(url)
                    .a(requestBody)
                    .a());
            body = null;
            if(response != null && response.b() == 200) {
                try {
                    body = response.e().f();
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
        // Unlike register, this URL ends in "?"; the credentials go in the form body, not the
        // query string.
        String url = "https://sso.example/api/login/client?";
        ac requestBody = new ae()
                .a("loginname", loginname)
                .a("password", password)
                .a("from", "YOUR_CLIENT_ID")
                .a("version", appVersion)
                .a();
        ba response = execute(new ax()
                .a(url)
                .a(requestBody)
                .a());
        // Returns null for a null response, any status other than 200, or a body read error; the
        // caller parses the returned text.
        String body = null;
        if(response != null && response.b() == 200) {
            try {
                body = response.e().f();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
