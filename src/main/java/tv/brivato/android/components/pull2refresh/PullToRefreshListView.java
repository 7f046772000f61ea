package tv.brivato.android.components.pull2refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import tv.brivato.android.R;
import tv.brivato.android.components.pull2refresh.internal.EmptyViewMethodAccessor;
import tv.brivato.android.components.pull2refresh.internal.LoadingLayout;
import tv.brivato.android.modules.log.DebugLog;

/**
 * A {@link ListView} with pull-to-refresh. The view itself is a vertical container holding a
 * pull-down indicator, the list (reached with {@link #getRefreshableView()}) and a pull-up
 * indicator; the indicators have no height until the user pulls.
 * <p>
 * Pulling down while the list shows its first item and letting go past the indicator's height
 * calls {@link OnPullRefreshListener#onPullDownRefresh()}; pulling up at the last item, or
 * scrolling until the last item is in view, calls {@link OnPullRefreshListener#onPullUpRefresh()}.
 * The indicator then stays in its refreshing state until {@link #onRefreshComplete()}.
 * <p>
 * Modes (setMode): 0 no pulling, 1 pull down only, 2 pull up only, 3 both (the default), 4 no
 * gestures; in every mode {@link #setRefreshing(boolean)} still shows the indicator.
 */
public class PullToRefreshListView extends LinearLayout {

    private static final String TAG = "PullToRefreshListView";

    private final InternalListView listView;
    private final PullController controller;

    public PullToRefreshListView(Context context) {
        super(context);
        listView = new InternalListView(context);
        controller = new PullController(this, listView);
        // The controller lays out this view and must exist before attach hands it the list's
        // scroll listener slot.
        listView.attach(controller);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new InternalListView(context, attrs);
        controller = new PullController(this, listView);
        listView.attach(controller);
    }

