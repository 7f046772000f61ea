/*
 * Hosts its own grid of search results with endless scrolling. initViews gives it a separate
 * adapter, fills it from the activity's current results, and attaches a LoadMoreScrollListener
 * that reads and sets loadingMore. It must be hosted by SearchActivity, because it casts
 * getActivity() for attach, detach and data.
 */
package tv.brivato.android.main.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.entities.search.SearchItem;
import tv.brivato.android.main.search.adapter.SearchAdapter;

/**
 * 搜索结果fragment
 */
public class SearchResultFragment extends Fragment
{
	private GridView resultGrid;
	private SearchAdapter resultAdapter;
	/**
	 * Set by LoadMoreScrollListener before a page request, so repeated idle events at the bottom
	 * queue no duplicate requests.
	 */
	boolean loadingMore;

	private void initViews(View view)
	{
		resultGrid = (GridView) view.findViewById(R.id.search_result_grid);
		resultGrid.setOnScrollListener(new LoadMoreScrollListener(this));
		// 初始化适配器
		resultAdapter = new SearchAdapter(getActivity());
		resultGrid.setAdapter(resultAdapter);
		// 更新从SearchActivity中获取的绑定信息，和数据
		((SearchActivity) getActivity()).attachResultFragment(this);
		List<SearchItem> results = ((SearchActivity) getActivity()).getResults();
		// An empty list leaves the adapter untouched.
		if (results.size() > 0)
		{
			resultAdapter.replaceItems(results);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_search_fragment, container, false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		((SearchActivity) getActivity()).detachResultFragment(this);
	}
	
}
