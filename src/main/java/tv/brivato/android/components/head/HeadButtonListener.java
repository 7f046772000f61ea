package tv.brivato.android.components.head;

import android.view.View;

/**
 * Click listener of a {@link HeadView} button.
 */
public interface HeadButtonListener extends View.OnClickListener {
}
