/*
 * Video quality levels, each pairing a display label with an int value that rises from 1 for P240
 * to 6 for PNEW.
 */
package tv.brivato.android.entities.dto.movie;

public enum Format {
    P240("240P", 1),
    P480("480P", 2),
    A720("a720", 3),
    P720("720P", 4),
    P1080("1080P", 5),
    PNEW("抢先版", 6);

    protected String name;
    private int value;

    Format(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Matches labels without regard to case, so "1080p" maps to P1080; any other label, an empty
     * string or null returns null instead of throwing.
     */
    public static Format fromLabel(String label) {
        if ("1080P".equalsIgnoreCase(label)) {
            return P1080;
        } else if ("720P".equalsIgnoreCase(label)) {
            return P720;
        } else if ("a720".equalsIgnoreCase(label)) {
            return A720;
        } else if ("480P".equalsIgnoreCase(label)) {
            return P480;
        } else if ("240P".equalsIgnoreCase(label)) {
            return P240;
        } else if ("抢先版".equalsIgnoreCase(label)) {
            return PNEW;
        } else {
            return null;
        }
    }

    public int getValue() {
        return value;
    }
}
