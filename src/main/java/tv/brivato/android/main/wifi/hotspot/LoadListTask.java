/*
 * Fetches the hotspot list on a worker thread into the activity's hotSpotList. It posts 2 to the
 * handler when the list is null or empty, and 0 otherwise.
 */
package tv.brivato.android.main.wifi.hotspot;

class LoadListTask implements Runnable {

    final HotSpotResourceActivity activity;

    LoadListTask(HotSpotResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotSpotList = activity.biz.getHotSpotList();
        if (activity.hotSpotList == null) {
            activity.handler.sendEmptyMessage(2);
        } else if (activity.hotSpotList.size() == 0) {
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }

}
