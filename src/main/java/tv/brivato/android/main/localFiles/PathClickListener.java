/*
 * Handles a breadcrumb click by making the crumb's folder current, trimming pathStack and crumb
 * views above it, and reloading the list.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

class PathClickListener implements View.OnClickListener {
    final LocalFileListActivity activity;

    PathClickListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentPath = (String) v.getTag();
        activity.currentName = activity.pathByName.get(activity.currentPath);
        // Walks down from the top until the clicked path: stack [a, b, c] clicked on a removes c,
        // then b, and stops at a. A path not found empties the stack.
        for (int i = activity.pathStack.size() - 1; i >= 0; i--) {
            String path = activity.pathStack.get(i);
            if (path.equals(activity.currentPath)) {
                break;
            }
            activity.pathStack.remove(i);
            if (i < activity.pathContainer.getChildCount()) {
                activity.pathContainer.removeViewAt(i);
            }
        }
        activity.refreshList();
    }
}
