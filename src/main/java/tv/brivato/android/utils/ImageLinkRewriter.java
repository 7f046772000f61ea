package tv.brivato.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLinkRewriter {

  public static void rewriteImageLinks(File file) {
    String content = null;
    FileInputStream in = null;
    ByteArrayOutputStream out = null;
    try {
      in = new FileInputStream(file);
      out = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len = 0;
      while ((len = in.read(buff)) > 0) {
        out.write(buff, 0, len);
      }
      // Bytes are decoded with the platform default charset; the rewritten text is written back as
      // UTF-8.
      content = new String(out.toByteArray());
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(in);
      closeQuietly(out);
    }
    if (content == null) {
      return;
    }
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(file, false);
      // every local jpg/gif <img> tag gets an onClick that opens the image through native://
      os.write(content
          .replaceAll("(?i)(<img[^<>]+)(img/[^<>'\"\\.]*\\.(jpg|gif))(['\"])([^<>]*>)",
              "$1$2$4 onClick=\"javascript:window.location='native://$2'\" $5")
          .getBytes("UTF-8"));
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(os);
    }
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
