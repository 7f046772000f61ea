/*
 * Serves a file named by the request's "path" parameter as a download, answering not-found when
 * the parameter is missing or empty and forbidden when the path fails the prefix, suffix and "../"
 * checks or lies outside a storage volume. serveFile builds an ETag from the absolute path,
 * modification time and length, then reads a "bytes=start-end" Range header. With any Range header
 * it returns 206 with the slice, or 416 when the start is at or past the end. Without one it
 * returns 304 when If-None-Match equals the ETag, else 200 with the whole file.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;

public class FileRespond extends BaseRespond {

	private final String TAG = FileRespond.class.getSimpleName();
	
	@Override
	public Response respond(IHTTPSession session, BaseAction action) {
		
		Response result = null;
		Map<String, String> params = session.getParams();
		// A null or empty parameter map falls through to the not-found branch below.
		if(null != params && !params.isEmpty()) {
			String path = params.get("path");
			DebugLog.debug(TAG, "respond,path=" + path);
			if(StringUtils.isEmpty(path)) {
				result = action.getNotFoundResponse();
			} else {
				if(path.startsWith("src/main") || path.endsWith("src/main") || path.contains("../")
						|| !StorageManager.getInstance().isInsideVolume(new File(path))) {
					result = action.getForbiddenResponse("security reasons,forbidden.");
				} else {
					File file = new File(path);
					// The Content-Disposition header is added to whatever serveFile returns,
					// including its 416, 304 and forbidden responses.
					result = serveFile(session.getUri(), session.getHeaders(), file, "application/octet-stream", action);
					result.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");				
				}
			}
		} else {
			DebugLog.debug(TAG, "respond,null==params");
			result = action.getNotFoundResponse();
		}
		
		return result;
	}
	
	public Response serveFile(String uri, Map<String, String> header, File file, String mime, BaseAction action) {

		DebugLog.debug(TAG, "serveFile,uri=" + uri + ",header=" + header + 
				",file=" + file.getAbsolutePath() + ",mime=" + mime);
		Response res = null;
		
		try {
			// The hash changes whenever the file is modified or resized, so stale cached copies
			// fail the If-None-Match match.
			String eTag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());
			long startFrom = 0;
			long endAt = -1;
			String range = header.get("range");
			DebugLog.debug(TAG, "serveFile,(null==range)=" + (null==range) + ",etag=" + eTag);
			if (range != null) {
				if (range.startsWith("bytes=")) {
					range = range.substring("bytes=".length());
					int minus = range.indexOf('-');
					try {
						// A leading dash, as in "bytes=-500", gives minus 0 and leaves startFrom 0
						// and endAt -1, so the whole file is sent as a 206.
						if (minus > 0) {
							startFrom = Long.parseLong(range.substring(0, minus));
							if (range.length() > minus + 1) {
								endAt = Long.parseLong(range.substring(minus + 1));
							}
						}
					} catch (NumberFormatException ignored) {
						// Unparseable numbers keep whatever defaults or values were already set.
						DebugLog.warn(TAG, "serveFile", ignored);
					}
				}
			}
			
			// Change return code and add Content-Range header when skipping
			// is requested
			long fileLen = file.length();
			DebugLog.debug(TAG, "serveFile,startFrom=" + startFrom + ",endAt=" + endAt
					+ ",fileLen=" + fileLen);
			// A Range header without the "bytes=" prefix still lands here, with startFrom 0.
			if (range != null && startFrom >= 0) {
				if (startFrom >= fileLen) {
					res = action.createResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
					res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
					res.addHeader("ETag", eTag);
				} else {
					// Example: fileLen 1000 and "bytes=100-" give endAt 999, newLen 900 and
					// Content-Range "bytes 100-999/1000".
					if (endAt < 0 || endAt >= fileLen) {
						endAt = fileLen - 1;
					}
					long newLen = endAt - startFrom + 1;
					if (newLen < 0) {
						newLen = 0;
					}

					DebugLog.debug(TAG, "serveFile,endAt=" + endAt + ",fileLen=" + fileLen
							+ ",dataLen=newLen=" + newLen);

					final long dataLen = newLen;
					// available() reports the slice length rather than the bytes left in the file.
					FileInputStream fis = new FileInputStream(file) {
						@Override
						public int available() throws IOException {
							return (int) dataLen;
						}
					};
					// Skipping moves the stream to the first requested byte.
					fis.skip(startFrom);
					
					res = action.createResponse(Status.PARTIAL_CONTENT, mime, fis);
					res.addHeader("Content-Length", "" + newLen);
					res.addHeader("Content-Range", "bytes " + startFrom + "-"
							+ endAt + "/" + fileLen);
					res.addHeader("ETag", eTag);
				}
			} else {
				if (eTag.equals(header.get("if-none-match"))) {
					res = action.createResponse(Status.NOT_MODIFIED, mime, "");
				} else {
					res = action.createResponse(Status.OK, mime, new FileInputStream(file));
					res.addHeader("Content-Length", "" + fileLen);
					res.addHeader("ETag", eTag);
				}
			}
		} catch (IOException ioe) {
			DebugLog.error(TAG, "serveFile", ioe);
			res = action.getForbiddenResponse("Reading file failed.");
		}
		
		return res;
	}

}
