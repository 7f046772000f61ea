/*
 * Finds and prepares local files for resource sharing and downloading. The collection helpers
 * gather FileItems for a P2P cid, a resource id or its posters, scanning two storage locations
 * into one set. createDownloadTarget maps an item's relative path to a local file and classifies
 * it as complete, partial or absent, preallocating storage when needed. downloadResourceFiles
 * passes each item of a hotspot source through createDownloadTarget and fetches each incomplete
 * one from a share URL built by getFileUrl. Subclasses react through onFilesReady, and
 * downloadVideo delegates to p2pVideoDownload or commonVideoDownload.
 */
package tv.brivato.android.biz;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.model.caption.CaptionDetail;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.hotspot.action.share.ResourceShareAction;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.hotspot.task.FStatus;
import tv.brivato.android.modules.oil.hotspot.task.FileStatus;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageVolume;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.FileUtil;

public class ResourceDownloadBiz extends OilResourceBase {

	/**
	 * Path segment of every share URL: the simple class name of ResourceShareAction followed by
	 * ".rsa?action=file&path=". A full URL is prefix + this segment + file path.
	 */
	protected final String sharePathPrefix = ResourceShareAction.class
			.getSimpleName()
			+ ".rsa?action=file&path=";

	public ResourceDownloadBiz(Context context) {
		super(context);
	}

	/**
	 * Asks StorageManager for a file of the item's full size, honouring the phone_storage
	 * preference. fileStatus.file is set only when the returned file exists; otherwise it is left
	 * untouched.
	 */
	private void prepareDownloadFile(FileItem fileItem, String path,
			FileStatus fileStatus) {
		boolean usePhoneStorage = GlobalConfig
				.getInstance(context)
				.getBoolean("phone_storage", false);
		JFile jFile = StorageManager.getInstance().createFileWithSize(true,
				path, false, fileItem.getSize(), true, usePhoneStorage);
		DebugLog.verbose(TAG, "createFile(3),jFile=" + jFile);
		if (jFile != null && jFile.exists()) {
			fileStatus.file = jFile.getFile();
		}
	}

	/**
	 * Sums item sizes in a long; an empty set gives 0.
	 */
	protected long getTotalSize(Set<FileItem> fileItems) {
		long totalSize = 0;
		for (FileItem it : fileItems) {
			totalSize += it.getSize();
		}
		return totalSize;
	}

	protected long getCaptionTotalSize(Set<CaptionDetail> details) {
		long totalSize = 0;
		for (CaptionDetail it : details) {
			totalSize += it.getSize();
		}
		return totalSize;
	}

