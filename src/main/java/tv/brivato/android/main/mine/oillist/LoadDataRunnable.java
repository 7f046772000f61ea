/*
 * Loads the initial data into the fragment's selectionState through HomeDataManager on whatever
 * thread runs it, then passes the resulting items to updateList.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.biz.home.HomeDataManager;

class LoadDataRunnable implements Runnable {

    final DownloadFragment downloadFragment;

    LoadDataRunnable(DownloadFragment downloadfragment) {
        downloadFragment = downloadfragment;
    }

    @Override
    public void run() {
        (new HomeDataManager(downloadFragment.getActivity())).loadInitial(downloadFragment.selectionState);
        downloadFragment.updateList(downloadFragment.selectionState.items);
    }
}
