package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

import tv.brivato.android.biz.Path;
import tv.brivato.android.dao.localfile.LocalFileDao;

/**
 * A file or folder of the phone that the user put on the local-file list to share over the
 * hotspot, or a file received that way. Rows are looked up by filePath; add and selected are only
 * screen state and are not stored.
 */
@DatabaseTable(daoClass = LocalFileDao.class)
public class LocalFile extends Resource implements Comparable<LocalFile> {

    @DatabaseField
    private String fileName;
    /**
     * Indexed but not unique, so look for an existing row with this path before adding one.
     */
    @DatabaseField(index = true)
    private String filePath;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private String mimeType;
    /**
     * Last change of the file, or the time it was put on the list, in milliseconds.
     */
    @DatabaseField
    private long modifiedDate;
    /**
     * Number of visible entries when this is a folder.
     */
    @DatabaseField
    private int count;
    @DatabaseField
    private boolean dir;

    /**
     * True when a row for this path already exists.
     */
    private boolean add;
    private boolean selected;

    /**
     * Newest first by modifiedDate; equal dates fall back to the file name, ignoring case.
     */
    @Override
    public int compareTo(LocalFile another) {
        // Compares instead of subtracting, because the difference of two millisecond times would
        // not fit the int result.
        if (modifiedDate != another.modifiedDate) {
            return modifiedDate > another.modifiedDate ? -1 : 1;
        }
        // A null name counts as empty, so it sorts before named files with the same date.
        String name = fileName == null ? "" : fileName;
        String otherName = another.fileName == null ? "" : another.fileName;
        return name.compareToIgnoreCase(otherName);
    }

    public int getCount() {
        return count;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    @JsonIgnore
    public boolean isAdd() {
        return add;
    }

    public boolean isDir() {
        return dir;
    }

    @JsonIgnore
    public boolean isSelected() {
        return selected;
    }

    /**
     * True for a file received over the hotspot: those are written to local/&lt;id&gt;/&lt;name&gt; in
     * the app's storage, while a file the user only put on the list stays where it was. Only
     * received files are removed from disk when their row is deleted.
     */
    @JsonIgnore
    public boolean isTransfer() {
        // Without a path or an id, the file counts as one the user only listed.
        if (filePath == null || getId() == null) {
            return false;
        }
        File parent = new File(filePath).getParentFile();
        // Example: id 42 with path .../local/42/clip.mp4 is a transfer. Id 42 with
        // .../Download/clip.mp4 is not.
        if (parent == null || !getId().equals(parent.getName())) {
            return false;
        }
        File root = parent.getParentFile();
        // Only the grandparent folder's name is compared with Path.LOCAL, not its full location.
        return root != null && Path.LOCAL.getPath().equals(root.getName());
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
