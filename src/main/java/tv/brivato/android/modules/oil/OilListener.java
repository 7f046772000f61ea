/*
 * Single-query contract reporting whether oiling is currently in progress.
 */
package tv.brivato.android.modules.oil;

public interface OilListener {
	public boolean isOiling();
}
