/*
 * Handler base that keeps only a weak reference to its target, so pending messages do not keep the
 * target alive. Null messages, and messages arriving after the target is collected, are dropped
 * before onMessage.
 */
package tv.brivato.android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
  private final static String tag = WeakHandler.class.getSimpleName();
  private WeakReference<T> targetRef;
  public WeakHandler(T target) {
      targetRef = new WeakReference<T>(target);
  }

  protected abstract void onMessage(T target, Message msg);

  @Override
  public final void handleMessage(Message msg) {
    final T target = targetRef.get();
    if (target == null || msg == null) {
      return;
    }
    onMessage(target, msg);
  }

}
