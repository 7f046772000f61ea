// Stand-in for the Google Cardboard SDK's CardboardActivity (com.google.vrtoolkit.cardboard).
package com.google.vrtoolkit.cardboard;

import android.app.Activity;
import android.view.View;

/**
 * Activity base that hosts a Cardboard view; the stand-in only keeps the view it is given.
 */
public class CardboardActivity extends Activity {

    private View cardboardView;

    /** Sets the Cardboard view this activity drives (setCardboardView in the SDK). */
    public void a(View view) {
        this.cardboardView = view;
    }
}
