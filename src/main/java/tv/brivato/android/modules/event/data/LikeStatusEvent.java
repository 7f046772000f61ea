package tv.brivato.android.modules.event.data;

/**
 * Posted on the EventBus when a resource's like status changes, so every list showing the
 * resource can update its row.
 */
public class LikeStatusEvent {

    /**
     * Resource id that receiving lists match against their rows.
     */
    private String id;
    private int status;

    public LikeStatusEvent(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
