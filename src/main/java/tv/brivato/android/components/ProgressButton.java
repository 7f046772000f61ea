package tv.brivato.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Button that doubles as a download progress bar. It paints its background colour as the track,
 * fills the share progress/max from the left with the foreground colour, and draws its label
 * centred on top. A background drawable set with setBackgroundResource replaces track and fill,
 * so only the label is painted over it.
 * <p>
 * Clicks go to the {@link ActionCallback} given to setOnProgressButtonClickListener; a disabled
 * button (for example while a download runs) does not report clicks.
 */
public class ProgressButton extends View {

    /**
     * Scaled by the user's font size through spToPx.
     */
    private static final float DEFAULT_TEXT_SIZE_SP = 14f;
    /** Height used when the layout leaves it to the view, in dp. */
    private static final int MIN_HEIGHT_DP = 36;
    private static final int HORIZONTAL_PADDING_DP = 12;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Never below 1, so the division in onDraw cannot divide by zero.
     */
    private int max = 100;
    private int progress;
    private String text = "";
    /** False after setBackgroundResource: the drawable is shown instead of track and fill. */
    private boolean drawTrack = true;
    private ActionCallback actionCallback;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(spToPx(DEFAULT_TEXT_SIZE_SP));
        setClickable(true);
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets the track colour, the part of the bar not yet covered by progress. Any background
     * drawable set earlier is removed.
     */
    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        drawTrack = true;
        // Removes any drawable, so the painted track is what shows.
        setBackground(null);
        invalidate();
    }

    /**
     * Shows the drawable as the whole button; track and progress fill are not painted until the
     * next setBackgroundColor.
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Cleared before the drawable is set, so the redraw paints only the label over it.
        drawTrack = false;
        super.setBackgroundResource(resid);
        invalidate();
    }

    /**
     * Sets the colour of the progress fill.
     */
    public void setForeground(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        // A max of 0 or less becomes 1. Progress above the new max is pulled down to it.
        this.max = max > 0 ? max : 1;
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    /**
     * Progress in the range 0..max; values outside are clamped.
     */
    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        // The measured width depends on the text, so the layout is redone.
        requestLayout();
        invalidate();
    }

    /**
     * Label size in sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(spToPx(size));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressButtonClickListener(ActionCallback callback) {
        this.actionCallback = callback;
    }

    @Override
    public boolean performClick() {
        // Any plain OnClickListener still runs. When enabled, the callback also runs and the click
        // counts as handled.
        boolean handled = super.performClick();
        if (isEnabled() && actionCallback != null) {
            actionCallback.onClick();
            return true;
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Text width plus 12dp on each side plus padding. At density 2, text 100px wide with no
        // padding needs 148px.
        int desiredWidth = (int) Math.ceil(textPaint.measureText(text))
                + 2 * dpToPx(HORIZONTAL_PADDING_DP) + getPaddingLeft() + getPaddingRight();
        // At least 36dp high, which is 72px at density 2. resolveSize still honours an exact or
        // at-most size from the parent.
        int desiredHeight = Math.max(dpToPx(MIN_HEIGHT_DP),
                textHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (drawTrack) {
            canvas.drawRect(0, 0, width, height, trackPaint);
            if (progress > 0) {
                // Width 200 with progress 30 of max 100 fills up to x = 60.
                float right = width * (float) progress / max;
                canvas.drawRect(0, 0, right, height, progressPaint);
            }
        }
        if (text.length() > 0) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Baseline that centres the text box vertically.
            float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, width / 2f, baseline, textPaint);
        }
    }
}
