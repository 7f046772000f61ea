/*
 * Checks UserInfo in three ways. A JSON round trip through toJson and the JSON constructor must
 * keep every field. hasLogin needs uid, token and username together, and clear resets it. The
 * image URL is built from the uid.
 */
package tv.brivato.android.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class UserInfoTest {

    @Test
    public void toJsonReadsBackThroughTheJsonConstructor() throws Exception {
        UserInfo original = new UserInfo(new JSONObject(
                "{\"info\":{\"uid\":\"u1\",\"username\":\"bob\",\"token\":\"t\",\"bfsid\":\"b\",\"ssottl\":600}}"));

        // Serialising and parsing again shows that toJson writes the nested info layout the
        // constructor reads, including ssottl, which comes back through getValidityDate.
        UserInfo copy = new UserInfo(new JSONObject(original.toJson().toString()));

        assertEquals("u1", copy.getUid());
        assertEquals("bob", copy.getUsername());
        assertEquals("t", copy.getToken());
        assertEquals("b", copy.getBfsid());
        assertEquals(600, copy.getValidityDate());
        assertTrue(copy.hasLogin());
    }

    @Test
    public void hasLoginNeedsNamedUserTokenAndUid() {
        UserInfo info = new UserInfo();
        info.setUid("u1");
        info.setToken("t");
        // A uid and a token without a username are not enough; setting the username alone turns
        // hasLogin true.
        assertFalse(info.hasLogin());

        info.setUsername("bob");
        assertTrue(info.hasLogin());

        info.clear();
        assertFalse(info.hasLogin());
    }

    @Test
    public void imageUrlSplitsLastTwelveUidCharactersInReverse() {
        UserInfo info = new UserInfo();
        info.setUid("ab123456789012");

        // Same split as the avatar URL: the uid's last twelve characters form groups of four in
        // reverse order, and a uid of eleven characters gives an empty string.
        assertEquals("http://img.avatars.example/head/9012/5678/1234/ab123456789012/100_40_40.jpg",
                info.getImageURL());

        info.setUid("12345678901");
        assertEquals("", info.getImageURL());
    }
}
