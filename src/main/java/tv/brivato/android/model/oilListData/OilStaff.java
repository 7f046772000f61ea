package tv.brivato.android.model.oilListData;

/**
 * One staff member of a resource summary; only the name is shown.
 */
public class OilStaff {
    /**
     * This is the only field kept of a staff entry.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
