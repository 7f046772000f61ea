/*
 * Handler base class that holds its target only through a weak reference, so pending messages do
 * not keep the target reachable. Once the target is collected, messages are dropped instead of
 * being passed to the subclass.
 */
package tv.brivato.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract  class WeakReferenceHandler<T> extends Handler{
    private final static String TAG = WeakReferenceHandler.class.getSimpleName();

    private WeakReference<T> mReference;

    /**
     * With no looper argument, the handler binds to the calling thread's looper.
     */
    public WeakReferenceHandler(T reference) {
        mReference = new WeakReference<T>(reference);
    }

    public WeakReferenceHandler(T reference, Looper looper) {
        super(looper);
        mReference = new WeakReference<T>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        T obj = mReference.get();

        if (obj != null && msg != null) {
            handleMessage(obj, msg);
        }
    }

    abstract protected  void handleMessage(T target, Message msg);
}
