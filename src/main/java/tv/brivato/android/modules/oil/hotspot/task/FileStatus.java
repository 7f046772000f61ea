/*
 * Pairs a file with an FStatus value; both fields are public and mutable, and toString prints both
 * for logging.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import java.io.File;

public class FileStatus {
    /**
     * 类型{@code File}
     *
     * @see File
     */
    public File file;
    public FStatus status;

    @Override
    public String toString() {
        return "FileStatus{" +
                "file=" + file +
                ", status=" + status +
                '}';
    }
}
