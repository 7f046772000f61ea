package tv.brivato.android.entities.oilbox.carddata;

/**
 * Weekly issue card built from a home row: a description and the formatted creation date besides the
 * shared card fields. It has no "more" menu and is never selected in bulk.
 */
public class WeeklyCardData extends CardData {

    /**
     * Null until setDescription is called.
     */
    private String description;

    /**
     * Creation time already formatted for display, e.g. "2016-05-01 10:20:30".
     */
    private String dateStr;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
