/*
 * Snapshot of one item's progress that can cross process boundaries through a Parcel or be
 * serialized, built either from a stored OilData record or from a live OilItem. Both paths turn
 * raw byte counts into display strings whose unit depends on the total size, and compute a
 * whole-number percent. The OilItem constructor and updateFromItem also derive a speed from the
 * item's tick counters and then reset them, so each call consumes the bytes counted since the
 * previous one. The flags isChecked, isDownloadable and waitingStatus stay local because
 * writeToParcel does not write them.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import tv.brivato.android.entities.db.OilData;

/**
 * 不是应用层Entity，而是跨进程传送的Entity
 */
public class OilEntry implements Parcelable, Serializable {
    /**
     * Keep this value unchanged, or entries serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = -286074853842734788L;
    /**
     * Android looks up this static field by name to rebuild entries from a Parcel; its reads have
     * to follow the exact order of writeToParcel.
     */
    public static final Creator<OilEntry> CREATOR = new OilEntryCreator();
    // itemId
    String id;
    int role;
    String title;
    // 电视剧/动漫剧集
    int episode;

    String resourceId;

    /**
     * 已下载大小
     */
    String downloadSize;
    /**
     * 视频/文件总大小
     */
    String totalSize;
    /**
     * 进度
     */
    int percent;
    /**
     * Formatted rate such as "1000KB/s"; it stays null when built from OilData or from an item
     * with no earlier tick, and is empty when the OilItem constructor measures a zero rate.
     */
    String speed;
    private boolean isChecked;
    // Editor ID
    int editorId;
    String defaultEditorName;
    // 下载类型
    int oilType;

    String oilResource;

    int status;
    long cTime;

    /**
     * Starts true whichever constructor runs, and changes only through setDownloadable.
     */
    private boolean isDownloadable = true;

    int errorCode;

    private int waitingStatus;

    public OilEntry() {
    }

    /**
     * Copies identity fields and formats sizes from a stored record; speed is left null because
     * this path reads no tick data.
     */
    public OilEntry(OilData line) {
        this.id = line.getId();
        this.role = line.getRole();
        this.title = line.getTitle();
        this.episode = line.getEpisode();
        this.cTime = line.getcTime();
        this.resourceId = line.getResourceId();

        // Unit and precision depend on totalSize alone: below 1 MiB whole KB, below 10 MiB
        // two-decimal MB, below 100 MiB one-decimal MB, below 1 GiB whole MB, otherwise
        // two-decimal GB. downloadSize uses the same unit without a suffix, so a total of
        // 5,242,880 with 1,048,576 done gives "5.00MB" and "1.00".
        if (line.getTotalSize() < 1048576L) {
            this.downloadSize = "" + (int) (line.getHasOilSize() * 1F / 1024);
            this.totalSize = (int) (line.getTotalSize() * 1F / 1024) + "KB";
        } else if (line.getTotalSize() < 10 * 1048576L) {
            this.downloadSize =
                    String.format("%.2f", line.getHasOilSize() * 1F / 1048576);
            this.totalSize =
                    String.format("%.2fMB", line.getTotalSize() * 1F / 1048576);
        } else if (line.getTotalSize() < 100 * 1048576L) {
            this.downloadSize =
                    String.format("%.1f", line.getHasOilSize() * 1F / 1048576);
            this.totalSize =
                    String.format("%.1fMB", line.getTotalSize() * 1F / 1048576);
        } else if (line.getTotalSize() < 1024 * 1048576L) {
            this.downloadSize = "" + (int) (line.getHasOilSize() * 1F / 1048576);
            this.totalSize = (int) (line.getTotalSize() * 1F / 1048576) + "MB";
        } else {
            this.downloadSize = String.format("%.2f", line.getHasOilSize() * 1F / 1073741824);
            this.totalSize = String.format("%.2fGB", line.getTotalSize() * 1F / 1073741824);
        }

        // Left at 0 when the total is zero; otherwise the value is truncated toward zero, so 999
        // of 1000 bytes shows 99, not 100.
        if (line.getTotalSize() != 0L)
            this.percent = (int) (line.getHasOilSize() * 1F / line.getTotalSize() * 100);
        this.oilType = line.getOilType();
        this.oilResource = line.getOilResource();
        this.status = line.getStatus();
        this.errorCode = line.getErrorCode();
    }

