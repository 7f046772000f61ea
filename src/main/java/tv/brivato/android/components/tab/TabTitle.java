package tv.brivato.android.components.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.brivato.android.R;

/**
 * Tab strip over a {@link ViewPager}: one text tab per page title, an indicator bar under the
 * current tab that follows the pager while it scrolls, a thin underline along the whole strip and
 * dividers between the tabs. Tapping a tab selects its page. When there are more tabs than fit,
 * the strip scrolls so the current tab stays in view.
 * <p>
 * Page changes are handled by {@link TabTitlePageListener}, tab taps by
 * {@link TabTitleClickListener}.
 */
public class TabTitle extends HorizontalScrollView {

    /** Tabs share the strip's width equally. */
    private static final int TYPE_EXPAND = 0;

    /**
     * These dp sizes become pixels once, in the constructor; a density change after construction
     * does not resize them.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int UNDERLINE_HEIGHT_DP = 1;
    private static final int DIVIDER_PADDING_DP = 12;
    private static final int DIVIDER_WIDTH_DP = 1;
    private static final int TAB_PADDING_DP = 16;
    private static final int TAB_TEXT_SP = 15;
    /** How far, in dp, the current tab is kept from the left edge when the strip scrolls. */
    private static final int SCROLL_OFFSET_DP = 52;

    final Context context;
    final LinearLayout tabsContainer;
    ViewPager pager;
    /** Receives every pager event after the strip has handled it; none by default. */
    ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Null until setOnTabListener is called.
     */
    TabChangeListener tabListener;
    /** Page the pager is scrolled to; with currentPositionOffset it places the indicator. */
    int currentPosition;
    float currentPositionOffset;
    /** Last selected page, passed to the tab listener as the previous page. */
    int selectedPosition;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int tabCount;
    private int mType = TYPE_EXPAND;
    private int indicatorColor;
    private int underlineColor;
    private int dividerColor;
    private int textColor;
    /**
     * Starts at 0, so a first scroll to x = 0 is skipped.
     */
    private int lastScrollX;

    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private final int tabPadding;
    private final int scrollOffset;

    public TabTitle(Context context) {
        this(context, null);
    }

    public TabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Stretches the tab container to the strip's width. Without it, TYPE_EXPAND tabs (width 0,
        // weight 1) would have no width to share.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        indicatorHeight = dp(INDICATOR_HEIGHT_DP);
        underlineHeight = dp(UNDERLINE_HEIGHT_DP);
        dividerPadding = dp(DIVIDER_PADDING_DP);
        tabPadding = dp(TAB_PADDING_DP);
        scrollOffset = dp(SCROLL_OFFSET_DP);
        dividerPaint.setStrokeWidth(dp(DIVIDER_WIDTH_DP));

        indicatorColor = getResources().getColor(R.color.common_tab_indicator);
        underlineColor = getResources().getColor(R.color.tab_underline);
        dividerColor = getResources().getColor(R.color.tab_layout_line_color);
        textColor = getResources().getColor(R.color.tab_text_nor);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Attaches the strip to the pager and builds one tab per page; the pager must already have
     * its adapter. The strip takes the pager's page change listener.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Thrown before the pager's page change listener is replaced, so a failed call leaves the
        // pager's listener unchanged.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener already on the pager. Other code gets pager events through
        // delegatePageListener.
        pager.setOnPageChangeListener(new TabTitlePageListener(this));
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Clearing first lets a second call rebuild the tabs without duplicating them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets an empty tab, so tab index and page index stay equal.
            addTab(i, title != null ? title.toString() : "");
        }
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        setColor(selectedPosition);
        // Child positions are known only after layout, so the first scroll waits for it.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so this scroll runs once per rebuild and not
                        // on every later layout.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Read again because the pager may have changed page between the rebuild
                        // and this first layout.
                        currentPosition = pager.getCurrentItem();
                        scrollToChild(currentPosition, 0);
                    }
                });
    }

    private void addTab(int position, String title) {
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SP);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new TabTitleClickListener(this, position));
        // The click listener keeps this position, so the child order must match the page order.
        tabsContainer.addView(tab, position, createTabLayoutParams());
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (mType == TYPE_EXPAND) {
            // Width 0 with weight 1 gives every tab an equal share of the container.
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * Tab layout type: 0 gives every tab the same share of the strip's width, any other value
     * makes each tab as wide as its title, with the strip scrolling when they do not fit.
     */
    public void setmType(int type) {
        this.mType = type;
        // Tabs that already exist get the new params, so a type set after setViewPager still
        // applies.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
    }

    /**
     * Scrolls the strip so the tab at position, moved by offset pixels, sits scrollOffset from
     * the left edge (the first tab stays at the edge).
     */
    void scrollToChild(int position, int offset) {
        // Calls can come before any tab exists or with a page beyond the tabs; those are ignored.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest stays at x = 0. Otherwise the tab is kept scrollOffset from the
        // left edge: left 600 px with 52 dp at density 3 (156 px) gives 444.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // During a page drag this runs on every frame; unchanged positions skip scrollTo.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Colours the tab at position as selected and every other tab as normal. The selected colour
     * is the indicator colour, or the adapter's colour for that tab when the adapter is a
     * {@link TabColorProvider}.
     */
    void setColor(int position) {
        int selectedColor = indicatorColor;
        // Before setViewPager there is no pager, so the indicator colour is used.
        if (pager != null && pager.getAdapter() instanceof TabColorProvider) {
            selectedColor = ((TabColorProvider) pager.getAdapter()).getTabColor(position);
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // Only TextView children are recoloured; any other child is left as it is.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedColor : textColor);
            }
        }
    }

    public void setOnTabListener(TabChangeListener listener) {
        this.tabListener = listener;
    }

    /**
     * Colour of the indicator bar and of the selected tab's title.
     */
    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        setColor(selectedPosition);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or when the current page has no
        // tab.
        if (isInEditMode() || tabCount == 0
                || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // Indicator under the current tab, sliding towards the next one while the pager scrolls.
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // An offset of 0 means the pager is at rest. The last tab has no next tab to slide
        // towards.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs: offset 0.25 between a left of 0 and a next left of 200
            // gives 50.
            lineLeft = currentPositionOffset * nextTab.getLeft()
                    + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight()
                    + (1f - currentPositionOffset) * lineRight;
        }
        // Drawn before the underline, so the underline covers the bottom underlineHeight pixels of
        // the indicator.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // Underline across the full width of the tabs.
        rectPaint.setColor(underlineColor);
        // Child coordinates are those of the scrolled content, so the underline runs under every
        // tab, including those scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last: n tabs give n - 1 lines.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }
}
