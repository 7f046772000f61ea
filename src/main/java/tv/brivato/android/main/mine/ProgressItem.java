/*
 * Holds one storage bar segment: its size value and color resource.
 */
package tv.brivato.android.main.mine;

public class ProgressItem {
	public Float value;
	public Integer resId;
}
