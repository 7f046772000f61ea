package tv.brivato.android.modules.storage;

import java.io.File;

/**
 * Result of a StorageManager lookup or create: the resolved file on one of the storage volumes
 * plus whether it was found (lookup) or its location could be prepared (create). For a prepared
 * file the parent directories exist but the file itself may not be written yet, so exists()
 * reports the resolution, not File.exists(). A failed lookup still carries a file (the bare
 * relative path) or null when no path was given.
 */
public class JFile {
    private final boolean exists;
    private final File file;

    public JFile(boolean exists, File file) {
        this.exists = exists;
        this.file = file;
    }

    /**
     * @return true when the file was found on a volume or its location was prepared
     */
    public boolean exists() {
        return exists;
    }

    /**
     * @return the resolved file, possibly null when the lookup had no path
     */
    public File getFile() {
        return file;
    }

    /**
     * @return true when the file was resolved and there is a file to use
     */
    public boolean isValid() {
        // A failed lookup can carry a file with exists false, so both must hold.
        return exists && file != null;
    }

    /**
     * Same check as isValid(): resolved and backed by a file.
     */
    public boolean isAvailable() {
        // Kept as a second name for isValid(). Both give the same answer.
        return isValid();
    }

    @Override
    public String toString() {
        // Null-safe, because a lookup without a path has no file.
        return "JFile{" +
                "exists=" + exists +
                ", file=" + (file != null ? file.getAbsolutePath() : null) +
                '}';
    }
}
