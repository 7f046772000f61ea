/*
 * Opens LocalFileListActivity for the tapped category button, passing a constant chosen by the
 * button's view id as the file_path_name extra.
 */
package tv.brivato.android.main.localFiles;

import android.content.Intent;
import android.view.View;

class FragmentTypeClickListener implements View.OnClickListener {
    final LocalFileFragment fragment;

    FragmentTypeClickListener(LocalFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An id that matches neither case leaves pendingCount unchanged, so the previously stored
        // value is sent.
        switch (v.getId()) {
            case 2131558828:
                fragment.pendingCount = 2131100005;
                break;
            case 2131558829:
                fragment.pendingCount = 2131099997;
                break;
        }

        Intent intent = new Intent();
        intent.putExtra("file_path_name", fragment.pendingCount);
        intent.setClass(fragment.getActivity(), LocalFileListActivity.class);
        fragment.startActivity(intent);
    }
}
