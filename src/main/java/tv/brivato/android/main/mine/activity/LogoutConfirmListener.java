/*
 * Logout confirmation. On confirm it logs out through LoginStore, and only if a usable network
 * exists it loads the network state with a new NetworkBootstrap, computes a status and applies it.
 * Cancelling does nothing.
 */
package tv.brivato.android.main.mine.activity;

import tv.brivato.android.auth.NetworkBootstrap;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.network.NetworkUtils;

class LogoutConfirmListener implements DialogCallback {

  final ConfigActivity activity;

  LogoutConfirmListener(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {

    // logout
    LoginStore.logout();

    // Without a usable network only the logout happens.
    if (NetworkUtils.isUsableNetwork(activity.context)) {
      NetworkBootstrap networkBootstrap = new NetworkBootstrap(activity.context);
      int networkState = networkBootstrap.loadState();
      // The connect status is derived from the network state before it is stored.
      int status = networkBootstrap.computeStatus(networkState);
      networkBootstrap.applyStatus(status);
    }
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
