package tv.brivato.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end. The button shows while the field has focus and
 * holds text; tapping it empties the field. The icon is the right compound drawable from the
 * layout, or the platform's clear icon when the layout sets none.
 * <p>
 * Also offers a horizontal shake animation that forms use to point at a field with bad input.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /** Shake width in pixels and number of back-and-forth moves. */
    private static final float SHAKE_DISTANCE = 10f;
    private static final int SHAKE_CYCLES = 5;
    private static final long SHAKE_DURATION_MS = 1000;

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Slot 2 is the right drawable (order left, top, right, bottom). It is read before
        // setClearIconVisible(false) takes it out of that slot.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(
                    android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a
        // drawable without bounds. The bounds are set here once because the icon is re-added many
        // times.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * A tap that ends on the icon clears the text; the tap is not passed on to the editor then.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while the icon is shown. When it is hidden, a tap at the right edge reaches the
        // editor as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding (padding, icon and gap) and the plain
            // padding. Example: width 300, total padding 60 and padding 10 give x 240 to 290.
            int iconLeft = getWidth() - getTotalPaddingRight();
            int iconRight = getWidth() - getPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept for onTextChanged, which changes the icon only while the field is focused.
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables from the layout stay.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
                drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text set while unfocused leaves the icon hidden until focus arrives.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A new shake animation: the view moves a few pixels left and right several times within a
     * second and ends where it started.
     */
    public static Animation shakeAnimation() {
        Animation animation = new TranslateAnimation(0, SHAKE_DISTANCE, 0, 0);
        // CycleInterpolator follows a sine SHAKE_CYCLES times, so x swings between -10 and +10 px
        // and ends at 0.
        animation.setInterpolator(new CycleInterpolator(SHAKE_CYCLES));
        animation.setDuration(SHAKE_DURATION_MS);
        return animation;
    }

    /**
     * Same as {@link #shakeAnimation()}.
     */
    public static Animation createShakeAnimation() {
        return shakeAnimation();
    }
}
