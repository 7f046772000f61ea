/*
 * Runs ZipUtils on archives built in a temporary folder. unzipFile must extract files, nested
 * paths and directory entries, skip an entry that climbs out of the destination, and return false
 * for a missing archive or a null destination. gzipCompress must produce a stream that
 * GZIPInputStream reads back whole, and must return null for null input. The put and read helpers
 * use UTF-8, so contents compare as strings.
 */
package tv.brivato.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void put(ZipOutputStream zip, String name, String content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipsEntriesIntoDestinationCreatingParentsAndSkippingEscapes() throws Exception {
        File archive = tmp.newFile("pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            put(zip, "top.txt", "top");
            put(zip, "sub/dir/a.txt", "nested");
            // A name ending in '/' is a directory entry with no data, and the test expects a real
            // directory to be created for it.
            zip.putNextEntry(new ZipEntry("empty/"));
            zip.closeEntry();
            // "../evil.txt" would resolve to the temporary root beside "out"; the test asserts
            // that nothing is written there.
            put(zip, "../evil.txt", "evil");
        }
        // "out" does not exist yet, so unzipFile is expected to create the destination itself.
        File dest = new File(tmp.getRoot(), "out");

        // Success is still expected even though the escaping entry is skipped.
        assertTrue(ZipUtils.unzipFile(archive.getPath(), dest.getPath()));

        assertEquals("top", read(new File(dest, "top.txt")));
        assertEquals("nested", read(new File(dest, "sub/dir/a.txt")));
        assertTrue(new File(dest, "empty").isDirectory());
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void missingArchiveOrDestinationFails() {
        assertFalse(ZipUtils.unzipFile(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath()));
        // A null destination must give false rather than throw.
        assertFalse(ZipUtils.unzipFile(new File(tmp.getRoot(), "none.zip").getPath(), null));
    }

    @Test
    public void gzipCompressProducesCompleteGzipStream() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            // i % 251 repeats every 251 bytes, which makes the data compressible and keeps it out
            // of step with byte wrap-around at 256.
            data[i] = (byte) (i % 251);
        }

        byte[] zipped = ZipUtils.gzipCompress(data);

        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            // GZIPInputStream fails on a stream with no trailer, so reading back every byte shows
            // that the compressor finished the stream.
            assertArrayEquals(data, in.readAllBytes());
        }
        assertNull(ZipUtils.gzipCompress(null));
    }
}
