package tv.brivato.android.main.wifi.oilList.tutorials;

import android.view.View;

/**
 * 教学或提示
 */
public interface ITutorials {
    /**
     * 响应一次
     */
    public void show(int layoutId, View target);
}
