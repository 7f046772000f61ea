/*
 * Shows the comment list for the resource that the hosting PlayActivity is playing, and lets the
 * activity add new comments through refresh.
 */
package tv.brivato.android.main.player.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.brivato.android.R;
import tv.brivato.android.main.comment.CommentListView;
import tv.brivato.android.main.player.PlayActivity;

public class CommentFragment extends Fragment {

    /**
     * Assigned in onViewCreated only when the activity has a resource id; otherwise it stays null.
     */
    private CommentListView commentList;

    public void refresh() {
        commentList.addNewComment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.movie_player_comment, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast means this fragment must be attached to a PlayActivity.
        PlayActivity activity = (PlayActivity) getActivity();
        String resourceId = activity.getResourceId();
        if (resourceId != null) {
            commentList = (CommentListView) view
                    .findViewById(R.id.comment_list);
            commentList.setResourceId(resourceId);
        }
    }
}
