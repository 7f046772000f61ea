/*
 * Compound view pairing a TabTitle strip with a ViewPager from one inflated layout; callers hand
 * it the adapter, the start index and the tab listener, and it forwards them to the pager or the
 * title. setAdapter attaches the adapter to the pager before calling tabTitle.setViewPager, so the
 * title strip receives a pager that already has its pages. setIndex should likewise follow
 * setAdapter, since the pager has nothing to select without an adapter.
 */
package tv.brivato.android.components.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tv.brivato.android.R;

public class TabViewPager extends LinearLayout {

    private ViewPager viewPager;
    private TabTitle tabTitle;

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_pager_tab, this);
        tabTitle = (TabTitle) findViewById(R.id.tab_title);
        tabTitle.setIndicatorColorResource(R.color.tab_layout_text_active_color);
        viewPager = (ViewPager) findViewById(R.id.view_pager_view_pager);
        viewPager.setOffscreenPageLimit(0);

    }

    public int getIndex() {
        return viewPager.getCurrentItem();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
	    tabTitle.setDividerColor(getResources().getColor(R.color.tab_layout_line_color));
        tabTitle.setUnderlineColorResource(2131493095);
        tabTitle.setViewPager(viewPager);
    }

    /**
     * Forwarded to the title strip; TabFragment passes a TabFragmentChangeListener here.
     */
    public void setTabListener(TabChangeListener tabChangeListener) {
        tabTitle.setOnTabListener(tabChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setIndex(int index) {

        viewPager.setCurrentItem(index);

    }

    /**
     * Passed unchanged to setmType; TabFragment uses 1.
     */
    public void setType(int type) {
        tabTitle.setmType(type);
    }

    public void setIndicatorColorResource(int colorId) {
        tabTitle.setIndicatorColorResource(colorId);
    }

    public void setOffscreenPageLimite(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }


}
