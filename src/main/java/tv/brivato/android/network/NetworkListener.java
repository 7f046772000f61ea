/*
 * Callback given the current NetworkType at the end of NetworkStateReceiver's status checks.
 */
package tv.brivato.android.network;

public interface NetworkListener {

    void onNetworkChanged(NetworkType networkType);

}
