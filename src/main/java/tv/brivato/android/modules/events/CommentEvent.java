/*
 * Wraps a Resource as the payload that getData returns, alongside a comment count that stays 0
 * until setCommentCount is called.
 */
package tv.brivato.android.modules.events;

import tv.brivato.android.entities.db.Resource;

public class CommentEvent implements ICustomEvent {

    private Resource mResource;
    private int mCommentCount;

    public CommentEvent(Resource resource) {
        mResource = resource;
    }

    @Override
    public Object getData() {
        return mResource;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }
}
