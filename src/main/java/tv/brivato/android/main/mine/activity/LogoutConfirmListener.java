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

    if (NetworkUtils.isUsableNetwork(activity.context)) {
      NetworkBootstrap networkBootstrap = new NetworkBootstrap(activity.context);
      String defaultArea = networkBootstrap.getDefaultArea();
      // The center area is derived from the default area before requesting it.
      String centerArea = networkBootstrap.getCenterArea(defaultArea);
      networkBootstrap.requestArea(centerArea);
    }
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
