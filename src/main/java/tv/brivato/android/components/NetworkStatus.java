package tv.brivato.android.components;

/**
 * Network status carried by the network status report events: the code of the current network,
 * as given by NetworkType.getCode().
 */
public class NetworkStatus {

    private final int code;

    public NetworkStatus(int code) {
        this.code = code;
    }
}
