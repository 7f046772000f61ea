/*
 * Updates the remaining-character counter as the comment text changes, counting down from 140 and
 * turning red once the limit is passed. It also clears the activity's tip once the text length is
 * within range.
 */
package tv.brivato.android.main.comment.activity;

import android.text.Editable;
import android.text.TextWatcher;

import tv.brivato.android.R;

/**
 * 监控输入框，更新字符提示
 */
class CommentTextWatcher implements TextWatcher {

    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        // Counts raw characters including spaces, unlike submit. For example, 150 characters leave
        // -10 and the counter turns red.
        int str = 140 - len;// 根据长度来动态显示剩余字数
        if (str < 0) {
            activity.countView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
        } else {
            activity.countView.setTextColor(activity.getResources().getColor(R.color.color_dedede));
        }
        // Clears the tip for lengths 5 to 139 (remaining 1 to 135), so a too-short or empty
        // message goes away once enough text is typed.
        if (str < 136 && str > 0) {
            activity.tipView.setText("");
        } // 防止出现两条tip
        activity.countView.setText(Integer.toString(str));
    }

}
