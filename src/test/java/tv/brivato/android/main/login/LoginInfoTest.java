/*
 * Checks when a LoginInfo built from JSON counts as logged in, and how it derives an avatar URL
 * from the uid.
 */
package tv.brivato.android.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class LoginInfoTest {

    @Test
    public void loggedInOnlyWithNamedUserTokenAndUidUnderInfo() throws Exception {
        // Logged in only when uid, username and token all sit under the info object. A missing
        // token, the same fields at top level, or the username anonymous each give false.
        assertTrue(new LoginInfo(new JSONObject("{\"info\":{\"uid\":\"u1\",\"username\":\"bob\",\"token\":\"t\"}}"))
                .isLoggedIn());
        assertFalse(new LoginInfo(new JSONObject("{\"info\":{\"uid\":\"u1\",\"username\":\"bob\"}}")).isLoggedIn());
        assertFalse(new LoginInfo(new JSONObject("{\"uid\":\"u1\",\"username\":\"bob\",\"token\":\"t\"}"))
                .isLoggedIn());
        assertFalse(new LoginInfo(new JSONObject("{\"info\":{\"uid\":\"u1\",\"username\":\"anonymous\",\"token\":\"t\"}}"))
                .isLoggedIn());
    }

    @Test
    public void avatarUrlSplitsLastTwelveUidCharactersInReverse() {
        LoginInfo info = new LoginInfo();
        // The uid's last twelve characters, 123456789012, split into 1234, 5678 and 9012, which
        // appear in the path in reverse order before the full uid. A uid of eleven characters
        // yields an empty string.
        info.setUid("ab123456789012");

        assertEquals("http://img.avatarhost.example/head/9012/5678/1234/ab123456789012/100_40_40.jpg",
                info.getAvatarUrl());

        info.setUid("12345678901");
        assertEquals("", info.getAvatarUrl());
    }
}
