/*
 * Describes one shared file by absolute path, relative path, display name and byte size, and can
 * be serialized. Equality rests only on the absolute path, so equals and hashCode agree, and items
 * with one path but different sizes or names count as the same.
 */
package tv.brivato.android.modules.hotspot.action.share;

import java.io.Serializable;

public class FileItem implements Serializable {

    /**
     * Fixed so that serialized forms stay readable after the class changes.
     */
    private static final long serialVersionUID = -1229553402631856809L;
    private String absolutePath;
    private String relativePath;
    private String fileName;
    private long size;

    public FileItem() {
    }

    public FileItem(String absolutePath, String relativePath, String fileName, long size) {
        this.absolutePath = absolutePath;
        this.relativePath = relativePath;
        this.fileName = fileName;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || !(o instanceof FileItem)) {
            return false;
        }
        // Two items with null absolute paths are equal, and a null path never equals a non-null
        // one.
        if (null == absolutePath) {
            return null == ((FileItem) o).absolutePath;
        }
        return absolutePath.equals(((FileItem) o).absolutePath);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        // -1 stands for a null path. Changing absolutePath through its setter alters the hash, so
        // an item must not be changed while it is a key in a hash set or map.
        return null != absolutePath ? absolutePath.hashCode() : -1;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "absolutePath='" + absolutePath + '\'' +
                ", relativePath='" + relativePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", size=" + size +
                '}';
    }
}
