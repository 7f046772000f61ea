/*
 * Extracts zip archives from a file or an open stream into a folder, refusing entries whose
 * resolved path falls outside it. It also gzip-compresses byte arrays in memory. Both unzip entry
 * points make the destination end with "/", then delegate to extractEntries and return its result.
 * isInsideDir provides the containment check through canonical paths.
 */
package tv.brivato.android.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tv.brivato.android.modules.log.DebugLog;

/**
 * zip解压缩
 */
public class ZipUtils {
  private static final String tag = ZipUtils.class.getSimpleName();

  /**
   * zip解压
   * 
   * @param unZipfile
   *            待解压缩的zip文件名
   * @param destPath
   *            解压目标文件夹
   * @return true：解压成功；false：解压失败
   */
  public synchronized static boolean unzipFile(String unZipfile, String destPath) {
    // Only this entry point is synchronized, so two file extractions never overlap, but a stream
    // extraction can run beside one. A null destPath or an unreadable zip file returns false.
    boolean ret = false;
    // 开始解压
    ZipInputStream inZip = null;
    DebugLog.debug(tag, "unZip,unZipfile=" + unZipfile + ",destPath=" + destPath);
    if (destPath != null) {
      try {
        // The trailing "/" lets entry names be appended directly, so "out" and "a/b.txt" give
        // "out/a/b.txt".
        if (!destPath.endsWith("/")) {
          destPath += "/";
        }
        inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(unZipfile)));
        // The result of extractEntries decides the return value.
        ret = extractEntries(inZip, destPath);
        inZip.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * zip流解压
   * 
   * @param unZipfileName
   *            待解压缩的zip文件名
   * @param destPath
   *            解压目标文件夹
   * @return true：解压成功；false：解压失败
   */
  public static boolean unzipAssetStream(String unZipfileName, String destPath, InputStream is) {
    boolean ret = false;

    // 开始解压
    ZipInputStream inZip = null;
    DebugLog
        .debug(tag, "unZipAssetFile,unZipfileName=" + unZipfileName + ",destPath=" + destPath);
    if (destPath != null) {
      try {
        if (!destPath.endsWith("/")) {
          destPath += "/";
        }
        inZip = new ZipInputStream(new BufferedInputStream(is));
        ret = extractEntries(inZip, destPath);
        // Closing inZip also closes the caller's stream is.
        inZip.close();
        DebugLog.debug(tag, "unZipAssetFile end,destPath=" + destPath);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /***
   * 从zip中提取文件
   * 
   * @param inZip
   *            zip输入流
   * @param destDirPath
   *            提取文件存放路径
   */
  static boolean extractEntries(ZipInputStream inZip, String destDirPath) {
    // Returns true only when every entry was processed to the end. Any exception stops at that
    // entry and gives false, and files already written stay in place.
    boolean ret = false;
    ZipEntry entry = null;
    String szName = "";// zip中item完整名

    String outZipItemName = "";// 解压的某个item绝对路径
    String zipItemDirName = "";// zip中某个item的目录全名
    String destFullDirPath = "";// 要解压的目标完整路径
    FileOutputStream outZipItem = null;
    byte[] buffer = new byte[4096];
    int len = 0;
    // The destination is created up front, so even an empty archive leaves it in place.
    File file = new File(destDirPath);
    if (!file.exists()) {
      file.mkdirs();
    }
    try {
      while ((entry = inZip.getNextEntry()) != null) {
        szName = entry.getName();
        // commons-lang3 trim strips leading and trailing spaces and control characters, so " a.txt
        // " is written as "a.txt".
        szName = org.apache.commons.lang3.StringUtils.trim(szName);
        destFullDirPath = org.apache.commons.lang3.StringUtils.trim(destDirPath);

        // An entry such as "../x" resolves outside the destination, so it is skipped and
        // extraction continues with the next entry.
        if (!isInsideDir(new File(destDirPath), new File(destFullDirPath + szName))) {
          DebugLog.debug(tag, "skip zip entry outside destPath, entry=" + entry.getName());
          inZip.closeEntry();
          continue;
        }

        if (!entry.isDirectory()) {
          outZipItemName = new File(destFullDirPath + szName).getAbsolutePath();
          outZipItem = null;

          // Parent folders are built from the absolute path, because file entries may arrive
          // before their folder entries or without them.
          int lineDex = outZipItemName.lastIndexOf(File.separator);
          if (lineDex != -1) {
            zipItemDirName = outZipItemName.substring(0, lineDex);
            file = new File(zipItemDirName);
            if (!file.exists()) {
              file.mkdirs();
            }
          }

          file = new File(outZipItemName);
          if (!file.exists()) {
            file.createNewFile();
          }
          // An existing file at this path is truncated and overwritten.
          outZipItem = new FileOutputStream(file);

          while ((len = inZip.read(buffer)) > 0) {
            outZipItem.write(buffer, 0, len);
          }

          outZipItem.flush();
          outZipItem.close();
        } else {
          file = new File(destFullDirPath + szName);
          file.mkdirs();
        }
        inZip.closeEntry();
      }
      ret = true;
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Canonical paths resolve "..", "." and symbolic links. The separator-terminated prefix stops a
   * sibling such as /data/out2/x from passing for base /data/out, while the folder itself counts
   * as inside.
   */
  private static boolean isInsideDir(File dir, File target) throws IOException {
    String base = dir.getCanonicalPath();
    String path = target.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return path.equals(base) || path.startsWith(prefix);
  }
  
  /**
   * Returns null for null input or a write failure. Otherwise it returns the complete GZIP stream,
   * because finish() writes the trailer before the bytes are taken.
   */
  public static final byte[] gzipCompress(byte[] data) {
    ByteArrayInputStream in = null;
    ByteArrayOutputStream out = null;
    GZIPOutputStream gzip = null;
    byte[] zippedData = null;
    if (data != null) {
      try {
        in = new ByteArrayInputStream(data);
        out = new ByteArrayOutputStream();
        gzip = new GZIPOutputStream(out);
        byte[] buff = new byte[4096];
        int n;
        while ((n = in.read(buff)) != -1) {
          gzip.write(buff, 0, n);
        }
        gzip.finish();
        zippedData = out.toByteArray();
      } catch (IOException e) {
        DebugLog.verbose(tag, e.toString(), e);
      } finally {
        try {
          if (gzip != null) {
            gzip.close();
            gzip = null;
          }
          if (out != null) {
            out.close();
            out = null;
          }
          if (in != null) {
            in.close();
            in = null;
          }
          if (gzip != null) {
            gzip.close();
            gzip = null;
          }
        } catch (IOException e) {
          DebugLog.verbose(tag, e.toString(), e);
        }
      }
    }
    return zippedData;
  }
}