	/**
	 * With escape, the absolute path is URL-encoded as UTF-8, so "/a b" becomes "%2Fa+b". Without
	 * escape, or if the encoding is unsupported, the raw path is appended.
	 */
	protected String getCaptionUrl(String prefix, CaptionDetail detail,
			boolean escape) {
		String url = null;
		if (escape) {
			try {
				url = prefix + sharePathPrefix
						+ URLEncoder.encode(detail.getAbsolutePath(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				url = prefix + sharePathPrefix + detail.getAbsolutePath();
			}
		} else {
			url = prefix + sharePathPrefix + detail.getAbsolutePath();
		}
		return url;
	}

	/**
	 * Same URL scheme as getCaptionUrl, applied to a FileItem's absolute path.
	 */
	protected String getFileUrl(String prefix, FileItem fileItem, boolean escape) {
		String url = null;
		if (escape) {
			try {
				url = prefix
						+ sharePathPrefix
						+ URLEncoder.encode(fileItem.getAbsolutePath(),
								"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				url = prefix + sharePathPrefix + fileItem.getAbsolutePath();
			}
		} else {
			url = prefix + sharePathPrefix + fileItem.getAbsolutePath();
		}
		return url;
	}

	/**
	 * The relative path is the P2P root path, then the cid, then a trailing separator. The
	 * external directory and then the default directory are scanned into one HashSet, and a blank
	 * directory skips that location. Whether the same file found in both places collapses to one
	 * entry depends on FileItem equality.
	 */
	protected Set<FileItem> getP2PFileItems(String cid) {
		Set<FileItem> fileItems = new HashSet<FileItem>();
		String relativePath = Path.P2P.getPath() + File.separator + cid
				+ File.separator;
		String absolutePath = AppUtils.getP2pDir(VolumeOpt.READ);
		if (!org.apache.commons.lang3.StringUtils.isBlank(absolutePath)) {
			absolutePath += File.separator + cid + File.separator;
			DebugLog.debug(TAG, "getFileItems,isP2PResource external absolutePath=" + absolutePath
							+ ",relativePath=" + relativePath);
			FileUtil.collectFilesMatching(fileItems, new File(absolutePath),
					relativePath, null);
		}
		absolutePath = AppUtils.getP2pDirDefault(VolumeOpt.READ);
		if (!org.apache.commons.lang3.StringUtils.isBlank(absolutePath)) {
			absolutePath += File.separator + cid + File.separator;
			DebugLog.debug(TAG, "getFileItems,isP2PResource internal absolutePath=" + absolutePath
							+ ",relativePath=" + relativePath);
			FileUtil.collectFilesMatching(fileItems, new File(absolutePath),
					relativePath, null);
		}

		return fileItems;
	}

	/**
	 * Same two-location scan for a resource id, limited to acceptExtensions. A location whose
	 * directory is null or missing is skipped.
	 */
	protected Set<FileItem> getResourceFileItems(String id,
			String[] acceptExtensions) {
		Set<FileItem> fileItems = new HashSet<FileItem>();
		String relativePath = getRelativePath(id) + File.separator;
		JFile jFile = getResourceExternalAbsolutePath(id, VolumeOpt.READ);
		if (jFile != null && jFile.exists()) {
			FileUtil.collectFilesMatching(fileItems, jFile.getFile(), relativePath,
					acceptExtensions);
		}
		jFile = getResourceInternalAbsolutePath(id, VolumeOpt.READ);
		if (jFile != null && jFile.exists()) {
			FileUtil.collectFilesMatching(fileItems, jFile.getFile(), relativePath,
					acceptExtensions);
		}

		return fileItems;
	}

	/**
	 * Joins relative path and file name with exactly one separator. "movie/12" and "movie/12/"
	 * both give "movie/12/a.mp4" for "a.mp4".
	 */
	protected FileStatus createDownloadTarget(FileItem fileItem) {
		FileStatus fileStatus = null;
		String path = null;
		if (!fileItem.getRelativePath().endsWith(File.separator)) {
			path = fileItem.getRelativePath() + File.separator
					+ fileItem.getFileName();
		} else {
			path = fileItem.getRelativePath() + fileItem.getFileName();
		}
		// A path with a ".." segment gets NOT_EXISTS and no file. downloadResourceFiles then skips
		// it because the file is null.
		if (hasParentReference(path)) {
			fileStatus = new FileStatus();
			fileStatus.status = FStatus.NOT_EXISTS;
			return fileStatus;
		}
		JFile jFile = StorageManager.getInstance().lookupFileSuitable(path,
				VolumeOpt.READ);
		DebugLog.verbose(TAG, "createFile(1),jFile=" + jFile);
		fileStatus = new FileStatus();
		if (jFile != null && jFile.exists()) {
			// A file counts as complete only when its length exactly equals the item size. Any
			// other length, shorter or longer, is treated as partial and goes through
			// prepareDownloadFile.
			if (jFile.getFile().length() == fileItem.getSize()) {
				fileStatus.file = jFile.getFile();
				fileStatus.status = FStatus.COMPLETION;
			} else {
				prepareDownloadFile(fileItem, path, fileStatus);
				fileStatus.status = FStatus.EXISTS_NOT_COMPLETION;
			}
		} else {
			prepareDownloadFile(fileItem, path, fileStatus);
			fileStatus.status = FStatus.NOT_EXISTS;
		}

		return fileStatus;
	}

	protected JFile createP2PFile(String cid, FileItem fileItem) {
		DebugLog.debug(TAG, "createP2PFile,cid=" + cid + ",FileName="
				+ fileItem.getFileName() + ",size=" + fileItem.getSize());
		boolean usePhoneStorage = GlobalConfig
				.getInstance(context)
				.getBoolean("phone_storage", false);
		String path = "/.p2p/" + cid + "/" + fileItem.getFileName();
		if (hasParentReference(path)) {
			return null;
		}
		long totalSize = fileItem.getSize();
		return StorageManager.getInstance().createFileWithThreshold(true, path,
				false, totalSize, true, 300 * 1024 * 1024, usePhoneStorage);
	}

	/**
	 * Splits on both / and \ so ".." is caught with either separator. Names that merely contain
	 * dots, such as "a..b", pass.
	 */
	private static boolean hasParentReference(String path) {
		for (String part : path.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds poster files from the volume findVolume returns, then from getAvailableVolume. Each
	 * volume is used only when it is non-null and available, and both add into the same set.
	 */
	protected void addPosterFiles(String id, Set<FileItem> fileItems) {
		String relativePath = getPosterDefaultPath(id);
		StorageManager storageManager = StorageManager.getInstance();
		StorageVolume storageVolume = storageManager.findVolume(
				VolumeOpt.READ, false);
		String absolutePath = null;
		if (storageVolume != null && storageVolume.isAvailable()) {
			absolutePath = storageVolume.getRootPath() + File.separator + relativePath;
			DebugLog.debug(TAG, "getPosterFiles,id=" + id + ",external path="
					+ absolutePath + ",relativePath=" + relativePath);
			FileUtil.collectFiles(fileItems, new File(absolutePath),
					relativePath);
		}

		storageVolume = storageManager.getAvailableVolume(VolumeOpt.READ);
		if (storageVolume != null && storageVolume.isAvailable()) {
			absolutePath = storageVolume.getRootPath() + File.separator + relativePath;
			DebugLog.debug(TAG, "getPosterFiles,id=" + id + ",internal path="
					+ absolutePath + ",relativePath=" + relativePath);
			FileUtil.collectFiles(fileItems, new File(absolutePath),
					relativePath);
		}
	}

	// use for hotspot
	public void downloadResourceFiles(String id, OilHotSpotSource source,
			ItemStatusListener itemListener) {
		// onStart fires first. A null or empty source then returns without calling onFilesReady or
		// onFinish.
		itemListener.onStart();
		Set<FileItem> fileItems = source.getFileItems();

		if (fileItems == null || fileItems.size() < 1) {
			return;
		}

		// COMPLETION items are skipped, and so are items whose target file is null. Others are
		// fetched from getFileUrl(id, …), where id serves as the URL prefix and the path is left
		// unescaped. The first failed download returns at once, skipping onFilesReady and
		// onFinish.
		for (FileItem it : fileItems) {
			FileStatus fileStatus = createDownloadTarget(it);
			DebugLog.debug(TAG, "downloadForHotSpot," + fileStatus);
			if (fileStatus != null && fileStatus.file != null) {
				if (FStatus.COMPLETION.equals(fileStatus.status)) {

				} else {
					String url = getFileUrl(id, it, false);
					if (!download(fileStatus.file, url, itemListener)) {
						return;
					}
				}
			}
		}

		onFilesReady(source);
		itemListener.onFinish();
	}

	/**
	 * Hook called once every item is present or downloaded, just before onFinish; the default does
	 * nothing.
	 */
	protected void onFilesReady(OilHotSpotSource source) {
		// do nothing
	}

	/**
	 * P2P videos download by cid and size with the given volume option. Other videos use resource
	 * id, local file, title, episode and index, and opt is not passed on that path.
	 */
	protected boolean downloadVideo(Video video, VolumeOpt opt) {
		if (video.isFromP2P()) {
			return p2pVideoDownload(video.getCid(), video.getSize(), opt);
		} else {
			return commonVideoDownload(video.getResourceId(),
					video.getLocalFile(), video.getTitle(), video.getEpisode(),
					video.getIdx());
		}
	}
}
