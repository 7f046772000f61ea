/*
 * Opens the feedback screen, syncing the feedback agent before starting its activity with the
 * given context.
 */
package tv.brivato.android.main.mine;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

public class FeedbackLauncher {

    public static void openFeedback(Context context) {
        FeedbackAgent feedbackAgent = new FeedbackAgent(context);
        feedbackAgent.sync();
        feedbackAgent.startFeedbackActivity();
    }
}
