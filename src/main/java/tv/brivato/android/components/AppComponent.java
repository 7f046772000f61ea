package tv.brivato.android.components;

/**
 * Network change posted on the event bus (inside ComponentBox or ComponentHolder): the code of
 * the network the device is now on, as given by NetworkType.getCode().
 */
public class AppComponent {

    /**
     * Final, so one posted event reads the same for every subscriber.
     */
    private final int code;

    public AppComponent(int code) {
        this.code = code;
    }

    /**
     * The NetworkType code of the current network.
     */
    public int getCode() {
        return code;
    }
}
