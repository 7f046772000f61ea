/*
 * Closes the short-video list's pull-to-refresh indicator once posted after a load binds its data.
 */
package tv.brivato.android.main.oilbox.svideo;

class SVideoRefreshRunnable implements Runnable {

  final SVideoInitialLoadTask task;

  SVideoRefreshRunnable(SVideoInitialLoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.fragment.listView.onRefreshComplete();
  }

}
