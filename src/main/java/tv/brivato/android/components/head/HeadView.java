package tv.brivato.android.components.head;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.brivato.android.R;

/**
 * Title bar shown at the top of most screens: a back button on the left, a centred title, and on
 * the right up to three image buttons plus a text button. Its children are built in code; every
 * button starts hidden and appears once a screen sets it.
 * <p>
 * Right-hand order, from the edge inwards: text, button one, button two, button three. Hidden
 * buttons take no room, so the visible ones stay packed against the right edge.
 */
public class HeadView extends RelativeLayout {

    /** Bar height in dp. */
    private static final int BAR_HEIGHT_DP = 48;
    /** Width of each image button in dp; the buttons are square. */
    private static final int BUTTON_SIZE_DP = 48;
    /**
     * Title text size, in sp.
     */
    private static final int TITLE_TEXT_SP = 18;
    /**
     * Right text-button size, in sp.
     */
    private static final int RIGHT_TEXT_SP = 15;

    private ImageButton leftBtn;
    private TextView titleText;
    private ImageButton rightOneBtn;
    private ImageButton rightTwoBtn;
    private ImageButton rightThreeBtn;
    private TextView rightText;

    public HeadView(Context context) {
        super(context);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.title_bar));
        // This is a minimum, so the bar can still grow if a child needs more height.
        setMinimumHeight(dp(BAR_HEIGHT_DP));

        leftBtn = createButton(context);
        LayoutParams leftParams = new LayoutParams(dp(BUTTON_SIZE_DP), dp(BAR_HEIGHT_DP));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBtn, leftParams);

        // The right-hand group; children are added from the inside out so the text ends up at the
        // right edge.
        LinearLayout rightGroup = new LinearLayout(context);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightThreeBtn = createButton(context);
        rightTwoBtn = createButton(context);
        rightOneBtn = createButton(context);
        LinearLayout.LayoutParams buttonParams;
        buttonParams = new LinearLayout.LayoutParams(dp(BUTTON_SIZE_DP), dp(BAR_HEIGHT_DP));
        // Each child gets its own params object rather than sharing one.
        rightGroup.addView(rightThreeBtn, buttonParams);
        buttonParams = new LinearLayout.LayoutParams(dp(BUTTON_SIZE_DP), dp(BAR_HEIGHT_DP));
        rightGroup.addView(rightTwoBtn, buttonParams);
        buttonParams = new LinearLayout.LayoutParams(dp(BUTTON_SIZE_DP), dp(BAR_HEIGHT_DP));
        rightGroup.addView(rightOneBtn, buttonParams);

        rightText = new TextView(context);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, RIGHT_TEXT_SP);
        rightText.setGravity(Gravity.CENTER);
        rightText.setSingleLine(true);
        // The 12 dp padding on both sides gives the text a touch area wider than the text itself.
        rightText.setPadding(dp(12), 0, dp(12), 0);
        // The text stays hidden until setRightText. While gone it takes no width in the group.
        rightText.setVisibility(View.GONE);
        rightGroup.addView(rightText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP)));

        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        // The group wraps its content and sits against the right edge, so hiding a child pulls the
        // rest rightwards.
        addView(rightGroup, rightParams);

        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Side margins wide enough for the left button and two right buttons keep a long title
        // from running under them while staying centred on the bar.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // 48 × 2 = 96 dp on each side, which is 192 px at density 2. Equal margins keep the title
        // centred.
        titleParams.leftMargin = dp(BUTTON_SIZE_DP * 2);
        titleParams.rightMargin = dp(BUTTON_SIZE_DP * 2);
        addView(titleText, titleParams);
    }

    private ImageButton createButton(Context context) {
        ImageButton button = new ImageButton(context);
        // Colour 0 is fully transparent, which removes the default button background.
        button.setBackgroundColor(0);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12 dp of padding on every side of a 48 dp button leaves a 24 dp area for the icon.
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Screens that tint the status bar make it translucent, so their content starts at the top of
     * the window under it: the bar then stands the status bar's height lower.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = findActivity(getContext());
        // This is 0 when the platform has no such resource. In that case the bar stays where it
        // is.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The margin is assigned, not added, so attaching again does not push the bar lower each
        // time.
        if (activity != null && statusBar != 0 && getLayoutParams() instanceof MarginLayoutParams
                && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            ((MarginLayoutParams) getLayoutParams()).topMargin = getResources().getDimensionPixelSize(statusBar);
            requestLayout();
        }
    }

    private int dp(int value) {
        // The result is truncated toward zero. For example, 48 dp at density 1.33 is 63.84 px,
        // which becomes 63.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Shows the left button with the given image. With a null listener the button closes the
     * screen: it finishes the activity this view lives in.
     */
    public void setLeftBtn(int drawableRes, HeadButtonListener listener) {
        leftBtn.setImageResource(drawableRes);
        leftBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            leftBtn.setOnClickListener(listener);
        } else {
            // If no activity is found behind the context, the click does nothing.
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
    }

    /**
     * True while the left button is shown, that is after setLeftBtn and before setLeftBtnGone.
     */
    public boolean getSwitchLefted() {
        return leftBtn.getVisibility() == View.VISIBLE;
    }

    public void setRightOneBtn(int drawableRes, HeadButtonListener listener) {
        showButton(rightOneBtn, drawableRes, listener);
    }

    public void setRightOneBtnGone() {
        rightOneBtn.setVisibility(View.GONE);
    }

    /**
     * The outermost right image button, for callers that animate it (for example a spinning
     * refresh icon).
     */
    public ImageView getRightOneBtn() {
        return rightOneBtn;
    }

    public void setRightTwoBtn(int drawableRes, HeadButtonListener listener) {
        showButton(rightTwoBtn, drawableRes, listener);
    }

    public void setRightTwoBtnGone() {
        rightTwoBtn.setVisibility(View.GONE);
    }

    public void setRightThreeBtn(int drawableRes, HeadButtonListener listener) {
        showButton(rightThreeBtn, drawableRes, listener);
    }

    public void setRightThreeBtnGone() {
        rightThreeBtn.setVisibility(View.GONE);
    }

    /**
     * Hides the second and third right buttons, leaving button one and the text as they are.
     */
    public void hideRightExtraBtns() {
        rightTwoBtn.setVisibility(View.GONE);
        rightThreeBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the text button at the right edge. A null listener leaves the text without a click
     * action.
     */
    public void setRightText(String text, HeadButtonListener listener) {
        rightText.setText(text);
        // setOnClickListener makes the view clickable, so setClickable has to come after it to
        // turn a null-listener text back to not clickable.
        rightText.setOnClickListener(listener);
        rightText.setClickable(listener != null);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextGone() {
        rightText.setVisibility(View.GONE);
    }

    private void showButton(ImageButton button, int drawableRes, HeadButtonListener listener) {
        button.setImageResource(drawableRes);
        // A null listener clears whatever listener the button had before.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    private static Activity findActivity(Context context) {
        // This unwraps wrappers such as a themed context down to the activity. An application
        // context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
