package tv.brivato.android.auth;

/**
 * EventBus event posted by {@link PortalAuth} when a portal check ends. The status is one of
 * PortalAuth.RESULT_LOGGED_IN (0), RESULT_FAILED (1), RESULT_NEED_VERIFY (2) or
 * RESULT_NO_AUTH (3); 0 and 3 mean the box lets this phone through.
 */
public class AuthResultEvent {

    /**
     * One of PortalAuth's RESULT_ values; it is not checked, so any int passes through.
     */
    private final int status;

    public AuthResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AuthResultEvent{status=" + status + '}';
    }
}
