/*
 * Loads the recommended-resource list off the main thread for RecommendResourceActivity.
 * doInBackground reads through the activity's recommendBiz and context. onPostExecute, back on the
 * UI thread, hides the spinner and passes a null result to onLoadFailed and any list to
 * onListLoaded.
 */
package tv.brivato.android.main.wifi.recommed.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import tv.brivato.android.entities.oil.dto.RecommendItem;

class LoadRecommendTask extends AsyncTask<Void, Void, List<RecommendItem>> {

    final RecommendResourceActivity activity;

    LoadRecommendTask(RecommendResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<RecommendItem> doInBackground(Void... voids) {
        // recommendBiz and context must already be set by onCreate and loadData; a null return
        // here becomes the failure branch below.
        return activity.recommendBiz.getRecommendList(activity.context);
    }

    @Override
    protected void onPostExecute(List<RecommendItem> result) {
        super.onPostExecute(result);

        activity.loadingView.setVisibility(View.GONE);

        if (result == null) {
            activity.onLoadFailed();
        } else {
            activity.onListLoaded(result);
        }

    }
}
