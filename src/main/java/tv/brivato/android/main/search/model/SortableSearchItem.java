/*
 * Data holder for a search item that sorts by time ascending and, on equal times, by title in
 * String order.
 */
package tv.brivato.android.main.search.model;

public class SortableSearchItem implements Comparable {
    private long time;
    private String thumbnail;
    private boolean selected;
    private String title;
    private String id;
    
    public SortableSearchItem() {

    }

    // 按时间排序，时间相同时按标题排序
    public int compareItems(SortableSearchItem another) {
        // For example, times 5 and 7 give -1. Equal times with titles "a" and "b" give the
        // negative result of "a".compareTo("b"). The title must be non-null when times tie.
        if (getTime() < another.getTime()) {
            return -1;
        } else if (getTime() > another.getTime()) {
            return 1;
        } 
        else if(getTime() == another.getTime()){
            return getTitle().compareTo(another.getTitle());
        }else {
            return 0;
        }
    }
    
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(Object another) {
        // Raw Comparable, so comparing with an object of any other type throws ClassCastException.
        SortableSearchItem anotherItem = (SortableSearchItem) another;
        return compareItems(anotherItem);
    }
    
}
