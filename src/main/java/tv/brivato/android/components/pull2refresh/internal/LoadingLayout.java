/*
 * Header view for pull-to-refresh lists: it inflates a label, an arrow image and a progress image
 * into itself and switches them between pull, release and refreshing states. Callers drive it
 * through reset, showPullToRefresh, showReleaseToRefresh and showRefreshing. Each of these sets
 * the label from the matching stored string and toggles the two images. Only showRefreshing starts
 * the spinning animation on the progress image, and reset and showReleaseToRefresh clear it.
 */
package tv.brivato.android.components.pull2refresh.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.modules.log.DebugLog;

public class LoadingLayout extends RelativeLayout {

    private final static String TAG = "LoadingLayout";
    private final TextView labelText;
    private final ImageView arrowImage;
    private final ImageView progressImage;
    private String refreshingLabel;
    private String releaseLabel;
    private String pullLabel;
    /**
     * Built once in the constructor and reused each time showRefreshing starts it on the progress
     * image.
     */
    private final Animation rotateAnimation;
    private boolean resetPending;

    public LoadingLayout(Context context, int mode, String releaseLabel,
                         String pullLabel, String refreshingLabel) {
        super(context);

        DebugLog.debug(TAG, "LoadingLayout");

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With this as the root, inflate attaches the layout to this view and returns the root, so
        // parent is the LoadingLayout itself.
        final ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.head_refresh_layout, this);
        labelText = (TextView) parent.findViewById(R.id.layout_refresh_head_text);

        arrowImage = (ImageView)parent.findViewById(R.id.layout_refresh_head_arrow_img);


        progressImage = (ImageView) parent.findViewById(R.id.layout_refresh_head_progress_img);

        final Interpolator interpolator = new LinearInterpolator();
        // One full turn about the image centre every 250 ms at constant speed, repeated
        // Integer.MAX_VALUE times so it keeps spinning until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(250);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        rotateAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Mode 2 keeps the visibilities set in the layout file; any other mode shows the arrow and
        // hides the progress image.
        switch (mode) {
            case 2:
                break;

            default:
                progressImage.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void reset() {
        DebugLog.debug(TAG, "reset");

        labelText.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);

        progressImage.setVisibility(View.GONE);
        progressImage.clearAnimation();
        resetPending = true;
    }

    public void showReleaseToRefresh() {
        DebugLog.debug(TAG, "releaseToRefresh");

        labelText.setText(releaseLabel);
        arrowImage.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.GONE);
        progressImage.clearAnimation();
    }

    public void showRefreshing() {
        DebugLog.debug(TAG, "refreshing");

        labelText.setText(refreshingLabel);
        arrowImage.setVisibility(View.GONE);

        progressImage.setVisibility(View.VISIBLE);
        progressImage.startAnimation(rotateAnimation);
    }


    /**
     * Unlike reset, this leaves the progress image and any running animation as they were,
     * changing only the label and the arrow.
     */
    public void showPullToRefresh() {
        DebugLog.debug(TAG, "pullToRefresh");

        labelText.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);

    }

    /**
     * The label setters only store the text; it appears at the next state call that uses it, e.g.
     * after setPullLabel the new text shows at the next reset or showPullToRefresh.
     */
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        labelText.setTextColor(color);
    }

}
