/*
 * Runs LoggerSaveService and then LoggerUploadService on one record, calling onHandleIntent
 * directly so each finishes before the next starts. ProxiedHost collects the upload. The test cuts
 * the gzip body out of the single multipart post and unpacks it. It expects the record followed by
 * a 16-hex-digit _sign and CRLF. After the upload, the same text is in jyz.back.b and
 * jyz.sending.b is gone.
 */
package tv.brivato.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import tv.brivato.android.ProxiedHost;

@RunWith(RobolectricTestRunner.class)
public class LoggerUploadServiceTest {

    @Test
    public void savedRecordIsSignedThroughSecureAndUploadedAsPlainText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Try-with-resources closes the host even when an assertion fails.
        try (ProxiedHost host = new ProxiedHost()) {
            Intent record = new Intent(app, LoggerSaveService.class)
                    .putExtra("data", "act=search&kw=star").putExtra("time", 1700000000L);
            // The record must be saved before the upload service reads it, which is why the two
            // calls run in this order.
            Robolectric.buildService(LoggerSaveService.class, record).create().get().onHandleIntent(record);
            Intent upload = new Intent(app, LoggerUploadService.class).putExtra("isAlarmRunning", true);
            Robolectric.buildService(LoggerUploadService.class, upload).create().get().onHandleIntent(upload);

            // Exactly one post: the single saved record goes out in one upload.
            assertEquals(1, host.posts.size());
            // ISO-8859-1 maps each byte to one char and back, so the gzip bytes survive substring
            // and getBytes unchanged.
            String part = new String(host.posts.get(0), StandardCharsets.ISO_8859_1);
            // The part's body begins after the first blank line ("\r\n\r\n"), and the +4 skips
            // those four characters.
            int start = part.indexOf("\r\n\r\n") + 4;
            // The body ends where the closing boundary "\r\n--******--" begins.
            byte[] gzip = part.substring(start, part.lastIndexOf("\r\n--******--")).getBytes(StandardCharsets.ISO_8859_1);
            String logs = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
            // For example, "act=search&kw=star&_sign=0123456789abcdef\r\n" matches; an uppercase
            // hex digit or a missing CRLF does not.
            assertTrue(logs, logs.matches("act=search&kw=star&_sign=[0-9a-f]{16}\r\n"));
            // The uploaded text is also kept in jyz.back.b, and it must match byte for byte.
            assertEquals(logs, FileUtils.readFileToString(new File(app.getFilesDir(), "jyz.back.b"), StandardCharsets.UTF_8));
            assertFalse(new File(app.getFilesDir(), "jyz.sending.b").exists());
        }
    }
}
