/*
 * Runs on its own thread, started by OilTask.pauseOnNetworkChange, and watches whether the network
 * type keeps the given code for about three seconds. That window is 30 polls 100 ms apart. If the
 * type changes, or the thread is interrupted, it returns without changing anything. If the type
 * holds for the whole window, every peer-to-peer item in the owner's items is set to status 3 and
 * saved through updateItemStatus with 8.
 */
package tv.brivato.android.modules.oil;

import java.util.HashMap;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;

class NetworkChangeChecker implements Runnable{
    final OilTask owner ;
    final int networkType ;
    NetworkChangeChecker(OilTask owner,int networkType){
        this.owner = owner ;
        this.networkType = networkType ;
    }

    @Override
    public void run() {
        DebugLog.debug(OilTask.TAG, "pauseP2PWhenNetWorkChanged task start");
        for (int k = 0; k < 30; k++) {
            // 如果联网类型发生变化
            if (NetworkUtils.getCurrentType().getCode() != networkType) {
                DebugLog.debug(
                        OilTask.TAG,
                        "pauseP2PWhenNetWorkChanged old=" + networkType + ",new="
                                + NetworkUtils.getCurrentType().getCode());
                return;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        HashMap<String, OilItem> tempList = new HashMap<String, OilItem>();
        // Iterates a copy so the loop runs over a fixed set of items, even if the owner's map
        // changes meanwhile.
        tempList.putAll(owner.items);
        // 点对点任务设置为暂停,并更新数据库
        for (OilItem item : tempList.values()) {
            if (item.isP2PFile()) {
                DebugLog.debug(OilTask.TAG, "id = " + item.getId() + " title = " + item.getTitle() + " pause");
                // Only the in-memory status and the stored row change here; the item stays in the
                // owner's items.
                item.setStatus(3);
                OilBiz.getInstance(owner.context).updateItemStatus(item, 8);
            }
        }

    }
}
