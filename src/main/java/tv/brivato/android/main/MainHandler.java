/*
 * WeakHandler for MainActivity that ignores messages; the shown code uses it only to post the
 * progress tasks.
 */
package tv.brivato.android.main;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class MainHandler extends WeakHandler<MainActivity> {
    final MainActivity activity;

    public MainHandler(MainActivity activity, MainActivity outInstance) {
        super(outInstance);
        this.activity = activity;
    }

    @Override
    protected void onMessage(MainActivity outInstance, Message msg) {
    }
}
