/*
 * Switches the download activity between its two tabs: the right tab shows downloadFragment and
 * the left tab shows oilFragment. Each branch swaps the tab text and indicator colors and hides
 * the other fragment in one committed transaction. It then records the shown fragment as
 * currentFragment, calls initViews, and ends any selection or edit mode the newly shown fragment
 * was in.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.R;

// change tab
class DownloadTabClickListener implements View.OnClickListener {

  final DownloadActivity activity;

  DownloadTabClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.download_tab_right:
        // set format for tab text
        activity.tabLeftText.setTextColor(activity.getResources().getColor(R.color.tab_text_sel));
        activity.tabRightIndicator.setBackgroundColor(
            activity.getResources().getColor(R.color.tab_text_sel));
        activity.tabRightText.setTextColor(activity.getResources().getColor(R.color.tab_text_nor));
        activity.tabLeftIndicator.setBackgroundColor(
            activity.getResources().getColor(R.color.transpant));
        // change tab fragment
        activity.fragmentManager.beginTransaction().hide(activity.oilFragment).show(
            activity.downloadFragment).commit();
        // switch fragment
        activity.currentFragment = activity.downloadFragment;
        // initViews runs only after currentFragment already points at the fragment just shown.
        activity.initViews();
        // exit edit mode
        if (activity.downloadFragment.isSelectionMode()) {
          // Leaving selection mode here makes the download tab open in its normal list state each
          // time it is chosen.
          activity.downloadFragment.exitSelectionMode();
        }
        break;
      // switch to oil tab
      case R.id.download_tab_left:
        // set format for tab text
        activity.tabRightText.setTextColor(activity.getResources().getColor(R.color.tab_text_sel));
        activity.tabLeftIndicator.setBackgroundColor(
            activity.getResources().getColor(R.color.tab_text_sel));
        activity.tabLeftText.setTextColor(activity.getResources().getColor(R.color.tab_text_nor));
        activity.tabRightIndicator.setBackgroundColor(
            activity.getResources().getColor(R.color.transpant));
        // change tab fragment
        activity.fragmentManager.beginTransaction().hide(
            activity.downloadFragment).show(activity.oilFragment).commit();
        // switch fragment
        activity.currentFragment = activity.oilFragment;
        activity.initViews();
        // exit edit mode
        if (activity.oilFragment.isEditMode()) {
          // Likewise the oil tab opens with its edit mode left.
          activity.oilFragment.exitEditMode();
        }
        break;
      default:
        break;
    }
  }

}
