/*
 * Base for fragments whose view is a single inflated layout: the final onCreateView inflates
 * getLayoutId() without attaching it, hands the root view and host activity to initViews for
 * wiring, then returns the root.
 */
package tv.brivato.android.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class MainBaseFragment extends Fragment {

    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
        initViews(rootView, getActivity());
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Context context);
}
