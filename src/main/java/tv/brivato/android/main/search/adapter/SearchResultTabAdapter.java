/*
 * Supplies three search-result tabs to a view pager, each a SearchResultFragment given type 0, 1
 * or 2 by its position and titled from TITLE. Each fragment is created on first request and then
 * returned again from its field, and current records the last one handed out.
 */
package tv.brivato.android.main.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.brivato.android.main.search.SearchResultFragment;

public class SearchResultTabAdapter extends FragmentStatePagerAdapter{

    private Fragment current;
    private SearchResultFragment fragment1;
    private SearchResultFragment fragment2;
    private SearchResultFragment fragment3;
    /**
     * Titles by position; the array's length also sets the page count, so a new tab needs both a
     * title here and a branch in getItem.
     */
    private static final String[] TITLE = {"全部","影视","电视剧"};

    private int currentFragment = 0;
     public SearchResultTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLE[position];
    }

    @Override
    public Fragment getItem(int i) {
        // Position 0 maps to type 0, 1 to type 1 and 2 to type 2; any other position returns
        // whatever current last held, which is null before any page was requested.
        if(i==0){
            if(fragment1 == null){
                fragment1 = new SearchResultFragment();
                fragment1.setType(0);
            }
            current = fragment1;
        }else if(i==1){
            if(fragment2 == null){
                fragment2 = new SearchResultFragment();
                fragment2.setType(1);
            }
            current = fragment2;
        }else if(i==2){
            if(fragment3 == null){
                fragment3 = new SearchResultFragment();
                fragment3.setType(2);
            }
            current = fragment3;
        }
        return current;
    }

    @Override
    public int getCount() {
        return TITLE.length;
    }
}
