/*
 * Creates temporary files, which can fail with IOException, and offers clear to discard them.
 */
package tv.brivato.android.modules.hotspot.server.core;

import java.io.IOException;

public interface TempFileManager {
    void clear();

    TempFile createTempFile() throws IOException;
}
