/*
 * Holds one episode's state for the player list: its title and index, the available and selected
 * flags the adapters read when styling rows, playback progress and duration, a size taken from a
 * MovieEpisodeDto, and sources keyed by integer. next and previous link episodes into a chain, but
 * each setter sets only its own side, so callers must link both directions themselves.
 */
package tv.brivato.android.main.player.movie.adapter;

import java.util.HashMap;

import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.model.movie.MovieEpisodeDto;

public class Episode {
    private long size;
    private int index;
    private boolean available;
    private boolean selected;
    private int progress;
    private String title;
    /**
     * setSources stores the given map itself, so later changes by the caller show here.
     */
    private HashMap<Integer, PlayParams> sources;
    private int duration;
    private int rank;
    private int position;
    private boolean cached;
    private Episode next;
    private Episode previous;

    public HashMap<Integer, PlayParams> getSources() {
        return sources;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSources(HashMap<Integer, PlayParams> sources) {
        this.sources = sources;
    }

    public void setPrevious(Episode previous) {
        this.previous = previous;
    }

    /**
     * Copies the size from the DTO at call time; a null DTO throws.
     */
    public void setSize(MovieEpisodeDto mEpisode) {
        this.size = mEpisode.getSize();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNext(Episode next) {
        this.next = next;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAvailable(boolean ava) {
        available = ava;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Adds to the stored progress rather than replacing it: progress 30 plus addProgress(15) gives
     * 45; setProgress sets an absolute value.
     */
    public void addProgress(int position) {
        this.progress += position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return this.size;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getProgress() {
        return this.progress;
    }

    public Episode getPrevious() {
        return this.previous;
    }

    public Episode getNext() {
        return this.next;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public int getRank() {
        return rank;
    }

}
