package tv.brivato.android.entities.dto.movie;

/**
 * Role of a movie staff member, matched against the numeric role id carried by each staff entry.
 * getId and getCode return the same number.
 */
public enum StaffRole {

    DIRECTOR(1, "导演"),
    ACTOR(2, "演员");

    private int code;
    /**
     * A display label that getName returns; Enum.name() still returns DIRECTOR or ACTOR.
     */
    private String name;

    StaffRole(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null when no role has the given code.
     */
    public static StaffRole fromCode(int code) {
        // Linear scan over the two roles; any other code, such as 0 or 3, gives null.
        for (StaffRole role : StaffRole.values()) {
            if (role.code == code) {
                return role;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same value as getCode.
     */
    public int getId() {
        return code;
    }

    public String getName() {
        return name;
    }
}
