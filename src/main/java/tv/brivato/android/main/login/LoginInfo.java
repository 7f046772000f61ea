/*
 * Holds one user's login identity, either parsed from the nested "info" object of a JSON reply or
 * left at anonymous defaults with empty uid, token and bfsid. isLoggedIn treats a user as logged
 * in only when the username is not "anonymous" and both token and uid are non-empty. getAvatarUrl
 * turns the last 12 characters of the uid into a directory path, and reset puts the identity
 * fields back to their defaults.
 */
package tv.brivato.android.main.login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    private String uid = "";
    private String username = "anonymous";
    private String token = "";
    private String bfsid = "";
    /**
     * Defaults to one day in seconds (60*60*24 = 86400); reset does not restore it.
     */
    private int ssoTtl = 60*60*24;

    public LoginInfo(){
    }

    public LoginInfo(JSONObject info){
        if (info != null) {
            try {
                // Throws if "info" is missing or not an object; the catch below then leaves every
                // field at its default.
                JSONObject infoObj = info.getJSONObject("info");
                if (infoObj != null) {
                    // optString yields an empty string for a missing key, so a partial info object
                    // replaces "anonymous" with an empty string; a missing ssottl becomes 0.
                    uid = infoObj.optString("uid");
                    username =  infoObj.optString("username");
                    token =  infoObj.optString("token");
                    bfsid =  infoObj.optString("bfsid");
                    ssoTtl = infoObj.optInt("ssottl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUid() {
        return this.uid;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
    public String getUsername() { return this.username; }
    public void setUid(String uid)
    {
        this.uid = uid;
    }
    public void setBfsid(String bfsid)
    {
        this.bfsid = bfsid;
    }

    public boolean isLoggedIn()
    {
        return !(this.username.equals("anonymous") || this.token.equals("") || this.uid.equals(""));
    }

    public String getAvatarUrl()
    {
        String avatarUrl = "";
        String uid = this.uid;

        if (uid == null || uid.length() < 12)
            return avatarUrl;

        // For uid "1234567890123", the tail is "234567890123", split into "2345", "6789" and
        // "0123", and the URL uses them in reverse order followed by the full uid.
        uid = uid.substring(uid.length() - 12);
        if (uid.length() != 12)
            return avatarUrl;

        String dir0 = uid.substring(0, 4);
        String dir1 = uid.substring(4, 8);
        String dir2 = uid.substring(8);

        avatarUrl = String.format("http://img.avatarhost.example/head/%1$s/%2$s/%3$s/%4$s/100_40_40.jpg", dir2, dir1, dir0, this.uid);
        return avatarUrl;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void reset()
    {
        this.setUid("");
        this.setUsername("anonymous");
        this.setToken("");
        this.setBfsid("");
    }
}
