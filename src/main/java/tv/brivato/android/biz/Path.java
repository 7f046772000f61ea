package tv.brivato.android.biz;

import java.io.File;

/**
 * The app's storage folders. getPath() gives the folder relative to its base, without a leading
 * separator: callers add File.separator in front when they hand it to the StorageManager (which
 * resolves it below a volume's data path) and join names with File.separator. The prefix folders
 * (SD_ROOT, LIB, DEFAULT_POSTER) end with a separator, because callers append the next part
 * directly, e.g. LIB + DEFAULT_POSTER + "3f/" gives "lib/poster/3f/".
 */
public enum Path {
    /** App folder at the root of the external storage, e.g. for the shared logo. */
    SD_ROOT("brivato", true),
    /** Library folder of the data path; posters live below it. */
    LIB("lib", true),
    /** Poster folder below LIB, split into 2-character MD5 subfolders. */
    DEFAULT_POSTER("poster", true),
    /** Movie and short-video files, one folder per resource id. */
    MP4("mp4", false),
    /** Image-text and image-album resources, one folder per id. */
    NEWS("news", false),
    /** Downloaded apps and their screenshots. */
    APP("app", false),
    /** Advertisement images. */
    AD("ad", false),
    /** Online play stream and cache files. */
    ONLINE("online", false),
    /** Local files shared over the hotspot. */
    LOCAL("local", false),
    /** P2P station folder. */
    P2P("p2p", false),
    /** HTTP cache folder, below "http". */
    CACHE("cache", false),
    /** Image-loader subfolder of the image cache directory. */
    IMAGES("images", false);

    private final String path;

    Path(String folder, boolean prefix) {
        // Only the prefix folders get a trailing separator: with "/" as separator LIB gives "lib/"
        // while MP4 stays "mp4".
        path = prefix ? folder + File.separator : folder;
    }

    /**
     * @return the folder relative to its base, with a trailing separator for the prefix folders
     */
    public String getPath() {
        // The value is fixed at construction.
        return path;
    }
}
