/*
 * Turns a row tap on the delete screen into a selection toggle for that file.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;
import android.widget.AdapterView;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileDeleteActivity activity;

    DeleteItemClickListener(LocalFileDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is the index passed on, not position, together with the tapped
        // view.
        activity.toggleSelection((int) id, view);
    }
}
