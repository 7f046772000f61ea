/*
 * Holds the filter parameters for the online box as mutable int fields with preset defaults, plus
 * one string. Each field is read and written through a plain getter and setter.
 */
package tv.brivato.android.main.wifi.onlineBox;

/**
 *参数
 * 
 */
public class OnlineFilterItem {
    // fmt=视频类型id（默认为4）
    private int fmt = 4;
    // area=地区id
    private int area = 0;
    /** 清晰度 */
    private int rs = 0;
    // type=排序方式
    private int type = 1;
    private int hot = 0;
    // yr=上映年份
    private int yr = 2015;
    // cate=类型id
    private int cate = 0;

    /**
     * Unlike the int fields, u has no default and stays null until setU is called.
     */
    private String u;

    public int getFmt() {
        return fmt;
    }

    public void setFmt(int fmt) {
        this.fmt = fmt;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getYr() {
        return yr;
    }

    public void setYr(int yr) {
        this.yr = yr;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }
}
