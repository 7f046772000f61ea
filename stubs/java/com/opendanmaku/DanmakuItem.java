// Stand-in for the open-danmaku library's com.opendanmaku.DanmakuItem (not served by any registry).
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * One danmaku comment: its text, colour and size, and its position as it scrolls from right to
 * left across a DanmakuView.
 */
public class DanmakuItem {
    /** Scrolling speed at speed factor 1, in dp per second. */
    private static final float BASE_SPEED_DP = 100f;

    private final CharSequence content;
    private final TextPaint paint;
    private final float textWidth;
    private final float speed;
    private float x;
    private float y;

    /**
     * @param startX         left edge of the text when it first shows, in px
     * @param startY         top of the text, in px
     * @param textColorResId colour resource of the text
     * @param textSizeSp     text size in sp
     * @param speedFactor    multiple of the base scrolling speed
     */
    public DanmakuItem(Context context, CharSequence content, int startX, int startY,
            int textColorResId, int textSizeSp, float speedFactor) {
        this.content = content;
        this.x = startX;
        this.y = startY;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(textColorResId));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        textWidth = paint.measureText(content, 0, content.length());
        speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BASE_SPEED_DP,
                context.getResources().getDisplayMetrics()) * speedFactor;
    }

    /** Height of one line of this item's text, in px. */
    float getLineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    float getY() {
        return y;
    }

    void setY(float y) {
        this.y = y;
    }

    /** Moves the item left by the distance it scrolls in the given time. */
    void advance(long elapsedMillis) {
        x -= speed * elapsedMillis / 1000f;
    }

    /** Whether the text has scrolled wholly past the left edge. */
    boolean isOut() {
        return x + textWidth < 0;
    }

    void draw(Canvas canvas) {
        canvas.drawText(content, 0, content.length(), x, y - paint.ascent(), paint);
    }
}
