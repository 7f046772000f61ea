/*
 * Holds the credentials, ticket and an AccountApi client built from the context. start stores the
 * listener, hands a SsoLoginRunnable to the executor from ThreadPools.getSingleExecutor and
 * returns true at once, so the outcome arrives later on that executor's thread.
 */
package tv.brivato.android.main.login;

import android.content.Context;

import tv.brivato.android.biz.account.AccountApi;
import tv.brivato.android.utils.ThreadPools;

public class SsoLoginTask implements LoginStarter {
    String ticket = "";
    String username = "";
    String password = "";
    private Context context = null;
    LoginListener callback = null;
    AccountApi ssoClient;

    public SsoLoginTask(Context context, String username, String password, String ticket) {
        this.username = username;
        this.password = password;
        this.ticket = ticket;
        this.context = context;
        ssoClient = new AccountApi(this.context);
    }

    @Override
    public boolean start(LoginListener callback) {
       // Set before the runnable is queued so the runnable can read it; calling start again
       // replaces the listener for runs that have not read it yet.
       this.callback = callback;
       ThreadPools.getSingleExecutor().execute(new SsoLoginRunnable(this));
       return true;
    }
}
