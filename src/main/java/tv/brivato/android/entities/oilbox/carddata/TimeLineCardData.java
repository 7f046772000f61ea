package tv.brivato.android.entities.oilbox.carddata;

/**
 * Date separator shown between cards in the time line. It is not a real resource, so lists skip it
 * when selecting cards, and it only carries the date text to show.
 */
public class TimeLineCardData extends CardData {

    /**
     * Display text only; nothing here parses it back into a date.
     */
    private String dateStr;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
