/*
 * Handles taps on the action bar's back control by sliding the comment panels away and finishing,
 * without opening a detail screen.
 */
package tv.brivato.android.main.comment.activity;

import android.view.View;

/**
 * 返回按钮
 */
class CloseClickListener implements View.OnClickListener {

    private final CommentActivity activity;

    CloseClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitWithAnimation(false);
    }

}
