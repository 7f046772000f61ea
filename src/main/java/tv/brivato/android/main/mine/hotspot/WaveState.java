/*
 * Snapshot of a WaterWave's radius, width and color, copied in the constructor and again on each
 * update call. The values go stale between update calls.
 */
package tv.brivato.android.main.mine.hotspot;

class WaveState {
	
	final WaterWave wave;

	public WaveState(WaterWave data) {
		wave = data;
		update();
	}

	/**
	 * 从 WaterWave 读取当前的半径、宽度和颜色
	 */
	public void update() {
		radius = wave.waveRadius;
		width = wave.waveWidth;
		color = wave.waveColor;
	}

	public float radius;

	public float width;

	public int color;

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Wave [");
		sb.append("radius=").append(radius);
		sb.append(", width=").append(width);
		sb.append(", color=").append(color);
		sb.append("]");
		return sb.toString();
	}
}
