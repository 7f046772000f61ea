package tv.brivato.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class HtmlUtil {

    public static void updateImgTag(File file) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        String html = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = fis.read(buff)) > 0) {
                baos.write(buff, 0, len);
            }
            html = new String(baos.toByteArray());
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            close(fis);
            close(baos);
        }
        // A failed read leaves html null, so the file is never opened for writing and keeps its
        // contents.
        if (html == null) return;
        try {
            fos = new FileOutputStream(file, false);
            html = html.replaceAll("(?i)(<img[^<>]+)(img/[^<>'\"\\.]*\\.(jpg|gif))(['\"])([^<>]*>)",
                    "$1$2$4 onClick=\"javascript:window.location='native://$2'\" $5");
            fos.write(html.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }

    public static void updateImgTag(String fileName) {
        updateImgTag(new File(fileName));
    }

    /**
     * Accepts null and prints and swallows IOException, so each finally block can close its
     * streams independently.
     */
    private static void close(Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
