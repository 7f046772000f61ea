package tv.brivato.android.main.mine.hotspot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring with the reached part drawn as an arc from the top, clockwise,
 * and the percent number drawn in its middle.
 */
public class RoundProgressBarWidthNumber extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF arcBounds = new RectF();

	private int progress;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the percent, clamped to 0..100, and redraws. Safe to call only on the UI thread.
	 */
	public void setProgress(int progress) {
		// For example, 150 draws as 100% and -5 draws as 0%.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A square as wide as the given width, so wrap_content height still gives a full circle.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int size = width;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			// With an exact height the view is width by min(width, height). onDraw fits the ring
			// to the shorter side.
			size = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
		}
		// The measured width is always the given width, whatever the height mode.
		setMeasuredDimension(width, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float strokeWidth = 4 * density;
		// The stroke is centred on the arc, so strokeWidth is taken off to keep it inside the
		// padding. For example, 100px of content at density 2 gives an 8px stroke and a diameter
		// of 92.
		float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - strokeWidth;
		// If there is no room for the ring and its stroke, nothing is drawn.
		if (diameter <= 0) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = diameter / 2f;
		arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// The paint is shared with the text below, which leaves it as FILL. Stroke style and width
		// are therefore set again on every draw.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(arcBounds, 0, 360, false, paint);

		paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
		// -90 degrees is the top. The sweep is 360 * progress / 100; for example, 25 gives 90
		// degrees clockwise.
		canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, paint);

		String text = progress + "%";
		paint.setStyle(Paint.Style.FILL);
		// The text scales with the ring; for example, radius 46 gives text size 18.4.
		paint.setTextSize(radius / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent plus descent centres the text
		// vertically on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
	}
}
