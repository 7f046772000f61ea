/*
 * Short-video tab that reports page start and end to both analytics agents on resume and pause. It
 * runs the initial load on every start and a pull-down or pull-up task for each refresh gesture.
 * Unlike the movie tab it defines no history event handlers.
 */
package tv.brivato.android.main.oilbox.svideo;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.main.oilbox.OilBoxFragment;

public class SVideoFragment extends OilBoxFragment {

  @Override
  protected String getLogTag() {
    return "SVideoFragment";
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("SVideoFragment");
    TCAgent.onPageEnd(getActivity(), "SVideoFragment");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("SVideoFragment");
    TCAgent.onPageStart(getActivity(), "SVideoFragment");
  }

  @Override
  public void onStart() {
    super.onStart();
    new SVideoInitialLoadTask(this).execute();
  }

  @Override
  public void onPullDownRefresh() {
    new SVideoPullDownTask(this).execute();
  }

  @Override
  public void onPullUpRefresh() {
    new SVideoPullUpTask(this).execute();
  }

}
