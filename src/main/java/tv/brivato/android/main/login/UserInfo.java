/*
 * Holds the user's id, name, token, bfsid and session lifetime, read from and written to JSON
 * shaped as status plus an info object with uid, username, token, bfsid and ssottl. The anonymous
 * name together with an empty uid and token marks a signed-out user; hasLogin tests for this state
 * and clear restores it.
 */
package tv.brivato.android.main.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 * 
 */
public class UserInfo {
	public final static String ANONYMOS_USER = "anonymous";

	private String uid = "";
	private String username = ANONYMOS_USER;
	private String token = "";
	private String bfsid = "";
	/**
	 * Session lifetime in seconds, which defaults to 86400, one day.
	 */
	private int validityDate = 24 * 3600;

	public UserInfo() {

	}

	public UserInfo(JSONObject obj) {
		if (obj != null) {
			try {
				// If "info" is missing, every field keeps its default. Once it is found, absent
				// keys become "" or 0 through optString and optInt.
				JSONObject info = obj.getJSONObject("info");
				if (info != null) {
					uid = info.optString("uid");
					username = info.optString("username");
					token = info.optString("token");
					bfsid = info.optString("bfsid");
					validityDate = info.optInt("ssottl");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("status", 1);

			JSONObject info = new JSONObject();
			info.put("uid", uid);
			info.put("username", username);
			info.put("token", token);
			info.put("bfsid", bfsid);
			info.put("ssottl", validityDate);

			object.put("info", info);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public int getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(int seconds) {
		validityDate = seconds;
	}

	public boolean hasLogin() {
		boolean bRes = true;

		// Any one of these counts as logged out: the anonymous name, an empty token or an empty
		// uid.
		if (username.equals(ANONYMOS_USER) || token.equals("")
				|| uid.equals("")) {
			bRes = false;
		}

		return bRes;
	}

	public String getImageURL() {
		String res = "";

		String uidTemp = uid;
		do {
			if (uidTemp == null || uidTemp.length() < 12) {
				break;
			}
			// For example, uid "123456789012345" gives the last twelve characters "456789012345",
			// split into "4567", "8901" and "2345". These are placed in reverse order before the
			// full uid. A uid shorter than twelve gives "".
			String temp = uidTemp.substring(uidTemp.length() - 12);
			if (temp.length() != 12) {
				break;
			}
			String part1 = temp.substring(0, 4);
			String part2 = temp.substring(4, 8);
			String part3 = temp.substring(8);

			String params = "http://img.avatars.example/head/%1$s/%2$s/%3$s/%4$s/100_40_40.jpg";
			res = String.format(params, part3, part2, part1, uidTemp);

		} while (false);

		return res;
	}

	public String getBfsid() {
		return bfsid;
	}

	public void clear() {
		setUid("");
		setUsername(ANONYMOS_USER);
		setToken("");
		setBfsid("");
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBfsid(String bfsid) {
		this.bfsid = bfsid;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
