/*
 * Drives PrePlayChronometer's countdown on each tick of the base clock. While time is left, it
 * decrements and redraws. At exactly zero it stops the clock and fires the completion listener. A
 * negative value is reset to zero without firing.
 */
package tv.brivato.android.main.player;

import android.widget.Chronometer;

class ChronometerTickListener implements Chronometer.OnChronometerTickListener {
	final PrePlayChronometer chronometer;

	ChronometerTickListener(PrePlayChronometer chronometer) {
		this.chronometer = chronometer;
	}

	@Override
	public void onChronometerTick(Chronometer timer) {
		if (chronometer.remainingTime <= 0L) {
			if (chronometer.remainingTime == 0L) {
				chronometer.stop();
				if (chronometer.completeListener != null)
					chronometer.completeListener.onTimeComplete();
			}
			chronometer.remainingTime = 0L;
			chronometer.updateText();
			return;
		}
		chronometer.remainingTime -= 1L;
		chronometer.updateText();
	}
}
