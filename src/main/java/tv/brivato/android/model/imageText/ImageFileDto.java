package tv.brivato.android.model.imageText;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One image listed in a zip info: the file path inside the zip (its base name is the name under
 * the resource's img folder), the file path on the box ("local_file") used when shown online, and
 * the caption text.
 */
public class ImageFileDto {

    /**
     * Path inside the zip; its base name is the file name under the resource's img folder.
     */
    private String file;
    /**
     * Read and written under the JSON key "local_file" through the annotated accessors. A key
     * named "localFile" is not mapped to it.
     */
    private String localFile;
    private String brief;

    public String getFile() {
        return file;
    }

    /**
     * Bound to JSON key "local_file"; both accessors carry the name so reading and writing agree.
     */
    @JsonProperty("local_file")
    public String getLocalFile() {
        return localFile;
    }

    public String getBrief() {
        return brief;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @JsonProperty("local_file")
    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    @Override
    public String toString() {
        return "ImageFileDto{" +
                "file='" + file + '\'' +
                ", localFile='" + localFile + '\'' +
                ", brief='" + brief + '\'' +
                '}';
    }
}