    /**
     * The list inside this view; adapters, item listeners and empty views go on it.
     */
    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        controller.refreshListener = listener;
    }

    public OnPullRefreshListener getOnRefreshListener() {
        return controller.refreshListener;
    }

    public void setOnUpDownListener(OnUpDownListener listener) {
        controller.upDownListener = listener;
    }

    /**
     * Which pulls are allowed: 0 none, 1 down, 2 up, 3 both, 4 none (refresh only through
     * setRefreshing). Unknown values count as 0.
     */
    public void setMode(int mode) {
        // Read on every touch event, so a change made during a gesture applies from the next
        // event.
        controller.mode = mode;
    }

    public boolean isRefreshing() {
        return controller.isRefreshing();
    }

    /**
     * Shows the pull-down indicator in its refreshing state without calling the refresh
     * listener, for a load the screen started itself. Does nothing while already refreshing.
     *
     * @param doScroll true to slide the indicator in, false to show it at once
     */
    public void setRefreshing(boolean doScroll) {
        controller.setRefreshing(doScroll);
    }

    /**
     * Ends the refreshing state and hides both indicators.
     */
    public void onRefreshComplete() {
        controller.onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return controller.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    /**
     * The list inside the view. Its scroll listener slot is shared: a listener set by a caller is
     * kept by the controller and still receives every scroll event.
     */
    private static class InternalListView extends ListView implements EmptyViewMethodAccessor {

        private PullController controller;

        InternalListView(Context context) {
            super(context);
        }

        /**
         * Takes the attributes written for the outer view (columns, divider, ...), but not its
         * id, which stays with the outer view.
         */
        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(View.NO_ID);
        }

        void attach(PullController controller) {
            this.controller = controller;
            // super is called directly. The override would make the controller its own user
            // listener, and every scroll event would recurse.
            super.setOnScrollListener(controller);
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            // Before attach the listener goes straight to the list; attach then replaces it with
            // the controller.
            if (controller != null) {
                controller.userScrollListener = listener;
            } else {
                super.setOnScrollListener(listener);
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Both setters end at the list's own setEmptyView.
            setEmptyViewInternal(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    /**
     * Pull gesture and refresh state shared by {@link PullToRefreshListView} and
     * {@link PullToRefreshGridView}. It lays out the owner as indicator, list, indicator, tracks
     * the drag from the owner's touch callbacks, and sizes the indicators to follow the finger.
     */
    static final class PullController implements AbsListView.OnScrollListener {

        static final int MODE_DISABLED = 0;
        static final int MODE_PULL_FROM_START = 1;
        static final int MODE_PULL_FROM_END = 2;
        static final int MODE_BOTH = 3;
        static final int MODE_MANUAL_REFRESH_ONLY = 4;

        /**
         * Which indicator the current drag or refresh uses.
         */
        private static final int DIRECTION_NONE = 0;
        private static final int DIRECTION_START = 1;
        private static final int DIRECTION_END = 2;

        /** Finger travel is divided by this, so the indicator grows at half the finger's speed. */
        private static final float FRICTION = 2f;
        /** Smallest pull, in dp, that counts as a refresh when released. */
        private static final int MIN_THRESHOLD_DP = 56;
        /**
         * Duration of every animated height change: collapse, slide-in, and settling at the
         * threshold.
         */
        private static final int ANIMATION_MS = 200;

        private final ViewGroup owner;
        private final AbsListView list;
        private final LoadingLayout header;
        private final LoadingLayout footer;
        private final int touchSlop;

        OnPullRefreshListener refreshListener;
        OnUpDownListener upDownListener;
        AbsListView.OnScrollListener userScrollListener;
        int mode = MODE_BOTH;
        boolean disableScrollingWhileRefreshing = true;

        private boolean refreshing;
        private boolean beingDragged;
        private int dragDirection = DIRECTION_NONE;
        private float initialY;
        /**
         * Current indicator height in px during a drag, already divided by FRICTION.
         */
        private int pulledDistance;
        /**
         * 0 until first needed, then cached. A later width change does not measure it again.
         */
        private int threshold;
        /**
         * -1 until the first onScroll, so that first call only records the row and moves no bars.
         */
        private int lastFirstVisible = -1;
        private ValueAnimator headerAnimator;
        private ValueAnimator footerAnimator;

        PullController(LinearLayout owner, AbsListView list) {
            this.owner = owner;
            this.list = list;
            Context context = owner.getContext();
            // The finger must travel more than this before a drag can start, so taps and small
            // jitters still reach the list.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            String refreshingLabel = context.getString(R.string.loading);
            header = new LoadingLayout(context, MODE_PULL_FROM_START, "松开立即刷新", "下拉刷新",
                    refreshingLabel);
            footer = new LoadingLayout(context, MODE_PULL_FROM_END, "松开加载更多", "上拉加载更多",
                    refreshingLabel);
            // Both indicators are reset before they are added with height 0, so they start hidden
            // and in their idle state.
            header.reset();
            footer.reset();

            owner.setOrientation(LinearLayout.VERTICAL);
            owner.addView(header, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
            // The list takes all the height the indicators leave, so a growing indicator shrinks
            // the list rather than this view.
            owner.addView(list, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            owner.addView(footer, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }

        boolean isRefreshing() {
            return refreshing;
        }

        void setRefreshing(boolean animate) {
            // A pull-up refresh in progress blocks this as well.
            if (refreshing) {
                return;
            }
            // Always uses the header. notify is false, so the listener is not called for a load
            // the screen started itself.
            startRefreshing(DIRECTION_START, false, animate);
        }

        void onRefreshComplete() {
            // May be called when not refreshing; it then also ends any drag in progress.
            refreshing = false;
            beingDragged = false;
            dragDirection = DIRECTION_NONE;
            header.reset();
            footer.reset();
            animateHeight(header, 0, true);
            animateHeight(footer, 0, true);
        }

        boolean onInterceptTouchEvent(MotionEvent ev) {
            if (refreshing) {
                // Taking every event keeps the list from scrolling under the indicator.
                return disableScrollingWhileRefreshing;
            }
            // Modes 0 and 4, and unknown values, pass every touch on to the list.
            if (!allowsStart() && !allowsEnd()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    initialY = ev.getY();
                    beingDragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkDragStart(ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    beingDragged = false;
                    break;
                default:
                    break;
            }
            // Returning true here takes the rest of the gesture from the list, which receives
            // ACTION_CANCEL.
            return beingDragged;
        }

        boolean onTouchEvent(MotionEvent ev) {
            if (refreshing) {
                return disableScrollingWhileRefreshing;
            }
            if (!allowsStart() && !allowsEnd()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only when no child took the touch, for example when the list is
                    // hidden behind its empty view; keep the gesture so it can still be pulled.
                    initialY = ev.getY();
                    beingDragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!beingDragged) {
                        checkDragStart(ev.getY());
                    }
                    if (beingDragged) {
                        updatePull(ev.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (beingDragged) {
                        beingDragged = false;
                        release();
                    }
                    return true;
                default:
                    // Other actions, such as a second pointer, are claimed only during a drag.
                    return beingDragged;
            }
        }

        private void checkDragStart(float y) {
            float dy = y - initialY;
            // Movement exactly equal to the slop still counts as no movement.
            if (Math.abs(dy) <= touchSlop) {
                return;
            }
            // The sign of the first movement past the slop picks the indicator. At the wrong edge
            // no drag starts, and the check runs again on the next move.
            if (dy > 0 && allowsStart() && isReadyForPullStart()) {
                beginDrag(DIRECTION_START, y);
            } else if (dy < 0 && allowsEnd() && isReadyForPullEnd()) {
                beginDrag(DIRECTION_END, y);
            }
        }

        private void beginDrag(int direction, float y) {
            beingDragged = true;
            dragDirection = direction;
            // Measured from here, so the indicator does not jump by the touch slop.
            initialY = y;
            pulledDistance = 0;
            cancelAnimation(direction == DIRECTION_START ? header : footer);
        }

        private void updatePull(float y) {
            float travel = dragDirection == DIRECTION_START ? y - initialY : initialY - y;
            // Example: 300 px of travel gives a 150 px indicator. Moving back past the start gives
            // 0 and never switches to the other indicator.
            pulledDistance = Math.max(0, (int) (travel / FRICTION));
            LoadingLayout indicator = dragDirection == DIRECTION_START ? header : footer;
            setHeight(indicator, pulledDistance);
            // The label can switch back and forth while the finger stays down.
            if (pulledDistance >= getThreshold()) {
                indicator.showReleaseToRefresh();
            } else {
                indicator.showPullToRefresh();
            }
            if (dragDirection == DIRECTION_END) {
                // The footer takes its room from the list, so keep the last item above it.
                list.setSelection(list.getCount() - 1);
            }
        }

        private void release() {
            int direction = dragDirection;
            dragDirection = DIRECTION_NONE;
            // Uses the same >= test as updatePull, so the label shown at release matches what
            // happens.
            if (pulledDistance >= getThreshold()) {
                startRefreshing(direction, true, true);
            } else {
                LoadingLayout indicator = direction == DIRECTION_START ? header : footer;
                indicator.reset();
                animateHeight(indicator, 0, true);
            }
            pulledDistance = 0;
        }

        private void startRefreshing(int direction, boolean notify, boolean animate) {
            refreshing = true;
            LoadingLayout indicator = direction == DIRECTION_START ? header : footer;
            LoadingLayout other = direction == DIRECTION_START ? footer : header;
            // Only one indicator shows while refreshing; the other collapses at once.
            other.reset();
            animateHeight(other, 0, false);
            indicator.showRefreshing();
            // The refreshing indicator settles at the threshold height, however far the pull went.
            animateHeight(indicator, getThreshold(), animate);
            if (direction == DIRECTION_END) {
                // As in updatePull, this keeps the last item in view above the footer.
                list.setSelection(list.getCount() - 1);
            }
            // refreshing stays true even with no listener, so onRefreshComplete is still needed to
            // end it.
            if (!notify || refreshListener == null) {
                return;
            }
            if (direction == DIRECTION_START) {
                DebugLog.debug(TAG, "pull down refresh");
                refreshListener.onPullDownRefresh();
            } else {
                DebugLog.debug(TAG, "pull up refresh");
                refreshListener.onPullUpRefresh();
            }
        }

        private boolean allowsStart() {
            return mode == MODE_PULL_FROM_START || mode == MODE_BOTH;
        }

        private boolean allowsEnd() {
            return mode == MODE_PULL_FROM_END || mode == MODE_BOTH;
        }

        private boolean isReadyForPullStart() {
            Adapter adapter = list.getAdapter();
            // With nothing shown, a pull down is always allowed, so an empty screen can still be
            // refreshed.
            if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
                return true;
            }
            if (list.getFirstVisiblePosition() > 0) {
                return false;
            }
            View first = list.getChildAt(0);
            // A missing first child counts as being at the top. Otherwise its top must not be
            // scrolled above the padding.
            return first == null || first.getTop() >= list.getPaddingTop();
        }

        private boolean isReadyForPullEnd() {
            Adapter adapter = list.getAdapter();
            // An empty list has no next page to ask for.
            if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
                return false;
            }
            int lastIndex = list.getCount() - 1;
            // Example: with 20 rows and last visible position 18, row 19 is still off screen.
            if (list.getLastVisiblePosition() < lastIndex) {
                return false;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The last child must sit fully above the bottom padding to count as the end.
            return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }

        /**
         * Pull distance that triggers a refresh: the indicator's natural height, at least
         * MIN_THRESHOLD_DP.
         */
        private int getThreshold() {
            if (threshold == 0) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Before the first layout the width is 0, so the header is measured with no width
                // limit.
                int width = owner.getWidth() > 0
                        ? View.MeasureSpec.makeMeasureSpec(owner.getWidth(),
                        View.MeasureSpec.EXACTLY)
                        : unspecified;
                header.measure(width, unspecified);
                int minimum = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        MIN_THRESHOLD_DP, owner.getResources().getDisplayMetrics());
                // Example: a 40 px header at density 2 gives max(40, 112) = 112 px.
                threshold = Math.max(header.getMeasuredHeight(), minimum);
            }
            return threshold;
        }

        private void setHeight(View view, int height) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Skipping an unchanged height avoids a layout request on every move event.
            if (params.height != height) {
                params.height = height;
                view.setLayoutParams(params);
            }
        }

        private void cancelAnimation(View indicator) {
            ValueAnimator animator = indicator == header ? headerAnimator : footerAnimator;
            if (animator != null) {
                animator.cancel();
            }
        }

        private void animateHeight(final View indicator, int target, boolean animate) {
            // Any running animation on this indicator is stopped first, so two animators never
            // drive its height at once.
            cancelAnimation(indicator);
            int current = indicator.getLayoutParams().height;
            // animate false, or no change in height, sets the height at once.
            if (!animate || current == target) {
                setHeight(indicator, target);
                return;
            }
            ValueAnimator animator = ValueAnimator.ofInt(current, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight(indicator, (Integer) animation.getAnimatedValue());
                }
            });
            if (indicator == header) {
                headerAnimator = animator;
            } else {
                footerAnimator = animator;
            }
            animator.start();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The caller's listener is called first, with the same arguments.
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Scrolling to the end loads the next page just like pulling up there.
            if (scrollState == SCROLL_STATE_IDLE && !refreshing && !beingDragged && allowsEnd()
                    && isReadyForPullEnd()) {
                // Fires on each stop at the end while not refreshing. After onRefreshComplete, the
                // next stop at the end fires again.
                startRefreshing(DIRECTION_END, true, true);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
            // Only the first visible row index is compared, so scrolling within one row moves no
            // bars.
            if (upDownListener != null && lastFirstVisible >= 0) {
                if (firstVisibleItem > lastFirstVisible) {
                    upDownListener.hideBars();
                } else if (firstVisibleItem < lastFirstVisible) {
                    upDownListener.showBars();
                }
            }
            lastFirstVisible = firstVisibleItem;
        }
    }
}
