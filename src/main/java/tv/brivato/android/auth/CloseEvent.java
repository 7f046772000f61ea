package tv.brivato.android.auth;

/**
 * EventBus event that ends a step of the register / log-in flow: status 1 means the step went
 * through and the portal check may follow, status 2 means it failed with a message to show.
 * Screens such as the settings page simply close on it.
 */
public class CloseEvent {

    private final int status;

    /**
     * Null for status 1; for status 2, the text to show: the server's message or the
     * network-failure string.
     */
    private final String message;

    public CloseEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CloseEvent{status=" + status + ", message='" + message + "'}";
    }
}
