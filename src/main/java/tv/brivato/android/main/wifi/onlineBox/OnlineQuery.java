/*
 * Mutable holder for list query values that the listeners write on the fragment and
 * OnlineListLoader passes to fetchOnlineList. Defaults: page 0, tab 1, type, area, category and
 * order 0, and no keyword.
 */
package tv.brivato.android.main.wifi.onlineBox;

public class OnlineQuery {
    /**
     * No setter exists, so every query asks for 4 items per page.
     */
    private int pageSize = 4;
    private int pageIndex = 0;
    /**
     * Null until setKeyword is called.
     */
    private String keyword;
    private int typeId = 0;
    /**
     * Tab index starts at 1 while the other indices start at 0.
     */
    private int tabIndex = 1;
    private int areaIndex = 0;
    private int cateIndex = 0;
    private int orderIndex = 0;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    public int getPageIndex() {
        return pageIndex;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
    
    public int getTabIndex() {
        return this.tabIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public int getAreaIndex() {
        return this.areaIndex;
    }

    public void setCateIndex(int cateIndex) {
        this.cateIndex = cateIndex;
    }

    public int getCateIndex() {
        return this.cateIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getOrderIndex() {
        return this.orderIndex;
    }

    public String getKeyword() {
        return this.keyword;
    }

}
