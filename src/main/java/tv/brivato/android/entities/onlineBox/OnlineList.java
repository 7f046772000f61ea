package tv.brivato.android.entities.onlineBox;

import java.util.List;

/**
 * One page of the online box list: the resources and the index of the next page. A next of 0
 * means there are no more pages, and the loader then gets an empty list with null data.
 */
public class OnlineList {
    private int next;
    /**
     * Stays null when the JSON has no "data" key; check it before iterating.
     */
    private List<OnlineResource> data;

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public List<OnlineResource> getData() {
        return data;
    }

    public void setData(List<OnlineResource> data) {
        this.data = data;
    }
}
