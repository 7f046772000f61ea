/*
 * Opens LocalFileDeleteActivity on a long press of any row in the fragment list, whichever row was
 * pressed.
 */
package tv.brivato.android.main.localFiles;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalFileFragment fragment;
    FragmentItemLongClickListener(LocalFileFragment fragment) {this.fragment = fragment;}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.startActivity(new Intent(fragment.getActivity(), LocalFileDeleteActivity.class));
        // Returning true consumes the long press, so the list does not also report a normal item
        // click.
        return true;
    }
}
