/*
 * Draws a filled disc in the hotspot green, either whole or, in wave mode, as a lower half-disc
 * topped by a sine wave that shifts on each draw. showFullCircle returns to the whole disc and
 * asks for a redraw, and setAnimating(true) switches to wave mode and restarts the phase from
 * zero.
 */
package tv.brivato.android.main.wifi.circleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tv.brivato.android.R;

public class WaveCircleView extends View {
    private Paint paint;
    /**
     * Wave offset in degrees, raised by one on every onDraw call, even while the full disc is
     * shown.
     */
    private int phase = 0;
    private RectF arcRect;
    private boolean fullCircle;
    private boolean animating;
    private static String TAG = "WaveCircleView";

    public WaveCircleView(Context context) {

        this(context, null);
        initPaint();
    }

    public WaveCircleView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
        initPaint();
    }

    public WaveCircleView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int color = getResources().getColor(R.color.hotspot_green_color);
        paint.setColor(color);
        paint.setAntiAlias(true);
        fullCircle = true;
    }

    public void showFullCircle() {
        fullCircle = true;
        invalidate();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating) fullCircle = false;
        // No redraw is requested here, so the new mode appears on the next draw.
        phase = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        int height = getHeight();
        int width = getWidth();
        int mWidth = width / 2;
        phase = phase + 1;
        // Disc radius is 70% of half the width, so a 200-wide view gives 100 * 7 / 10 = 70.
        int halfWidth = mWidth * 7 / 10;
        // Built from the size at the first draw and reused after that.
        if (arcRect == null) {
            arcRect = new RectF(width / 2 - halfWidth, height / 2 - halfWidth, width / 2 + halfWidth, height / 2 + halfWidth);
        }

        if(fullCircle) {
            canvas.drawArc(arcRect, 0, 360, true, paint);
        } else {
            // 绘制下半圆，上方用随 phase 移动的正弦波填充
            canvas.drawArc(arcRect, 0, 180, true, paint);
            for(int i = width /2 - halfWidth; i < width/2 + halfWidth;i++) {
                int x = i;
                // The wave has amplitude 10 and sits 10 pixels above the centre, since + 60 - 70
                // is -10. Each column then draws a line from the wave down to the centre line,
                // filling the gap above the half-disc.
                int y = (int)(10 * Math.sin( (phase+x) * Math.PI/180) + height/2  + 60 - 70) ;
                canvas.drawLine(x, y, x+1, height/2, paint);
            }
        }

    }
}
