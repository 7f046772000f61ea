/*
 * Guards the submit button against repeated taps. A submit goes through only when more than two
 * seconds have passed since the last accepted one.
 */
package tv.brivato.android.main.comment.activity;

import android.view.View;

/**
 * 处理提交按钮点击
 */
class SubmitClickListener implements View.OnClickListener {

    private final CommentActivity activity;

    SubmitClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果两次点击评论事件在2秒之内，按误操作处理
        long nowClickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always passes; a second tap 1500 ms later is
        // ignored.
        if (nowClickTime - activity.lastClickTime > 2000) {
            activity.lastClickTime = nowClickTime;// 重置时间
            activity.submit();// 退出并发布评论
        }
    }
}
