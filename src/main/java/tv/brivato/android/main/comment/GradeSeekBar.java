/*
 * A score picker made of a SeekBar and a text label, inflated from one layout. setProgress stores
 * the raw value in grade and moves the bar. The label shows half the raw value and is colored by
 * range. Listener classes receive this view and call back into the package-private setters.
 */
package tv.brivato.android.main.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.brivato.android.R;

public class GradeSeekBar extends LinearLayout {
    static String TAG = "GradeSeekBar";
    /**
     * A raw value of 12 is shown as 6.0.
     */
    private static Integer DEFAULT_GRADE = 12;
    public double grade = 12.0; // 默认12
    SeekBar seekBar;
    private TextView gradeText;
    private SeekBar.OnSeekBarChangeListener seekListener = new GradeSeekBarProgressListener(
            this);
    private View.OnTouchListener touchListener = new GradeSeekBarTouchListener(this);

    public GradeSeekBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_comment_grade, this);
        seekBar = (SeekBar) this.findViewById(R.id.seek_bar);
        gradeText = (TextView) this.findViewById(R.id.text_grade);

        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Raw values of 6 or less use the red color resource and values of 13 or more use the purple
     * one; 7 through 12 use the normal one. The label shows half the value, so 7 is shown as
     * "3.5".
     */
    final void setGradeTextAndTextColor(double progress) {
        if(progress <=6) {
            gradeText.setTextColor(getResources().getColor(R.color.comment_progress_text_red));
        } else if(progress >=13) {
            gradeText.setTextColor(getResources().getColor(R.color.comment_progress_text_purple));
        } else {
            gradeText.setTextColor(getResources().getColor(R.color.comment_progress_text));
        }
        double temp = progress / 2;
        gradeText.setText(temp + "");
    }

    final void setGradeTextPosition(int progress) {
        // Places the label at x equal to the progress value and y = 20, using absolute layout
        // parameters.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, progress, 20);
        gradeText.setLayoutParams(params);
    }

    /**
     * Set default progress to 12.
     */
    public void setProgress() {
        setProgress(DEFAULT_GRADE);
    }

    /**
     * Set real progress; the shown score is half of it.
     */
    public void setProgress(double progress) {
        grade = progress;
        setRealProgress(progress);
    }

    /**
     * Set score
     */
    private void setRealProgress(double progress) {
        // The bar gets the value truncated to an int, while grade and the label keep the full
        // double; 7.9 puts the bar at 7 and shows "3.95".
        seekBar.setProgress((int) progress);
        setGradeTextAndTextColor(progress);
    }
}
