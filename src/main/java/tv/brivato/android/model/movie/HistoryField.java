/*
 * Pairs two int values, episode and history, settable at construction or later.
 */
package tv.brivato.android.model.movie;

public class HistoryField {
    private int episode;
    private int history;

    /**
     * Leaves both values at 0, for callers that build the object first and fill it through the
     * setters.
     */
    public HistoryField() {
        super();
    }

    public HistoryField(int episode, int history) {
        super();
        this.episode = episode;
        this.history = history;
    }

    public int getEpisode() {
        return episode;
    }

    public int getHistory() {
        return history;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setHistory(int history) {
        this.history = history;
    }
}
