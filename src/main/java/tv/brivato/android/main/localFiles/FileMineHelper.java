package tv.brivato.android.main.localFiles;

import java.io.File;
import java.util.HashMap;

import tv.brivato.android.modules.log.DebugLog;

public class FileMineHelper {

    private static HashMap<String, String> mimeTypes = new HashMap<String, String>();

    static {
        putMimeType("", "");
        putMimeType(".3gp", "video/3gpp");
        putMimeType(".apk", "application/vnd.android.package-archive");
        putMimeType(".asf", "video/x-ms-asf");
        putMimeType(".avi", "video/x-msvideo");
        putMimeType(".bin", "application/octet-stream");
        putMimeType(".bmp", "image/bmp");
        putMimeType(".c", "text/plain");
        putMimeType(".class", "application/octet-stream");
        putMimeType(".conf", "text/plain");
        putMimeType(".cpp", "text/plain");
        putMimeType(".doc", "application/msword");
        putMimeType(".exe", "application/octet-stream");
        putMimeType(".gif", "image/gif");
        putMimeType(".gtar", "application/x-gtar");
        putMimeType(".gz", "application/x-gzip");
        putMimeType(".h", "text/plain");
        putMimeType(".htm", "text/html");
        putMimeType(".html", "text/html");
        putMimeType(".jar", "application/java-archive");
        putMimeType(".java", "text/plain");
        putMimeType(".jpeg", "image/jpeg");
        putMimeType(".jpg", "image/jpeg");
        putMimeType(".js", "application/x-javascript");
        putMimeType(".log", "text/plain");
        putMimeType(".m3u", "audio/x-mpegurl");
        putMimeType(".m4a", "audio/mp4a-latm");
        putMimeType(".m4b", "audio/mp4a-latm");
        putMimeType(".m4p", "audio/mp4a-latm");
        putMimeType(".m4u", "video/vnd.mpegurl");
        putMimeType(".m4v", "video/x-m4v");
        putMimeType(".mov", "video/quicktime");
        putMimeType(".mp2", "audio/x-mpeg");
        putMimeType(".mp3", "audio/x-mpeg");
        putMimeType(".mp4", "video/mp4");
        putMimeType(".mpc", "application/vnd.mpohun.certificate");
        putMimeType(".mpe", "video/mpeg");
        putMimeType(".mpeg", "video/mpeg");
        putMimeType(".mpg", "video/mpeg");
        putMimeType(".mpg4", "video/mp4");
        putMimeType(".mpga", "audio/mpeg");
        putMimeType(".msg", "application/vnd.ms-outlook");
        putMimeType(".ogg", "audio/ogg");
        putMimeType(".pdf", "application/pdf");
        putMimeType(".png", "image/png");
        putMimeType(".pps", "application/vnd.ms-powerpoint");
        putMimeType(".ppt", "application/vnd.ms-powerpoint");
        putMimeType(".prop", "text/plain");
        putMimeType(".rar", "application/x-rar-compressed");
        putMimeType(".rc", "text/plain");
        putMimeType(".rmvb", "audio/x-pn-realaudio");
        putMimeType(".rtf", "application/rtf");
        putMimeType(".sh", "text/plain");
        putMimeType(".tar", "application/x-tar");
        putMimeType(".tgz", "application/x-compressed");
        putMimeType(".txt", "text/plain");
        putMimeType(".wav", "audio/x-wav");
        putMimeType(".wma", "audio/x-ms-wma");
        putMimeType(".wmv", "audio/x-ms-wmv");
        putMimeType(".wps", "application/vnd.ms-works");
        putMimeType(".xml", "text/plain");
        putMimeType(".z", "application/x-compress");
        putMimeType(".zip", "application/zip");
        putMimeType("", "*/*");
    }

    public static String getMimeType(File myFile) {
        String mimeType = "*/*";
        // Only the last path segment is examined, so the folder part of the path never affects the
        // result.
        String fName = myFile.getName();
        // The last dot wins, so "backup.tar.gz" yields ".gz" and maps to application/x-gzip, not
        // to the tar type.
        int dotIndex = fName.lastIndexOf(".");

        // Names with no dot, such as "README", get the generic type.
        if (dotIndex < 0) {
            return mimeType;
        }
        // The extension keeps its leading dot so it matches the table keys. Lower-casing makes
        // "PHOTO.JPG" give ".jpg" and so image/jpeg; a name ending in a dot gives ".", which is
        // not in the table.
        String end = fName
                .substring(dotIndex, fName.length()).toLowerCase();
        if (end.equals("")) {
            return mimeType;
        }

        // A hidden name such as ".profile" has its dot at index 0, so the whole name is looked up,
        // and it misses unless the whole name is itself a listed extension such as ".txt".
        mimeType = mimeTypes.get(end);
        DebugLog.verbose("LocalFileHelper","file mine type = "+mimeType);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        return mimeType;
    }

    private static void putMimeType(String ext, String mimeType) {
        mimeTypes.put(ext, mimeType);
    }
}
