/*
 * Package-private holder pairing a directory with a relative path string, both set by its
 * constructor.
 */
package tv.brivato.android.utils;

import java.io.File;

class DirEntry {
    File directory;

    String relativePath;

    DirEntry(File directory, String relativePath) {
        this.directory = directory;
        this.relativePath = relativePath;
    }
}
