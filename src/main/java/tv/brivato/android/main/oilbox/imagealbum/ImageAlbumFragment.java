/*
 * Image album screen built on OilBoxFragment. Every start runs an AlbumLoadTask, and the pull-down
 * and pull-up gestures run their matching subclasses. Resume and pause report the page to two
 * analytics agents under one tag.
 */
package tv.brivato.android.main.oilbox.imagealbum;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.main.oilbox.OilBoxFragment;

public class ImageAlbumFragment extends OilBoxFragment {
    private static final String TAG = "ImageAlbumFragment";
    @Override
    protected String getLogTag() {
        return TAG;
    }
    @Override
    public void onPullDownRefresh() {
        new PullDownAlbumTask(this).execute();
    }
    @Override
    public void onPullUpRefresh() {
        new PullUpAlbumTask(this).execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on each start, coming back to the screen reloads the list.
        new AlbumLoadTask(this).execute();
    }
}
