package tv.brivato.android.network.wifi;

/**
 * Process-wide flags of the current network: the box's Wi-Fi and portal state, the login state
 * and the box config values (env, wan_auth, login) read from its config.
 */
public class WifiState {

    /** 1 while the phone is on a usable box network. */
    public static int state;
    /** Type of the current Wi-Fi connection; 1 is the box's own network. */
    public static int connectionType;
    /** ConnectivityManager type of the active network. */
    public static int networkType = -1;
    /**
     * Starts false, like every field here without an initializer; only env and networkType begin
     * at non-default values.
     */
    public static boolean isConnected;
    /** True while a sign-in is saved (set by LoginStore); settings offers log-out only then. */
    public static boolean connected;
    public static boolean isVerified;
    public static int connectState;

    /** Box config: environment, WAN authentication and login switches; env is 1 by default. */
    public static int env = 1;
    /**
     * wanAuth and login read as 0 until assigned, while env reads as 1.
     */
    public static int wanAuth;
    public static int login;

    /** Portal: 1 once the portal answered; loginState 1 once logged in; authType 0 means none. */
    public static int portalState;
    /**
     * All portal fields start at 0 or false, so authType reads as none before the portal answers.
     */
    public static int loginState;
    public static int authType;
    public static boolean authFinished;
    public static boolean loginFlag;
    public static boolean needLogin;
    public static boolean registerSuccess;
}
