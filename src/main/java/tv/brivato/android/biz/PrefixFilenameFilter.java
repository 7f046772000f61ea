/*
 * Accepts a directory entry when it is an existing directory or when its name starts with any of
 * the given prefixes.
 */
package tv.brivato.android.biz;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {
    PrefixFilenameFilter(OilResourceBase oilResourceBase, String[] strings) {
        prefixes = strings;
    }

    @Override
    public boolean accept(File file, String filename) {
        File localfile = new File(file, filename);
        if (localfile.exists() && localfile.isDirectory()) {
            return true;
        }
        boolean flag = false;
        int i = 0;
        // Linear scan that stops at the first matching prefix; an empty prefix array lets only
        // directories through.
        do {
            if (i >= prefixes.length) {
                break;
            }
            if (filename.startsWith(prefixes[i])) {
                flag = true;
                break;
            }
            i++;
        } while (true);
        return flag;
    }

    private final String prefixes[];
}
