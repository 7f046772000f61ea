/*
 * Runs the login call for one SsoLoginTask and reports through the task's listener. Success needs
 * a non-null reply that parses as JSON with "status" equal to "1"; any other reply, including
 * unparsable text, gets onError with a fixed message.
 */
package tv.brivato.android.main.login;

import org.json.JSONException;
import org.json.JSONObject;

class SsoLoginRunnable implements Runnable {

    final SsoLoginTask task;
    SsoLoginRunnable(SsoLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The request is sent even when no callback is set, and its result is then dropped.
        String ret = task.ssoClient.login(task.username, task.password, task.ticket);
        if (task.callback != null) {
            try {
                if (ret != null && (new JSONObject(ret)).optString("status").equals("1")) {
                    task.callback.onSuccess(ret);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            task.callback.onError("sso login failed");
        }
    }
}
