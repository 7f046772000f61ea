/*
 * Runs the search screen: an input box, a history list and a pull-to-refresh grid of results.
 * Input listeners call submitKeyword, which logs the previous search, resets paging state in
 * startSearch and queues a SearchTask. Tasks run on thread pools, write shared fields such as
 * results, offset, resultCount and suggestions, and post status codes through sendStatus so that
 * ActivityHandler updates the views. Pulling up on the grid fetches the next page of 30 until
 * resultCount equals the server's count. History is loaded at startup and again whenever the input
 * is tapped or emptied.
 */
package tv.brivato.android.main.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.SearchBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.PullToRefreshGridView;
import tv.brivato.android.entities.search.SearchItem;
import tv.brivato.android.entities.search.SearchList;
import tv.brivato.android.main.search.adapter.HistoryAdapter;
import tv.brivato.android.main.search.adapter.SearchAdapter;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import tv.brivato.android.utils.ThreadPools;

/**
 * 搜索页
 */
public class SearchActivity extends FragmentActivity implements
        View.OnClickListener, OnPullRefreshListener
{
    static String TAG = "SearchActivity";

    private static String PAGE_ID = "search";

    private ImageView backButton;
    EditText searchInput;
    ImageButton clearButton;
    private Button searchButton;
    TextView headerText;
    ListView suggestionList;
    private TextView noResultText;
    private PullToRefreshGridView resultGrid;
    RelativeLayout emptyLayout;
    private ProgressBar loadingBar;
    private TextView statusText;
    private LinearLayout footerView;

    /** 搜索联想词,或者历史 */
    List<String> suggestions = new ArrayList<String>();
    /** 搜索结果 */
    List<SearchItem> results = new ArrayList<SearchItem>();
    /** 搜索结果适配器 */
    private SearchAdapter resultAdapter;
    /** 联想词适配器 */
    HistoryAdapter suggestionAdapter;
    /** 搜索关键字 */
    String keyword = "";
    /** 总共搜索到的结果 */
    SearchList searchResult;
    /** 已经显示了的结果 */
    int resultCount;
    /** 是否是从联想词过来的搜索 */
    public boolean fromSuggestion;
    /** 记录搜索条目偏移量 */
    int offset;
    /**
     * True once a search has been submitted and its statistics not yet sent; sendSearchLog clears
     * it, so each search is logged once, either at the next submit or in onDestroy.
     */
    private boolean logPending;

    private ActivityHandler handler;
    private AdapterView.OnItemClickListener suggestionClickListener = new SuggestionItemClickListener(
            this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(
            this);
    /**
     * Time in milliseconds of the last keyboard-triggered search; SearchEditorActionListener uses
     * it to drop repeats within one second.
     */
    long lastSearchTime;
    private View.OnClickListener clearClickListener = new ClearHistoryListener(
            this);
    SearchBiz searchBiz;
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Called from worker tasks, which hand the code to ActivityHandler instead of touching views
     * themselves. handler is created in setupViews, so no task may call this before onCreate has
     * run setupViews.
     */
    void sendStatus(int status)
    {
        handler.sendEmptyMessage(status);
    }

    /**
     * 启动
     *
     * @param context
     * @param pageName
     */
    public static void start(Context context, String pageName)
    {
        // Launches the screen from any Context; the caller's page name travels as the "pageName"
        // extra.
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 开始搜索
     *
     * @param keyword
     */
    private void startSearch(String keyword)
    {
        // Resetting offset and resultCount makes the next SearchTask fetch from offset 0 and makes
        // showResults replace the grid contents rather than append to them.
        offset = 0;
        results.clear();
        searchResult = null;
        suggestionList.setVisibility(View.GONE);
        this.keyword = keyword;
        resultCount = 0;
        // The word goes into history before the network check, so it is kept even when no search
        // can be sent.
        searchBiz.saveSearchWord(keyword);
        showLoading();
        hideKeyboard();
    }

    /**
     * 提交关键字
     *
     * @param keyword
     */
    void submitKeyword(String keyword)
    {
        // 判断输入框是否为空
        if (!org.apache.commons.lang3.StringUtils.isBlank(keyword))
        {
            // 发送之前的搜索词统计
            sendSearchLog();
            // 此次的统计待发送
            logPending = true;
            // 开始搜索
            startSearch(keyword);
            // 没有网络时显示网络错误
            if (!NetworkUtils.isStandardNetwork(this))
            {
                // Offline, the search state is still reset and the word saved, but no task is
                // queued; the error text replaces the loading view.
                showNetworkError();
            } else
            {
                loadResults();
            }
        }
    }

    private void setupViews()
    {
        // The handler must exist before the HistoryTask queued at the end of this method calls
        // sendStatus.
        handler = new ActivityHandler(this);
        searchInput.setOnEditorActionListener(editorActionListener);
        // 添加清除历史的footer
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.listitem_search_header_add, null);
        // The footer is added before setAdapter, which ListView requires on platform versions
        // before KitKat.
        suggestionList.addFooterView(footerView);
        ((Button) footerView.findViewById(R.id.search_clear_history))
                .setOnClickListener(clearClickListener);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnClickListener(new HistoryClickListener(this));
        // 按钮添加监听
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchBiz = new SearchBiz(this);
        suggestionAdapter = new HistoryAdapter(this);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(suggestionClickListener);
        resultAdapter = new SearchAdapter(this);
        resultGrid.setOnRefreshListener(this);
        resultGrid.setDisableScrollingWhileRefreshing(false);
        // Mode 2 is the grid's resting mode; onPullUpRefresh switches it to 4 while loading, and
        // stopRefresh sets 2 again.
        resultGrid.setMode(2);
        ((GridView) resultGrid.getRefreshableView()).setAdapter(resultAdapter);

        // Initial history load; the outcome arrives later as SHOW_SUGGESTIONS or NO_SUGGESTIONS.
        ThreadPools.getSingleExecutor().execute(new HistoryTask(this));
    }

    private void setupStatusBar()
    {
        // The translucent status flag exists only from KitKat on; the tint manager below then
        // colours the area under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set a custom tint color for status bar
        tintManager.setStatusBarTintColor(this.getResources().getColor(R.color.sys_navigation_bar));
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
        // Uses the input box's window token; a flags value of 0 requests no extra hiding
        // behaviour.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 显示联想词
     */
    final void showSuggestions()
    {
        showSuggestionHeader();
        suggestionList.setVisibility(View.VISIBLE);
        resultGrid.setVisibility(View.GONE);
        // Re-adds the footer only when none is attached, so the clear-history button never appears
        // twice.
        if (suggestionList.getFooterViewsCount() == 0)
        {
            suggestionList.addFooterView(footerView);
        }
        // Hands the list that HistoryTask last wrote to the adapter.
        suggestionAdapter.setKeywords(suggestions);
    }

    /**
     * Shows the spinner and loading text inside the empty-state layout; they stay until a status
     * message or the network error replaces them.
     */
    private void showLoading()
    {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        noResultText.setVisibility(View.GONE);
        statusText.setText(this.getResources().getString(R.string.search_loading));
    }

    /**
     * 显示空白页
     */
    final void showEmptyState()
    {
        // Reached through SHOW_EMPTY, when SearchTask gets no result object before any page has
        // been shown.
        headerText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        statusText.setText(this.getResources().getString(R.string.search_no_suggestion));
    }

    private void showNetworkError()
    {
        headerText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        statusText.setText(this.getResources().getString(R.string.search_network_error));
    }

    /**
     * 搜索结果为空
     */
    final void showNoResult()
    {
        headerText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        noResultText.setVisibility(View.VISIBLE);
        String keywordFormat = getResources().getString(R.string.search_no_result);
        // The string resource uses a %1$d placeholder, so the keyword is substituted literally
        // with replace; String.format would reject a string for a d conversion.
        String keywordContent = keywordFormat.replace("%1$d", keyword);
        noResultText.setText(keywordContent);
    }

    /**
     * 发送搜索搜索统计
     */
    private void sendSearchLog()
    {
        if (logPending)
        {
            // Runs before startSearch overwrites keyword and searchResult, so it reports the
            // previous search: its keyword, the server count or -1 when no result object arrived,
            // and 1 if it came from a suggestion.
            LogBiz.getInstance(this).sendSearchLog(keyword,
                    searchResult == null ? "-1" : "" + searchResult.getCount(),
                    fromSuggestion ? "1" : "0");
            // Both flags are reset so the next search starts unmarked and unlogged.
            fromSuggestion = false;
            logPending = false;
        }
    }

    /**
     * 显示搜索结果
     */
    final void showResults()
    {
        showResultHeader();
        stopRefresh();
        emptyLayout.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.GONE);
        // resultCount already includes the newest page, so it exceeds 30 only from the second page
        // on. Pages of 30 and then 12 give 30 (replace and scroll to top) and then 42 (append).
        // results holds only the latest page, which is why later pages are appended.
        if (resultCount > 30)
        {
            resultAdapter.appendItems(results);
        } else
        {
            ((GridView) resultGrid.getRefreshableView()).smoothScrollToPosition(0);
            resultAdapter.replaceItems(results);
        }
    }

    private void showSuggestionHeader()
    {
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(R.string.search_header_history);
    }

    private void showResultHeader()
    {
        headerText.setVisibility(View.VISIBLE);
        String formatHeader = this.getResources().getString(R.string.search_result);
        String fullHeader = formatHeader.replace("%1$d", keyword);
        headerText.setText(fullHeader);
    }

    /**
     * PullToRefresh控件恢复正常状态
     */
    final void stopRefresh()
    {
        // Does nothing when the grid is not refreshing, so showResults can call it after a fresh
        // search.
        if (resultGrid.isRefreshing())
        {
            resultGrid.onRefreshComplete();
            resultGrid.setMode(2);

        }
    }

    /********************************** 数据加载 *****************************************/

    @Override
    public void onPullDownRefresh()
    {
    }

    /**
     * 上拉事件
     */
    @Override
    public void onPullUpRefresh()
    {
        DebugLog.verbose(TAG, "onPullUpRefresh()");
        // Mode 4 holds while loading; stopRefresh restores 2.
        resultGrid.setMode(4);
        if (!resultGrid.isRefreshing()) {
            resultGrid.setRefreshing(true);
        }
        // Everything is shown: with a server count of 45 and pages of 30 and 15, resultCount
        // reaches 45 and no further task is queued. A null searchResult, meaning no search yet or
        // a failed one, goes on to load.
        if (searchResult != null && resultCount == searchResult.getCount())
        {
            ToastUtil.show(this, getResources().getString(R.string.search_no_more_data));
            stopRefresh();
        } else
        {
            loadResults();
        }
    }

    /**
     * 没有更多数据
     */
    public void showNoMoreHint()
    {
        // Shown when a page at the current offset comes back empty although the total count was
        // non-zero.
        ToastUtil.show(this, getResources().getString(R.string.search_load_more_empty));
    }

    /********************************** 点击事件 *****************************************/

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 返回
            case R.id.search_back:
                finish();
                break;
            // 清除按钮
            case R.id.search_clear:
                // Emptying the text makes SearchTextWatcher reload history.
                searchInput.setText("");
                break;
            // 开始搜索
            case R.id.search_btn:
                submitKeyword(searchInput.getText().toString());
                break;
            default:
                break;
        }

    }

    /********************************** 生命周期 *****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupStatusBar();
        readIntent();
        // findViews must run before setupViews, which attaches listeners and adapters to the views
        // found here.
        findViews();
        setupViews();
    }

    @Override
    protected void onDestroy()
    {
        // Flushes the statistics of the last search, which no later submit would send.
        sendSearchLog();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "SearchActivity");
        LogBiz.getInstance(this).stopPvLog(PAGE_ID);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page tracking is paired with onPause: each resume starts and each pause ends the same
        // page name.
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "SearchActivity");
        LogBiz.getInstance(this).startPvLogSimple(PAGE_ID);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * 读取Intent参数，子类可以覆盖此方法
     */
    protected void readIntent()
    {
        getIntent();
    }

    /**
     * 初始化视图，子类可以覆盖此方法
     */
    protected void findViews()
    {
        backButton = (ImageView) findViewById(R.id.search_back);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchButton = (Button) findViewById(R.id.search_btn);
        headerText = (TextView) findViewById(R.id.search_header);
        suggestionList = (ListView) findViewById(R.id.suggestion_list);
        resultGrid = (PullToRefreshGridView) findViewById(R.id.search_result_grid);
        emptyLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
        // The three state views are looked up inside emptyLayout rather than the whole window.
        loadingBar = (ProgressBar) emptyLayout.findViewById(R.id.search_state_pb);
        statusText = (TextView) emptyLayout.findViewById(R.id.search_empty_state);
        noResultText = (TextView) emptyLayout.findViewById(R.id.search_no_data_hint);
    }

    /**
     * 异步加载处理
     */
    public void loadResults()
    {
        // SearchTask reads keyword and offset when it runs, not when it is queued; it uses a
        // different pool from the history tasks.
        ThreadPools.getQueueThree().execute(new SearchTask(this));
    }

    public List<SearchItem> getResults()
    {
        return results;
    }

    public void attachResultFragment(SearchResultFragment searchResultFragment)
    {
    }

    public void detachResultFragment(SearchResultFragment searchResultFragment)
    {
    }
}