    /**
     * Reads the live item and changes it: negative byte counters are clamped to 0 first, and the
     * tick window is restarted at the end.
     */
    public OilEntry(OilItem item) {
        if (item.getHasOilSize() < 0L) {
            item.setHasOilSize(0L);
        }
        if (item.getTickBytes() < 0L) {
            item.setTickBytes(0L);
        }
        id = item.getId();
        role = item.getRole();
        title = item.getTitle();
        episode = item.getEpisode();
        cTime = item.getCTime();
        resourceId = item.getResourceId();
        errorCode = item.getErrorCode();

        // Same size tiers as the OilData constructor.
        if (item.getTotalSize() < 1048576L) {
            this.downloadSize = "" + (int) (item.getHasOilSize() * 1F / 1024);
            this.totalSize = (int) (item.getTotalSize() * 1F / 1024) + "KB";
        } else if (item.getTotalSize() < 10 * 1048576L) {
            this.downloadSize =
                    String.format("%.2f", item.getHasOilSize() * 1F / 1048576);
            this.totalSize =
                    String.format("%.2fMB", item.getTotalSize() * 1F / 1048576);
        } else if (item.getTotalSize() < 100 * 1048576L) {
            this.downloadSize =
                    String.format("%.1f", item.getHasOilSize() * 1F / 1048576);
            this.totalSize =
                    String.format("%.1fMB", item.getTotalSize() * 1F / 1048576);
        } else if (item.getTotalSize() < 1024 * 1048576L) {
            this.downloadSize = "" + (int) (item.getHasOilSize() * 1F / 1048576);
            this.totalSize = (int) (item.getTotalSize() * 1F / 1048576) + "MB";
        } else {
            this.downloadSize = String.format("%.2f", item.getHasOilSize() * 1F / 1073741824);
            this.totalSize = String.format("%.2fGB", item.getTotalSize() * 1F / 1073741824);
        }

        if (item.getTotalSize() != 0L)
            percent = (int) (item.getHasOilSize() * 1F / item.getTotalSize() * 100);
        this.oilType = item.getOilType();
        this.oilResource = item.getOilResource();
        this.status = item.getStatus();

        long currentTime = System.currentTimeMillis();
        // A tickTime of 0 means no window has started yet, so no rate can be measured.
        if (item.getTickTime() != 0L) {
            // Bytes in the window times 1000, divided by the elapsed milliseconds, gives bytes per
            // second; Math.max keeps the divisor at least 1 when two calls land in the same
            // millisecond. For example, 512,000 bytes over 500 ms gives 1,024,000, which is below
            // 1,048,576 and prints as "1000KB/s".
            int speed1 = (int) (item.getTickBytes() * 1000L / Math.max(1L, currentTime - item.getTickTime()));
            // A zero rate shows as an empty string here, while updateFromItem prints "0KB/s" for
            // the same case.
            if (speed1 == 0L) {
                this.speed = "";
            } else if (speed1 < 1048576) {
                this.speed = speed1 / 1024 + "KB/s";
            } else if (speed1 < 10 * 1048576) {
                this.speed = String.format("%.2fMB/s", speed1 * 1F / 1048576);
            } else {
                this.speed = String.format("%.1fMB/s", speed1 * 1F / 1048576);
            }
            // Restarting the window here means the next reading counts only bytes added after this
            // moment.
            item.setTickTime(currentTime);
            item.setTickBytes(0L);
        } else {
            item.setTickTime(currentTime);
            item.setTickBytes(0L);
        }
    }

