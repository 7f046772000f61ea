/*
 * Callbacks for a whole run: start, status count, pause, resume, finish and error.
 */
package tv.brivato.android.modules.oil;

public interface OilEventListener {
	public void onStart();
	public void onStatus(int totalTaskNum);
	public void onPause();
    public void onResume();
	public void onFinish();
	public void onError();
}
