/*
 * When a system UI visibility change has bit value 2 clear, posts a UiHideRunnable built from this
 * listener to the handler, to run after two seconds.
 */
package com.google.vrtoolkit.cardboard;

import android.os.Handler;
import android.view.View;

class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final CardboardActivity activity;
    final Handler handler;

    UiVisibilityListener(CardboardActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & 2) == 0) {
            this.handler.postDelayed(new UiHideRunnable(this), 2000L);
        }
    }
}
