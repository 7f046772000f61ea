/*
 * Tracks byte counts, read time and formatted speed and remaining-time text for a whole batch of
 * transfers. Callers accumulate the counts through the add methods and clear everything with
 * reset. Only the four display strings cross a Parcel; Java serialization keeps every field.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TotalProgress implements Parcelable, Serializable {

    private long hasOilSize; // 已加油的文件大小
    private long totalSize; // 要加油的全部文件的总大小
    private long currentOilSize;        // 当前文件已经加油的部分
    /**
     * Time of the last progress read. No method here computes with it; it is only stored and
     * returned.
     */
    private long lastReadTime;
    String totalSpeedNum;
    String totalSpeedUnit;
    String totalSpeed;
    String remainTime;

    public TotalProgress() {
    }

    public String getRemainTime() {
        return remainTime;
    }

    /**
     * Takes an int, so each call adds at most Integer.MAX_VALUE bytes, while the running total is
     * a long.
     */
    public void addCurrentOilSize(int value) {
        this.currentOilSize += value;
    }

    public void setHasOilSize(long hasOilSize) {
        this.hasOilSize = hasOilSize;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getTotalSpeed() {
        return totalSpeed;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalSpeed(String totalSpeed) {
        this.totalSpeed = totalSpeed;
    }

    public long getHasOilSize() {
        return hasOilSize;
    }

    public void setCurrentOilSize(long currentOilSize) {
        this.currentOilSize = currentOilSize;
    }

    public void setTotalSpeedNum(String totalSpeedNum) {
        this.totalSpeedNum = totalSpeedNum;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public void setTotalSpeedUnit(String totalSpeedUnit) {
        this.totalSpeedUnit = totalSpeedUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCurrentOilSize() {
        return currentOilSize;
    }

    public void addHasOilSize(long size) {
        this.hasOilSize += size;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void addTotalSize(long len) {
        this.totalSize += len;
    }

    public String getTotalSpeedNum() {
        return totalSpeedNum;
    }

    public String getTotalSpeedUnit() {
        return totalSpeedUnit;
    }

    /**
     * Counts return to 0, and the strings become empty rather than null, so getters return ""
     * after a reset.
     */
    public void reset() {
        this.hasOilSize = 0;
        this.totalSize = 0;
        this.currentOilSize = 0;
        this.lastReadTime = 0;
        this.totalSpeedNum = "";
        this.totalSpeedUnit = "";
        this.totalSpeed = "";
        this.remainTime = "";
    }

    /**
     * Writes only the speed and remaining-time strings, in the order TotalProgressCreator reads
     * them. A copy built from the Parcel therefore has hasOilSize, totalSize, currentOilSize and
     * lastReadTime at 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalSpeedNum);
        dest.writeString(this.totalSpeedUnit);
        dest.writeString(this.totalSpeed);
        dest.writeString(this.remainTime);
    }

    public static final Creator<TotalProgress> CREATOR = new TotalProgressCreator();
}
