package tv.brivato.android.model.comment;

import java.util.List;

import tv.brivato.android.entities.db.Comment;

/**
 * One page of comments from the comment server: the status (200 on success), the total number of
 * comments of the resource, and the comments of this page.
 */
public class CommentList {
    /**
     * 200 means success. Check it before relying on total and data.
     */
    private int status;
    /**
     * This is the count over all pages, not the size of data.
     */
    private long total;
    private List<Comment> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Null when the page carries no comment list.
     */
    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }
}
