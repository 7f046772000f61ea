/*
 * Callback contract for implementers to receive start and stop events and aggregate TotalProgress
 * updates, through three separate methods.
 */
package tv.brivato.android.components.oil;

import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**Oil状态对应的监听器*/
public interface OilStatusListener {
  public void onOilStarted();
  public void onOilStopped();
  public void onTotalProgress(TotalProgress totalProgress);
}
