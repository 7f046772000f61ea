/*
 * Serves this app's APK file for download over HTTP, with support for single byte ranges and ETag
 * revalidation. respond refuses any path that is not the APK found by ResourceShare. serveFile
 * then picks a 200, 206, 304 or 416 reply, which respond marks as an attachment and gives a
 * callback that only logs start and success.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import tv.brivato.android.modules.hotspot.server.core.ResponseCallback;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class ApkRespond extends BaseRespond {

    final String TAG = ApkRespond.class.getSimpleName();

    private ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void responseFailure() {
        }

        @Override
        public void responseStart() {
            DebugLog.debug(TAG, "responseStart");
        }

        @Override
        public void responseSuccess() {
            DebugLog.debug(TAG, "responseSuccess");
        }
    };

    private Response serveFile(String uri, Map<String, String> header, File file, String mime, BaseAction action) {
        DebugLog.debug(TAG, "serveFile,uri=" + uri + ",header=" + header + ",file=" + file.getAbsolutePath() + ",mime=" + mime);
        Response res;
        // The ETag is the hex hash of path, modification time and length joined as text, so it
        // changes whenever the file is rewritten or resized.
        try {
            // Calculate etag
            String etag = Integer
                    .toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());

            // Support (simple) skipping:
            long startFrom = 0;
            long endAt = -1;
            String range = header.get("range");
            DebugLog.debug(TAG, "serveFile,(null==range)=" + (null == range) + ",etag=" + etag);
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    // For bytes=100-199, splitting at the dash gives startFrom 100 and endAt 199.
                    // For bytes=100- the end text is empty, so parsing it throws after startFrom
                    // is already 100, and endAt stays -1. For bytes=-500 the dash is at index 0,
                    // so nothing is parsed and the range starts at byte 0.
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                        DebugLog.error(TAG, "serveFile", ignored);
                    }
                }
            }

            // Change return code and add Content-Range header when skipping is
            // requested
            final long fileLen = file.length();

            DebugLog.debug(TAG, "serveFile,startFrom=" + startFrom + ",endAt=" + endAt + ",fileLen=" + fileLen);

            // A Range header without the bytes= prefix still lands here with startFrom 0 and endAt
            // -1, so the whole file is sent as a 206.
            if (null != range && startFrom >= 0) {
                // A start at or past the end, such as 1000 for a 1000-byte file, gets a 416 with
                // an empty body.
                if (startFrom >= fileLen) {
                    res = action.createResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", etag);
                } else {
                    // An open or too-large end is clamped to the last byte: for a 1000-byte file,
                    // bytes=100- serves 100-999, which is 900 bytes.
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    long newLen = endAt - startFrom + 1;
                    // An end before the start, such as bytes=500-100, gives a negative length that
                    // is held at 0.
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    DebugLog.debug(TAG, "serveFile,endAt=" + endAt + ",fileLen=" + fileLen + ",dataLen=newLen=" + newLen);
                    final long dataLen = newLen;
                    // The stream is skipped to startFrom. available() is overridden to report the
                    // range length rather than the bytes left in the file.
                    FileInputStream fis = new FileInputStream(file) {
                        @Override
                        public int available() {
                            return (int) dataLen;
                        }
                    };
                    fis.skip(startFrom);

                    res = action.createResponse(Status.PARTIAL_CONTENT, mime, fis);
                    res.addHeader("Content-Length", "" + newLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } else if (etag.equals(header.get("if-none-match"))) {
                res = action.createResponse(Status.NOT_MODIFIED, mime, "");
            } else {
                res = action.createResponse(Status.OK, mime, new FileInputStream(file));
                res.addHeader("Content-Length", "" + fileLen);
                res.addHeader("ETag", etag);
            }
        } catch (IOException ioe) {
            // Any read failure, including a file that has disappeared, becomes a 403.
            DebugLog.error(TAG, "serveFile", ioe);
            res = action.getForbiddenResponse("Reading file failed.");
        }
        return res;
    }

    private boolean isApkFile(File file, BaseAction action) {
        String apkPath = getResourceShare(action.getContext()).getApkPath();
        if (null == apkPath) {
            return false;
        }
        try {
            // Canonical paths are compared, so other spellings of the APK path, such as ./
            // segments or symbolic links, still match, and any other file fails.
            return new File(apkPath).getCanonicalFile().equals(file.getCanonicalFile());
        } catch (IOException e) {
            DebugLog.error(TAG, "isApkFile", e);
            return false;
        }
    }

    @Override
    public Response respond(IHTTPSession session, BaseAction action) {
        DebugLog.debug(TAG, "respond");
        Response response;
        final String filePath = session.getParams().get("path");
        DebugLog.debug(TAG, "respond,path=" + filePath);
        // A missing path gives a 404. The text checks and the APK match give a 403, so only the
        // APK file itself reaches serveFile.
        if (null == filePath) {
            response = action.getNotFoundResponse();
        } else if (filePath.startsWith("src/main")
                || filePath.endsWith("src/main")
                || filePath.contains("../")
                || !isApkFile(new File(filePath), action)) {
            response = action.getForbiddenResponse("security reasons,forbidden.");
        } else {
            File file = new File(filePath);
            long fileSize = file.length();
            DebugLog.debug(TAG, "respond,fileSize=" + fileSize);
            response = serveFile(session.getUri(), session.getHeaders(), file, "application/octet-stream", action);
            response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            response.setResponseCallback(responseCallback);
        }
        return response;
    }
}
