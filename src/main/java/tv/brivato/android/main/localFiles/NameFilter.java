/*
 * Filters file names for searches by accepting a name that contains the keyword, ignoring case, so
 * keyword "Mov" accepts "holiday_movie.mp4".
 */
package tv.brivato.android.main.localFiles;

import java.io.File;
import java.io.FilenameFilter;

public class NameFilter implements FilenameFilter {
    private String keyword;

    public NameFilter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean accept(File file, String filename) {
        return filename.toLowerCase().contains(keyword.toLowerCase());
    }
}
