/*
 * Callback that PrePlayChronometer's tick handler invokes when the countdown reaches exactly zero.
 */
package tv.brivato.android.main.player;

public abstract interface OnTimeCompleteListener {
	public abstract void onTimeComplete();
}
