/*
 * Checks that each tick lowers remainingTime by one, and that completion fires only on a tick that
 * finds it already at zero. With setTime(2), two ticks bring it to 0 with no completion, and the
 * third tick fires the listener once. A later negative time leaves 0 after one tick and fires
 * nothing.
 */
package tv.brivato.android.main.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChronometerTickListenerTest {

    @Test
    public void countsDownOnePerTickAndCompletesOnTheTickThatFindsZero() {
        PrePlayChronometer chronometer = new PrePlayChronometer(RuntimeEnvironment.getApplication(), null);
        // The counter is an array so that the lambda can change it.
        int[] completions = new int[1];
        chronometer.setOnTimeCompleteListener(() -> completions[0]++);
        ChronometerTickListener listener = new ChronometerTickListener(chronometer);
        chronometer.setTime(2);

        listener.onChronometerTick(chronometer);
        listener.onChronometerTick(chronometer);
        assertEquals(0L, chronometer.remainingTime);
        assertEquals(0, completions[0]);

        listener.onChronometerTick(chronometer);
        assertEquals(1, completions[0]);

        chronometer.setTime(-3);
        listener.onChronometerTick(chronometer);
        assertEquals(0L, chronometer.remainingTime);
        assertEquals(1, completions[0]);
    }
}
