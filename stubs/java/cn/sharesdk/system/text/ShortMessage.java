// Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage platform (ShareSDK is not served by any registry).
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The short-message (SMS) platform; like every platform here it takes shares but cannot sign in in this build. */
public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
