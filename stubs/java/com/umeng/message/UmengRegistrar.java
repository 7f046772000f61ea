// Stand-in for Umeng's push registration (not served by any registry): the device is never registered.
package com.umeng.message;

import android.content.Context;

/** No push server is reached, so there is no registration id. */
public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
