/*
 * Test helper that switches the main activity's tab pager to a given tab and returns the first
 * list on screen whose wrapped adapter has a given type and already holds rows. list retries
 * through StandIns.waitFor with a 20000 limit. On each attempt, find walks the window's whole view
 * tree depth first.
 */
package tv.brivato.android.main.detailpage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import tv.brivato.android.R;
import tv.brivato.android.StandIns;
import tv.brivato.android.components.tab.TabViewPager;

/** The box library (Wi-Fi tab on the box's Wi-Fi) as a user reaches its tabs. */
public final class BoxLibrary {
    private BoxLibrary() {
    }

    /** Opens the library tab at this index and returns its list once its adapter shows rows. */
    public static ListView list(Activity main, int tabIndex, Class<?> adapterType) throws Exception {
        // A one-element array lets the lambda hand its match out. It stays null unless some
        // attempt matched.
        ListView[] found = new ListView[1];
        StandIns.waitFor(() -> {
            TabViewPager pager = (TabViewPager) main.findViewById(R.id.oil_tab_view_pager);
            if (pager == null) {
                return false;
            }
            // The index is set again on every attempt, because the pager may only exist after
            // earlier polls returned false.
            pager.setIndex(tabIndex);
            found[0] = find(main.getWindow().getDecorView(), adapterType);
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    private static ListView find(View v, Class<?> adapterType) {
        // Only lists with headers or footers qualify, since ListView wraps their adapter in
        // HeaderViewListAdapter. A list with a plain adapter is passed over, and so is one whose
        // wrapped adapter is still empty.
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter a = ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter();
            if (adapterType.isInstance(a) && a.getCount() > 0) {
                return (ListView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i), adapterType);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
