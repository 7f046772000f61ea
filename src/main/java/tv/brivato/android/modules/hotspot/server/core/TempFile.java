/*
 * Abstracts a temporary file that can be written through open, named and deleted.
 */
package tv.brivato.android.modules.hotspot.server.core;

import java.io.OutputStream;

public interface TempFile {
    void delete();

    String getName();

    OutputStream open();
}
