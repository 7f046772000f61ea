/*
 * Deletes list items and their related records through HomeDataManager inside an AsyncTask.
 * doInBackground forwards to deleteInBackground, which returns false for a null or empty list and
 * true after deleting. onPostExecute passes that result to onDeleteDone, which currently ignores
 * it.
 */
package tv.brivato.android.main.mine.oillist;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;

class DeleteTask extends AsyncTask {

    DeleteTask(DownloadFragment downloadFragment, List downloadDirectories) {
        this.downloadFragment = downloadFragment;
        entries = downloadDirectories;
    }

    protected Boolean deleteInBackground(Void avoid[]) {
        boolean flag;
        if (entries == null || entries.isEmpty()) {
            flag = false;
        } else {
            FragmentActivity fragmentactivity = downloadFragment.getActivity();
            // The items are deleted first, then records keyed by each item's actor value.
            HomeDataManager homedatamanager = new HomeDataManager(fragmentactivity);
            homedatamanager.deleteItems(entries);
            // The HashSet keeps each non-blank actor only once, so deleteWeeklyOrDaily gets no
            // duplicates; for example, actors A, A and a blank one yield the set {A}.
            Set<String> set = new HashSet<String>();
            for (Iterator<ListItem> iterator = entries.iterator(); iterator.hasNext(); ) {
                ListItem listitem = iterator.next();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(listitem.getActor())) {
                    set.add(listitem.getActor());
                }
            }

            homedatamanager.deleteWeeklyOrDaily(set);
            flag = true;
        }
        return flag;
    }

    protected void onDeleteDone(Boolean flag) {
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return deleteInBackground((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onDeleteDone((Boolean) obj);
    }

    private List<ListItem> entries;
    final DownloadFragment downloadFragment;
}
