package tv.brivato.android.components.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import tv.brivato.android.components.pull2refresh.internal.EmptyViewMethodAccessor;

/**
 * A {@link GridView} with pull-to-refresh; it works exactly like {@link PullToRefreshListView}
 * (same modes, callbacks and indicators) and shares its gesture handling.
 */
public class PullToRefreshGridView extends LinearLayout {

    private final InternalGridView gridView;
    private final PullToRefreshListView.PullController controller;

    public PullToRefreshGridView(Context context) {
        super(context);
        gridView = new InternalGridView(context);
        // The controller adds the indicators and the grid to this view. It must exist before
        // attach takes over the grid's scroll listener slot.
        controller = new PullToRefreshListView.PullController(this, gridView);
        gridView.attach(controller);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new InternalGridView(context, attrs);
        controller = new PullToRefreshListView.PullController(this, gridView);
        gridView.attach(controller);
    }

    /**
     * The grid inside this view; adapters, item listeners and empty views go on it.
     */
    public GridView getRefreshableView() {
        return gridView;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        controller.refreshListener = listener;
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

    /**
     * With true (the default) the grid ignores touches while refreshing; with false it can still
     * be scrolled.
     */
    public void setDisableScrollingWhileRefreshing(boolean disable) {
        controller.disableScrollingWhileRefreshing = disable;
    }

    public boolean isRefreshing() {
        return controller.isRefreshing();
    }

    /**
     * Shows the pull-down indicator in its refreshing state without calling the refresh
     * listener. Does nothing while already refreshing.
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
        // Reached for touches the grid did not take, and for the rest of a gesture once
        // onInterceptTouchEvent has claimed it.
        return controller.onTouchEvent(event);
    }

    /**
     * The grid inside the view; a caller's scroll listener is kept by the controller, which
     * forwards every scroll event to it.
     */
    private static class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        private PullToRefreshListView.PullController controller;

        InternalGridView(Context context) {
            super(context);
        }

        /**
         * Takes the attributes written for the outer view (columns, divider, ...), but not its
         * id, which stays with the outer view.
         */
        InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(View.NO_ID);
        }

        void attach(PullToRefreshListView.PullController controller) {
            this.controller = controller;
            // super is called directly. The override would store the controller as its own user
            // listener, and every scroll event would recurse.
            super.setOnScrollListener(controller);
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            // Before attach the listener goes straight to the grid; attach then replaces it with
            // the controller.
            if (controller != null) {
                controller.userScrollListener = listener;
            } else {
                super.setOnScrollListener(listener);
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Both setters end at the grid's own setEmptyView.
            setEmptyViewInternal(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
