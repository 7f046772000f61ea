package tv.brivato.android.modules.storage;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One storage volume as the StorageManager sees it: the platform volume's fields read by
 * reflection (id, mount path, flags, state) plus the "ls -l" details of its mount point. The
 * app's files live below getDataPath(), i.e. the root path plus StorageManager.androidDirPath.
 */
public class StorageVolume implements Parcelable {

    /**
     * Builds instances through StorageVolume(Parcel), so the field order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new StorageVolumeCreator();

    private int storageId;
    // absolute path of the volume's mount point
    private String rootPath;
    private int descriptionId;
    private boolean primary;
    private boolean removable;
    private boolean emulated;
    private int mtpReserveSpace;
    private boolean allowMassStorage;
    private long maxFileSize;
    private String state;

    // from "ls -l" of the mount point
    private String permission;
    private String owner;
    private String group;
    private String date;
    private String time;
    private String lsBashName;

    StorageVolume() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    StorageVolume(Parcel in) {
        storageId = in.readInt();
        rootPath = in.readString();
        descriptionId = in.readInt();
        // Booleans travel as ints: 1 is written for true, and any non-zero value reads as true.
        primary = in.readInt() != 0;
        removable = in.readInt() != 0;
        emulated = in.readInt() != 0;
        mtpReserveSpace = in.readInt();
        allowMassStorage = in.readInt() != 0;
        maxFileSize = in.readLong();
        state = in.readString();
        permission = in.readString();
        owner = in.readString();
        group = in.readString();
        date = in.readString();
        time = in.readString();
        lsBashName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order, or any new field, must be made at the same position in
        // StorageVolume(Parcel).
        dest.writeInt(storageId);
        dest.writeString(rootPath);
        dest.writeInt(descriptionId);
        dest.writeInt(primary ? 1 : 0);
        dest.writeInt(removable ? 1 : 0);
        dest.writeInt(emulated ? 1 : 0);
        dest.writeInt(mtpReserveSpace);
        dest.writeInt(allowMassStorage ? 1 : 0);
        dest.writeLong(maxFileSize);
        dest.writeString(state);
        dest.writeString(permission);
        dest.writeString(owner);
        dest.writeString(group);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(lsBashName);
    }

    void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    /**
     * Sets the mount path from the platform's mPath, which is a File on newer platforms and a
     * String on older ones. null leaves the volume without a root path.
     */
    void setPath(Object path) {
        // A File gives its absolute path. A String, or any other type, is kept through toString()
        // as it stands.
        if (path instanceof File) {
            rootPath = ((File) path).getAbsolutePath();
        } else if (path != null) {
            rootPath = path.toString();
        } else {
            rootPath = null;
        }
    }

    /**
     * @return the absolute path of the volume's mount point, or null if unknown
     */
    public String getRootPath() {
        return rootPath;
    }

    /**
     * @return the mount point as the platform's getVolumeState expects it (the root path)
     */
    public String getMountPoint() {
        return rootPath;
    }

    /**
     * @return the app's files folder on this volume, e.g.
     * "/storage/sdcard1/Android/data/tv.brivato.android/files", or null without a root path
     */
    public String getDataPath() {
        // canRead, canWrite and accessDir rely on this null when there is no root path.
        if (rootPath == null) {
            return null;
        }
        return rootPath + File.separator + StorageManager.androidDirPath;
    }

    /**
     * @return the folder the app keeps its files in on this volume, the same as getDataPath()
     */
    public String getPath() {
        return getDataPath();
    }

    void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public boolean isPrimary() {
        return primary;
    }

    void setPrimary(boolean primary) {
        this.primary = primary;
    }

    void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isEmulated() {
        return emulated;
    }

    void setEmulated(boolean emulated) {
        this.emulated = emulated;
    }

    void setMtpReserveSpace(int mtpReserveSpace) {
        this.mtpReserveSpace = mtpReserveSpace;
    }

    void setAllowMassStorage(boolean allowMassStorage) {
        this.allowMassStorage = allowMassStorage;
    }

    /**
     * @return the largest file the volume's file system takes, 0 when there is no limit or it is
     * unknown
     */
    public long getMaxFileSize() {
        return maxFileSize;
    }

    void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * @return one of the Environment.MEDIA_* states, or null if unknown
     */
    public String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    void setPermission(String permission) {
        this.permission = permission;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    void setGroup(String group) {
        this.group = group;
    }

    void setDate(String date) {
        this.date = date;
    }

    void setTime(String time) {
        this.time = time;
    }

    void setLsBashName(String lsBashName) {
        this.lsBashName = lsBashName;
    }

    /**
     * @return true when mounted, read-write or read-only
     */
    public boolean isMounted() {
        // Read-only counts as mounted, so isMounted can be true while isWritable is false.
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * @return true when mounted read-write
     */
    public boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * @return true when mounted and the app's folder (or, before it exists, the mount point) can
     * be read
     */
    public boolean canRead() {
        File dir = accessDir();
        // On a volume where the app folder does not exist yet, the mount point's permissions stand
        // in for it.
        return isMounted() && dir != null && dir.canRead();
    }

    /**
     * @return true when mounted read-write and the app's folder (or, before it exists, the mount
     * point) can be written
     */
    public boolean canWrite() {
        File dir = accessDir();
        // This needs MEDIA_MOUNTED. A read-only mount fails here even if the directory reports
        // itself writable.
        return isWritable() && dir != null && dir.canWrite();
    }

    /**
     * Same as canRead(): the volume is mounted and its files can be read.
     */
    public boolean isAvailable() {
        return canRead();
    }

    /**
     * @return bytes usable by the app on this volume, 0 without a root path or when unmounted
     */
    public long getUsableSpace() {
        // Returns 0 instead of asking the file system about a path that is not mounted.
        if (rootPath == null || !isMounted()) {
            return 0;
        }
        return new File(rootPath).getUsableSpace();
    }

    /**
     * @return the volume's size in bytes, 0 without a root path or when unmounted
     */
    public long getTotalSpace() {
        if (rootPath == null || !isMounted()) {
            return 0;
        }
        // Same guard as getUsableSpace: no root path or unmounted gives 0.
        return new File(rootPath).getTotalSpace();
    }

    // the app's folder if it exists, else the mount point
    private File accessDir() {
        if (rootPath == null) {
            return null;
        }
        File dataDir = new File(getDataPath());
        // Falls back to the mount point until the app folder has been created.
        return dataDir.exists() ? dataDir : new File(rootPath);
    }

    @Override
    public String toString() {
        return "StorageVolume{" +
                "storageId=" + storageId +
                ", rootPath='" + rootPath + '\'' +
                ", descriptionId=" + descriptionId +
                ", primary=" + primary +
                ", removable=" + removable +
                ", emulated=" + emulated +
                ", mtpReserveSpace=" + mtpReserveSpace +
                ", allowMassStorage=" + allowMassStorage +
                ", maxFileSize=" + maxFileSize +
                ", state='" + state + '\'' +
                ", permission='" + permission + '\'' +
                ", owner='" + owner + '\'' +
                ", group='" + group + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", lsBashName='" + lsBashName + '\'' +
                '}';
    }
}
