package tv.brivato.android.components.ad;

/**
 * 定义AdSlideView的事件监听
 * 
 */
public interface AdSlideListener {

  /**
   * 自动滚动动作
   */
  public void onAutoScroll();
}
