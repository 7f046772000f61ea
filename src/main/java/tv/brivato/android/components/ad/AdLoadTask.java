/*
 * On a background thread, fetches the ads for the slide view's position and keeps the unexpired
 * ones in the view's adContents list. Back on the main thread, it caches a copy of that list under
 * the position and builds the pager.
 */
package tv.brivato.android.components.ad;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;

class AdLoadTask extends AsyncTask<String, Void, Boolean> {

  final AdSlideView slideView;

  AdLoadTask(AdSlideView adSlideView) {
    super();
    this.slideView = adSlideView;
  }

  @Override
  protected Boolean doInBackground(String... ads) {
    List<AdContent> _adContents = AdBiz.getInstance(
        slideView.mContext).getAdContents(slideView.adPosition);

    // A null list from AdBiz ends the task with false, so onPostExecute does nothing.
    if (_adContents == null) {
      return false;
    }
    for (AdContent adc : _adContents) {
      DebugLog.verbose("AdSlideView", "current time=" + System.currentTimeMillis()/1000
          + ",_expire =" + adc.getEndDate());
      // End dates are compared in whole seconds. At 5,999 ms the current time is 5, so an end date
      // of 5 is kept and 4 is dropped. Kept ads are appended to whatever adContents already holds.
      if (adc.getEndDate() >= System.currentTimeMillis() / 1000) {
        this.slideView.adContents.add(adc);
      }
    }
    // Returns true when the list ends up non-empty, counting entries that were there before this
    // run.
    return slideView.adContents != null && slideView.adContents.size() != 0;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (result) {
      // The cache gets its own copy, so later changes to adContents do not alter the cached list.
      List<AdContent> adContentListCache = new ArrayList<AdContent>();
      for (AdContent adContent : slideView.adContents) {
        adContentListCache.add(adContent);
      }
      slideView.adCache.put(slideView.adPosition, adContentListCache);
      slideView.setupViewPager();
    }
  }

}
