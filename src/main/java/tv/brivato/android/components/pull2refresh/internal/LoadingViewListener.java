/*
 * Callback that receives a loading view once it is ready.
 */
package tv.brivato.android.components.pull2refresh.internal;

import android.view.View;

public abstract interface LoadingViewListener {

    public abstract void onViewReady(View loadingView);
}
