// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (ShareSDK is not served by any registry).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The Sina Weibo platform; like every platform here it takes shares but cannot sign in in this build. */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
