/*
 * Single-method callback that hands a TotalProgress value to its implementer for display.
 */
package tv.brivato.android.components.oil;

import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**总的加油进度监听*/
public interface TotalProgressListener {
  public void showTotalProgress(TotalProgress totalProgress);
}
