// Stand-in for Umeng's feedback SDK (not served by any registry): no feedback server or screen.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/** Tells the user that feedback cannot be sent, in place of Umeng's feedback screen. */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Does nothing; Umeng's fetches new replies.
     */
    public void sync() {
    }

    public void startFeedbackActivity() {
        Toast.makeText(context, "Feedback is not available in this build", Toast.LENGTH_SHORT).show();
    }
}
