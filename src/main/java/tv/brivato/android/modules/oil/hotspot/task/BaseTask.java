/*
 * Base for the tasks: holds the context, key and request fixed at construction, plus a listener
 * that subclasses hand on in run.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.modules.oil.ItemStatusListener;

public abstract class BaseTask implements Task {
    protected Context context;
    protected String key;
    protected OilHotSpotSource request;
    protected ItemStatusListener listener;

    public BaseTask(Context context, String key, OilHotSpotSource request) {
        this.context = context;
        this.key = key;
        this.request = request;
    }

    /**
     * Call before run, or run passes a null listener on.
     */
    public void setListener(ItemStatusListener listener) {
        this.listener = listener;
    }
}
