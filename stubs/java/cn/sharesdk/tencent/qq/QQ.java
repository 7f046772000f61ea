// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (ShareSDK is not served by any registry).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The QQ platform; like every platform here it takes shares but cannot sign in in this build. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
