// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK is not served by any registry).
package cn.sharesdk.framework;

/**
 * Stored account data of one platform. Nothing is ever authorized in this build, so the account
 * is always empty and never valid.
 */
public class PlatformDb {

    /** The third-party user id; empty as no account is stored. */
    public String getUserId() {
        return "";
    }

    /** The third-party user name; empty as no account is stored. */
    public String getUserName() {
        return "";
    }

    /** Whether a usable authorization is stored; never, in this build. */
    public boolean isValid() {
        return false;
    }
}
