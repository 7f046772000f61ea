// Stand-in for the open-danmaku library's com.opendanmaku.DanmakuView (not served by any registry).
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View that scrolls danmaku comments across itself from right to left. Added items are kept in a
 * list, placed on the next free text line, moved by the time elapsed since the last frame while
 * started, and dropped once they have left the view. The one-letter method names are the ones the
 * app's callers use: a() starts, b() stops, a(item) adds an item.
 */
public class DanmakuView extends View {
    private final List<DanmakuItem> items = new ArrayList<DanmakuItem>();
    private boolean started;
    private long lastFrameTime;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts (or resumes) scrolling. */
    public void a() {
        if (!started) {
            started = true;
            lastFrameTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    /** Stops scrolling; the items stay where they are until started again. */
    public void b() {
        started = false;
    }

    /**
     * Adds an item. It is put on the next text line below its own start y, cycling back to the
     * top when the view is full.
     */
    public void a(DanmakuItem item) {
        float lineHeight = item.getLineHeight();
        int lines = lineHeight > 0 ? (int) (getHeight() / lineHeight) : 0;
        if (lines > 1) {
            item.setY(item.getY() + (nextLine % lines) * lineHeight);
            nextLine = (nextLine + 1) % lines;
        }
        items.add(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        long elapsed = started ? now - lastFrameTime : 0;
        lastFrameTime = now;
        Iterator<DanmakuItem> it = items.iterator();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            item.advance(elapsed);
            if (item.isOut()) {
                it.remove();
            } else {
                item.draw(canvas);
            }
        }
        if (started && !items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
