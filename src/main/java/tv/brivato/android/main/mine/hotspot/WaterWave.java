package tv.brivato.android.main.mine.hotspot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Water-ripple view: rings grow out from the centre and fade as they reach the edge. start()
 * begins (or restarts) the animation; it runs while the view is attached and visible.
 */
public class WaterWave extends View {

	private static final int MAX_WAVES = 4;

	/** Radius a new wave starts from and the values WaveState copies. */
	public float waveRadius;

	public float waveWidth;

	public int waveColor;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final List<WaveState> waves = new ArrayList<WaveState>();

	private boolean running;

	public WaterWave(Context context) {
		this(context, null);
	}

	public WaterWave(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		waveRadius = 0;
		waveWidth = 3 * density;
		waveColor = Color.rgb(0x33, 0xB5, 0xE5);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Clears the rings and starts the ripple from one new ring at the centre.
	 */
	public void start() {
		waves.clear();
		// WaveState takes its radius, width and colour from this view's public fields. Change
		// those before start() so new rings use them.
		waves.add(new WaveState(this));
		running = true;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// This stops new rings and further frames. start() must be called again to resume.
		running = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		if (maxRadius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Each frame grows a ring by 1/120 of maxRadius, so a ring starting at radius 0 reaches
		// the edge in 120 frames.
		float step = maxRadius / 120f;
		// Finished rings are removed after the loop, because removing them inside the for-each
		// would throw ConcurrentModificationException.
		List<WaveState> finished = new ArrayList<WaveState>();
		for (WaveState wave : waves) {
			float fraction = Math.min(1f, wave.radius / maxRadius);
			paint.setStrokeWidth(wave.width);
			paint.setColor(wave.color);
			// The ring fades as it grows; for example, a ring halfway out gets alpha 127.
			paint.setAlpha((int) (255 * (1f - fraction)));
			canvas.drawCircle(cx, cy, wave.radius, paint);
			wave.radius += step;
			if (wave.radius >= maxRadius) {
				finished.add(wave);
			}
		}
		waves.removeAll(finished);
		if (running) {
			// A new ring follows once the newest one has gone a quarter of the way out.
			WaveState newest = waves.isEmpty() ? null : waves.get(waves.size() - 1);
			// There are at most 4 rings. For example, with maxRadius 120 a new ring starts once
			// the newest ring passes radius 30.
			if (waves.size() < MAX_WAVES && (newest == null || newest.radius > maxRadius / MAX_WAVES)) {
				waves.add(new WaveState(this));
			}
			// A hidden view posts no more frames. onVisibilityChanged starts drawing again when
			// the view is shown.
			if (getVisibility() == VISIBLE) {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE && running) {
			invalidate();
		}
	}
}
