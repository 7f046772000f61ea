/*
 * Turns the integer status codes that search tasks post through SearchActivity.sendStatus into
 * view changes on the activity that the WeakHandler base passes to onMessage. Each code from
 * NO_RESULT to SHOW_EMPTY selects one activity call, except NO_SUGGESTIONS, which hides the
 * suggestion list directly.
 */
package tv.brivato.android.main.search;

import android.os.Message;
import android.view.View;

import tv.brivato.android.utils.WeakHandler;

/**
 * Handler主要反馈给用户的信息
 *
 */
class ActivityHandler extends WeakHandler<SearchActivity>
{

    public ActivityHandler(SearchActivity activity)
    {
        super(activity);
    }

    /**
     * The switch only compares these codes, so the values just need to be distinct; a new status
     * needs both a constant here and a case below.
     */
    static final int NO_RESULT = 0;
    static final int SHOW_RESULT = 1;
    static final int NO_SUGGESTIONS = 2;
    static final int SHOW_SUGGESTIONS = 3;
    static final int SHOW_NO_MORE = 4;
    static final int REFRESH_COMPLETE = 5;
    static final int SHOW_EMPTY = 6;

    @Override
    protected void onMessage(SearchActivity activity, Message msg)
    {
        if (null != msg)
        {
            switch (msg.what)
            {
                case NO_RESULT:
                    activity.showNoResult();
                    break;
                case SHOW_RESULT:
                    activity.showResults();
                    break;
                case SHOW_SUGGESTIONS:
                    activity.showSuggestions();
                    break;
                case NO_SUGGESTIONS:
                    activity.suggestionList.setVisibility(View.GONE);
                    break;
                case SHOW_NO_MORE:
                    activity.showNoMoreHint();
                    break;
                case REFRESH_COMPLETE:
                    activity.stopRefresh();
                    break;
                case SHOW_EMPTY:
                    activity.showEmptyState();
                    break;
                // Unknown codes are ignored, as is a null message.
                default:
                    break;
            }
        }
    }
}
