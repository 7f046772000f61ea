/*
 * Closes the movie list's pull-to-refresh indicator once posted after a load binds its data.
 */
package tv.brivato.android.main.oilbox.movie;

class MovieRefreshRunnable implements Runnable {

  final MovieInitialLoadTask task;

  MovieRefreshRunnable(MovieInitialLoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.fragment.listView.onRefreshComplete();
  }

}