    public String getId() {
        return id;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes only the progress fields from other; id, title, totalSize, type and resource stay as
     * they were.
     */
    public void copyProgressFrom(OilEntry other) {
        downloadSize = other.getDownloadSize();
        percent = other.getPercent();
        speed = other.getSpeed();
        status = other.getStatus();
        errorCode = other.getErrorCode();
    }

    /**
     * Refreshes this entry in place from a live item using the same clamping, size tiers, percent
     * and speed rules as the OilItem constructor, and likewise resets the item's tick window;
     * identity, title, episode, type and resource are not touched.
     */
    public void updateFromItem(OilItem item) {
        if (item.getHasOilSize() < 0L) {
            item.setHasOilSize(0L);
        }
        if (item.getTickBytes() < 0L) {
            item.setTickBytes(0L);
        }
        {
            if (item.getTotalSize() < 1048576L) {
                downloadSize = "" + (int) (item.getHasOilSize() * 1F / 1024);
                totalSize = (int) (item.getTotalSize() * 1F / 1024) + "KB";
            } else if (item.getTotalSize() < 10 * 1048576L) {
                downloadSize =
                        String.format("%.2f", item.getHasOilSize() * 1F / 1048576);
                totalSize =
                        String.format("%.2fMB", item.getTotalSize() * 1F / 1048576);
            } else if (item.getTotalSize() < 100 * 1048576L) {
                downloadSize =
                        String.format("%.1f", item.getHasOilSize() * 1F / 1048576);
                totalSize =
                        String.format("%.1fMB", item.getTotalSize() * 1F / 1048576);
            } else if (item.getTotalSize() < 1024 * 1048576L) {
                downloadSize = "" + (int) (item.getHasOilSize() * 1F / 1048576);
                totalSize = (int) (item.getTotalSize() * 1F / 1048576) + "MB";
            } else {
                downloadSize = String.format("%.2f", item.getHasOilSize() * 1F / 1073741824);
                totalSize = String.format("%.2fGB", item.getTotalSize() * 1F / 1073741824);
            }

            // Percent keeps its previous value when the total is zero, since nothing resets it
            // here.
            if (item.getTotalSize() != 0L)
                percent = (int) (item.getHasOilSize() * 1F / item.getTotalSize() * 100);
            status = item.getStatus();
            errorCode = item.getErrorCode();

            long currentTime = System.currentTimeMillis();
            if (item.getTickTime() != 0L) {
                int speed1 = (int) (item.getTickBytes() * 1000L / Math.max(1L, currentTime - item.getTickTime()));
                // Same rate tiers as the constructor: 2,097,152 bytes in 1000 ms give "2.00MB/s".
                if (speed1 < 1048576) {
                    speed = speed1 / 1024 + "KB/s";
                } else if (speed1 < 10 * 1048576) {
                    speed = String.format("%.2fMB/s", speed1 * 1F / 1048576);
                } else {
                    speed = String.format("%.1fMB/s", speed1 * 1F / 1048576);
                }
                item.setTickTime(currentTime);
                item.setTickBytes(0L);
            } else {
                item.setTickTime(currentTime);
                item.setTickBytes(0L);
            }
        }
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setWaitingStatus(int waitingStatus) {
        this.waitingStatus = waitingStatus;
    }

    public void setOilResource(String oilResource) {
        this.oilResource = oilResource;
    }

    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getPercent() {
        return percent;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSpeed() {
        return speed;
    }

    public int getOilType() {
        return oilType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Hashes the id alone, so id must be non-null before the entry is hashed; equals is inherited,
     * so entries still compare by identity.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public long getCTime() {
        return cTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getEpisode() {
        return episode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getWaitingStatus() {
        return waitingStatus;
    }

    /**
     * Debug text that leaves out episode, oilResource, cTime, resourceId and errorCode.
     */
    @Override
    public String toString() {
        return "OilEntry{" +
                "id='" + id + '\'' +
                ", role=" + role +
                ", title='" + title + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalSize=" + totalSize +
                ", percent=" + percent +
                ", speed=" + speed +
                ", editorId=" + editorId +
                ", defaultEditorName='" + defaultEditorName + '\'' +
                ", oilType=" + oilType +
                ", status=" + status +
                '}';
    }

    /**
     * Writes sixteen values in this fixed order, which the reader must mirror exactly; a new field
     * has to go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(role);
        dest.writeString(title);
        dest.writeInt(episode);
        dest.writeString(downloadSize);
        dest.writeString(totalSize);
        dest.writeInt(percent);
        dest.writeString(speed);
        dest.writeInt(editorId);
        dest.writeString(defaultEditorName);
        dest.writeInt(oilType);
        dest.writeString(oilResource);
        dest.writeInt(status);
        dest.writeLong(cTime);
        dest.writeString(resourceId);
        dest.writeInt(errorCode);
    }

}
