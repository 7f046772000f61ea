package tv.brivato.android.components.oil;

/**Oil状态对应的监听器*/
public interface OilStatusListener {
  public void oilStarted();
  public void oilStopped();
}
