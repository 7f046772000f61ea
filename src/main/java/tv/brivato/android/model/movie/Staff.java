package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonAlias;

/**
 * One entry of a movie's staff JSON: the person's name, English name and role id (see StaffRole
 * for director and actor). Role id and English name are also read from the snake_case keys
 * "role_id" and "en_name".
 */
public class Staff {
    private String name;
    private String enName;
    /**
     * It is 0 when the JSON has none of "roleId", "role_id" or "roleid".
     */
    private int roleId;

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The aliases apply only when reading; the value is written under "enName".
     */
    @JsonAlias({"en_name", "enname"})
    public void setEnName(String enName) {
        this.enName = enName;
    }

    @JsonAlias({"role_id", "roleid"})
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
