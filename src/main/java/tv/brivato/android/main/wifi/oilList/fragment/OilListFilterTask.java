/*
 * Marks the list fragment dirty, then parses its resourceList with oilBiz, which must already be
 * set, sending message 0 when the parse returns a result and 1 when it returns null.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

class OilListFilterTask implements Runnable {
    final OilListFragment listFragment;

    OilListFilterTask(OilListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void run() {
        this.listFragment.dirty = true;
        if(this.listFragment.oilBiz.parseBslListJson(this.listFragment.resourceList) != null) {
            this.listFragment.uiHandler.sendEmptyMessage(0);
        } else {
            this.listFragment.uiHandler.sendEmptyMessage(1);
        }

    }
}
