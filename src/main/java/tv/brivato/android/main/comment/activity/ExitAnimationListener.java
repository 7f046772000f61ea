/*
 * Carries out the exit once the slide-out animation ends. It hides both panels and the keyboard,
 * then opens the detail screen or finishes, depending on the openDetail value passed from
 * exitWithAnimation.
 */
package tv.brivato.android.main.comment.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import tv.brivato.android.modules.log.DebugLog;

/**
 * 退出动画监听器，用于执行页面跳转
 */
class ExitAnimationListener implements Animation.AnimationListener {

    final CommentActivity activity;
    final Boolean openDetail;

    ExitAnimationListener(CommentActivity activity, Boolean openDetail) {
        this.activity = activity;
        this.openDetail = openDetail;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // 动画结束完后，隐藏父布局
        DebugLog.verbose("CommentViewActivity", "动画结束");
        // Keeps the panels out of sight after the slide; INVISIBLE still reserves their space in
        // the layout.
        activity.commentLayout.setVisibility(TextView.INVISIBLE);
        if (activity.gradeLayout != null)
            activity.gradeLayout.setVisibility(TextView.INVISIBLE);
        // 隐藏键盘
        activity.hideKeyboard();
        if (openDetail) {
            activity.goToDetail();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The action bar hides as soon as the slide starts, not when it ends.
        activity.actionBar.hide();
    }
}
