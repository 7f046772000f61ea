/*
 * Creates a Umeng FeedbackAgent for the given context, calls its sync, then opens its feedback
 * activity.
 */
package tv.brivato.android.main.mine;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

// 使用 Umeng 反馈功能
public class UserFeedback {

    public static void startFeedback(Context context) {
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
        agent.startFeedbackActivity();
    }
}
