/*
 * Page-change listener that keeps a TabTitle strip in step with its ViewPager: it writes the
 * scroll position and offset into the title's fields, scrolls the strip, recolours the selected
 * tab and reports selections to the title's TabChangeListener. Each callback also forwards to the
 * title's delegatePageListener when one is set.
 */
package tv.brivato.android.components.tab;

import android.support.v4.view.ViewPager;
import android.view.View;

import tv.brivato.android.main.MainActivity;

class TabTitlePageListener implements ViewPager.OnPageChangeListener {

    final TabTitle tabTitle;

    TabTitlePageListener(TabTitle tabTitle) {
        this.tabTitle = tabTitle;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, snap the strip to the current tab with no partial offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabTitle.scrollToChild(tabTitle.pager.getCurrentItem(), 0);
        }

        if (tabTitle.delegatePageListener != null) {
            tabTitle.delegatePageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        tabTitle.currentPosition = position;
        tabTitle.currentPositionOffset = positionOffset;
        // Pixels scrolled across the current tab, e.g. a tab 200 px wide at positionOffset 0.25
        // gives 50.
        int xOffset = (int) (tabTitle.tabsContainer.getChildAt(position).getWidth() * positionOffset);

        tabTitle.scrollToChild(position, xOffset);
        tabTitle.invalidate();

        if (tabTitle.delegatePageListener != null) {
            tabTitle.delegatePageListener
                    .onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {

        if (tabTitle.delegatePageListener != null) {
            tabTitle.delegatePageListener.onPageSelected(position);
        }
        if (tabTitle.context instanceof MainActivity) {
            if (position == 0) {
            }
        }
        // instanceof is also false for null, so a position without a child tab view is not
        // recoloured.
        if (tabTitle.tabsContainer.getChildAt(position) instanceof View) {
            tabTitle.setColor(position);
        }

        // Passes the old selectedPosition as pre before it is overwritten below, so the listener
        // gets both positions.
        if (tabTitle.tabListener != null) {
            tabTitle.tabListener.onTabChange(tabTitle.selectedPosition, position);
        }

        tabTitle.selectedPosition = position;

    }
}
