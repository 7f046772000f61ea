/*
 * Base download task holding the context, resource, item, callback and listener that subclasses
 * read when execute runs; its own execute does nothing.
 */
package tv.brivato.android.modules.oil.recommend.task;

import android.content.Context;

import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.oil.FileDownloadTask;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilListener;

public class TaskFile implements FileDownloadTask {
    protected Context context;
    protected Resource resourceDto;
    protected OilListener listener;
    /**
     * Set only through setFileDownloadCallback; if that is not called before execute, the
     * subclasses pass null onward.
     */
    protected OilCallback callback;
    protected OilItem oilItem;


    public TaskFile(Context context, Resource resource, OilItem oilItem) {
        this.context = context;
        this.resourceDto = resource;
        this.oilItem = oilItem;
    }

    /**
     * Left empty so that a plain TaskFile does no work; each subclass supplies the real download
     * call.
     */
    @Override
    public void execute() {

    }

    public void setFileDownloadCallback(OilCallback callback) {
        this.callback = callback;
    }

    public void setOilListener(OilListener listener) {
        this.listener = listener;
    }
}
