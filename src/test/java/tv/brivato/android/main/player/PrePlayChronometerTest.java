/*
 * Checks that startCountdown(-1) restarts from the last time that was given, not from the value
 * ticks have lowered. After setTime(5) and two ticks, resetTimer restores 5; after
 * startCountdown(8) and one tick, startCountdown(-1) restores 8.
 */
package tv.brivato.android.main.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrePlayChronometerTest {

    @Test
    public void restartWithMinusOneCountsFromTheLastSetTime() {
        PrePlayChronometer chronometer = new PrePlayChronometer(RuntimeEnvironment.getApplication(), null);
        chronometer.setTime(5);
        chronometer.tickListener.onChronometerTick(chronometer);
        chronometer.tickListener.onChronometerTick(chronometer);

        chronometer.resetTimer();
        assertEquals(5L, chronometer.remainingTime);

        chronometer.startCountdown(8);
        chronometer.tickListener.onChronometerTick(chronometer);
        chronometer.startCountdown(-1);
        assertEquals(8L, chronometer.remainingTime);
    }
}
