/*
 * Value holder for one online item: id, name, file, url, extra text and progress are set together
 * in the constructor. Afterwards only progress and extra can be changed, and no method here reads
 * name back.
 */
package tv.brivato.android.modules.oil.online;

import java.io.File;

public class OnlineItem {
    private int id;
    private String url;
    private String extra;
    private int progress;
    private String name;
    private File file;

    /**
     * The argument order differs from the field order: name and file come before url.
     */
    public OnlineItem(int id, String name, File file, String url, String extra, int progress) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.url = url;
        this.progress = progress;
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public String getExtra() {
        return extra;
    }
}
