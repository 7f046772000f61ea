/*
 * Handles the header download button of WifiFragment: each click opens DownloadActivity, records
 * an Umeng "clickdownload" event tagged with channel MainActivity first, and then sends a click
 * log through LogBiz.
 */
package tv.brivato.android.main.wifi;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.main.mine.activity.DownloadActivity;

class WifiDownloadClickListener implements HeadButtonListener{
    final WifiFragment fragment;
    WifiDownloadClickListener(WifiFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View headView) {
        // The intent is built from the host activity, so the fragment has to be attached when the
        // button is clicked.
        Intent intent = new Intent(fragment.getActivity(), DownloadActivity.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", "MainActivity");
        MobclickAgent.onEvent(fragment.getActivity(), "clickdownload", map);
        fragment.startActivity(intent);
        LogBiz.getInstance(fragment.getActivity()).sendClickLog(null, "oil", "3");
    }
}
