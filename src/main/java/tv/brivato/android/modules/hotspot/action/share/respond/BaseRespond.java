/*
 * Shared base for action handlers that keeps one ResourceShare per thread in a static ThreadLocal.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import android.content.Context;

import tv.brivato.android.modules.hotspot.action.share.ResourceShare;

public abstract class BaseRespond implements ActionMethodRespond {


    private static final ThreadLocal<ResourceShare> resourceShareLocal = new ThreadLocal<ResourceShare>();

    public ResourceShare getResourceShare(Context context) {
        ResourceShare resourceShare = resourceShareLocal.get();
        // The context from the first call on a thread is kept; later calls on that thread get the
        // same object, whatever context they pass.
        if (null == resourceShare) {
            resourceShare = new ResourceShare(context);
            resourceShareLocal.set(resourceShare);
        }
        return resourceShare;
    }
}
