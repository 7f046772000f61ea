/*
 * File-system helpers for sizing, listing, deleting, moving and copying files and folders, plus
 * utilities that read and rewrite APK zip archives. Most folder walks keep an explicit LinkedList:
 * as a queue to total sizes, or as a stack for deleting and for relative-path listing, while other
 * listings and copies recurse. Deletion can first rename a target to its path plus a millisecond
 * suffix and reports the outcome through DeletedFile. backupApp chains the APK helpers: it removes
 * an old backup, creates a new file through StorageManager and calls copyAPK, whose extra entry
 * name getMetaInfo can read back from a prefix.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

import tv.brivato.android.modules.log.DebugLog;
public class FileUtils {
	private final static String TAG = FileUtils.class.getSimpleName();

	public static String JYZ_APK_FULL_PATH = "";

	/**
	 * Pairs a queued directory with the relative path of the folder that holds it; the directory's
	 * own name is appended only when its children are listed.
	 */
	private static class TempFile {
		File file;
		String relativePath;

		TempFile(File file, String relativePath) {
			this.file = file;
			this.relativePath = relativePath;
		}
	}

	public static boolean fileExist(String filePath) {
		return filePath != null && fileExist(new File(filePath));
	}

	public static boolean fileExist(File file) {
		return file != null && file.exists();
	}

	/**
	 * A null path gives 0, as does a missing file.
	 */
	public static long getSize(String filePath) {
		if (filePath == null)
			return 0;
		return getSize(new File(filePath));
	}

	/**
	 * 文件或文件夹的大小
	 * 
	 * @param file
	 * @return
	 */
	public static long getSize(File file) {
		// 文件存在性验证
		if (file == null || !file.exists())
			return 0;
		// 文件
		if (file.isFile()) {
			return file.length();
		}
		// 文件夹
		File[] list = file.listFiles();
		// An unreadable or empty folder counts as 0. Otherwise the queue below is drained
		// breadth-first: for example, a folder with a 10-byte file and a subfolder holding a
		// 5-byte file yields 10 + 5 = 15.
		if (list == null || list.length < 1)
			return 0;
		long size = 0;
		LinkedList<File> arrayList = new LinkedList<File>();
		arrayList.addAll(Arrays.asList(list));
		while (!arrayList.isEmpty()) {
			File f = arrayList.removeFirst();
			if (f.isDirectory()) {
				// listFiles may return null for an unreadable subfolder; such a folder adds
				// nothing.
				list = f.listFiles();
				if (list != null && list.length >= 1)
					arrayList.addAll(Arrays.asList(list));
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/**
	 * 删除文件同时重命名
	 * 
	 * @param filePath
	 *            文件名称
	 * @return
	 */
	public static DeletedFile deleteFile(String filePath) {
		DebugLog.verbose(TAG, "deleteFile,fileName=" + filePath);
		// A blank path is reported as a success with no files, the same result as a path that does
		// not exist.
		if (StringUtils.isBlank(filePath))
			return new DeletedFile(null, null, true);
		return deleteFile(new File(filePath), true);
	}

	/**
	 * 删除
	 * 
	 * @param file
	 * @param rename
	 *            重命名
	 * @return 成功或失败
	 */
	public static DeletedFile deleteFile(File file, boolean rename) {
		DebugLog.verbose(TAG, "deleteFile," + file + ",rename=" + rename);
		if (file == null || !file.exists())
			return new DeletedFile(null, null, true);
		// 文件直接删除
		if (file.isFile()) {
			return delFile(file, rename);
		}
		// 文件夹删除
		DeletedFile deletedFile = new DeletedFile();
		deletedFile.originalFile = file;
		// Renaming first moves the folder to a new name. If renameTo fails, targetFile stays null
		// and deletion goes on under the original path.
		if (rename) {
			File n = new File(file.getAbsolutePath() + "_"
					+ System.currentTimeMillis());
			if (file.renameTo(n)) {
				deletedFile.targetFile = n;
				file = n;
			}
		}
		File[] list = file.listFiles();
		if (list == null || list.length < 1) {
			deletedFile.success = file.delete();
			DebugLog.verbose(TAG, "deleteFile dir1," + deletedFile);
			return deletedFile;
		}
		// The list works as a stack: a folder that still has entries is pushed back before its
		// children, so the children are popped and deleted first. The folder is reached again and
		// is then removed. A folder is expanded only once, so an entry that cannot be deleted
		// does not keep the loop going.
		LinkedList<File> arrayList = new LinkedList<File>();
		Set<File> expanded = new HashSet<File>();
		arrayList.add(file);
		arrayList.addAll(Arrays.asList(list));
		while (!arrayList.isEmpty()) {
			// Example: folder D holding subfolder S with file x starts as [D, S]. S is expanded to
			// [D, S, x], then x, S and D are deleted in that order.
			File f = arrayList.removeLast();
			if (f.isDirectory()) {
				list = f.listFiles();
				if (list == null || list.length < 1 || !expanded.add(f)) {
					boolean b = f.delete();
					DebugLog.verbose(TAG, "deleteFile dir2," + f + ",deleted=" + b);
					continue;
				}
				arrayList.add(f);
				arrayList.addAll(Arrays.asList(list));
				continue;
			}
			boolean b = f.delete();
			DebugLog.verbose(TAG, "deleteFile file," + f + ",deleted=" + b);
		}
		// Success is judged by whether the top folder is gone, not by the individual delete
		// results.
		deletedFile.success = !file.exists();
		DebugLog.verbose(TAG, "deleteFile," + deletedFile);
		return deletedFile;
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 * @param rename
	 *            重命名
	 * @return 成功或失败
	 */
	private static DeletedFile delFile(File file, boolean rename) {
		DebugLog.verbose(TAG, "delFile," + file + ",rename=" + rename);
		DeletedFile deletedFile = new DeletedFile(file, null, false);
		if (rename) {
			File n = new File(file.getAbsolutePath() + "_"
					+ System.currentTimeMillis());
			if (file.renameTo(n)) {
				deletedFile.targetFile = n;
				file = n;
			}
		}
		// Only the final delete sets success. A failed rename still lets the file be deleted under
		// its original name.
		deletedFile.success = file.delete();
		DebugLog.verbose(TAG, "delFile," + deletedFile);
		// When this delete leaves the containing folder empty, the folder is removed too, through
		// the rename-and-delete path. That call does not look at the folder above it, so the
		// cleanup climbs only one level.
		File parent = file.getParentFile();
		if (parent != null && parent.isDirectory()) {
			String[] list = parent.list();
			if (list == null || list.length == 0)
				deleteFile(parent, true);
		}
		return deletedFile;
	}

	/**
	 * Result of a delete: the path asked for, the renamed path if a rename happened (otherwise
	 * null), and whether deletion succeeded.
	 */
	public static class DeletedFile {
		public File originalFile;
		public File targetFile;
		public boolean success;

		public DeletedFile() {
		}

		public DeletedFile(File originalFile, File targetFile, boolean success) {
			this.originalFile = originalFile;
			this.targetFile = targetFile;
			this.success = success;
		}

		@Override
		public String toString() {
			return "DeletedFile{" + "originalFile=" + originalFile
					+ ", targetFile=" + targetFile + ", success=" + success
					+ '}';
		}
	}

	/**
	 * 只列出文件，不包括子目录下的文件
	 * 
	 * @param filePath
	 * @return 数组，可能为空数组
	 */
	public static String[] listFiles(String filePath) {
		return listFiles(filePath, null);
	}

	public static void listFolderFilesToFileItems(Set<FileItem> fileItems,
			File file, String relativePath) {
		listFolderFilesToFileItems(fileItems, file, relativePath, null);
	}

	/**
	 * 列出文件夹下的文件的相对路径
	 * 
	 * @param fileItems
	 * @param f
	 *            文件夹
	 * @param relativePath
	 *            相对路径
	 */
	public static void listFolderFilesToFileItems(Set<FileItem> fileItems,
			File f, String relativePath, String[] includeFiles) {
		// Adds one FileItem for every regular file under f, at any depth, that passes
		// effectiveFile. Each item's relative path is relativePath plus the subfolder chain.
		// Example: relativePath "docs" and f/a/b.txt give relative path "docs/a/" and name
		// "b.txt".
		if (f == null || !f.exists())
			return;
		File[] files = f.listFiles();
		if (files == null || files.length < 1)
			return;
		// A trailing separator is required so that folder names can be appended directly below.
		if (!relativePath.endsWith(File.separator))
			relativePath += File.separator;
		LinkedList<TempFile> tempFiles = new LinkedList<FileUtils.TempFile>();
		for (File temp : files) {
			if (temp.isDirectory()) {// 文件夹
				tempFiles.add(new TempFile(temp, relativePath));
			} else {
				boolean allowAdd = effectiveFile(includeFiles, temp.getName());
				if (allowAdd)
					fileItems.add(new FileItem(temp.getAbsolutePath(),
							relativePath, temp.getName(), temp.length()));
			}
		}
		while (!tempFiles.isEmpty()) {
			// Taking from the end makes this a depth-first walk; the order of the added items
			// follows that walk.
			TempFile tempFile = tempFiles.removeLast();
			if (tempFile.file.isDirectory()) {
				files = tempFile.file.listFiles();
				if (files == null || files.length < 1)
					continue;
				for (File temp : files) {
					if (temp.isDirectory()) {// 文件夹
						tempFiles.add(new TempFile(temp, tempFile.relativePath
								+ tempFile.file.getName() + File.separator));
					} else {
						boolean allowAdd = effectiveFile(includeFiles,
								temp.getName());
						if (allowAdd)
							fileItems.add(new FileItem(temp.getAbsolutePath(),
									tempFile.relativePath
											+ tempFile.file.getName()
											+ File.separator, temp.getName(),
									temp.length()));
					}
				}
			} else {
				boolean allowAdd = effectiveFile(includeFiles,
						tempFile.file.getName());
				if (allowAdd)
					fileItems.add(new FileItem(tempFile.file.getAbsolutePath(),
							tempFile.relativePath, tempFile.file.getName(),
							tempFile.file.length()));
			}
		}

	}

	/**
	 * 是否是有效文件
	 * 
	 * @param includeFiles
	 * @param name
	 * @return
	 */
	private static boolean effectiveFile(String[] includeFiles, String name) {
		// Filters by name prefix, not suffix: with {"IMG_"}, "IMG_1.jpg" passes and "a.jpg" does
		// not. A null or empty filter lets every name through.
		boolean allowAdd = true;
		if (includeFiles != null && includeFiles.length > 0) {
			allowAdd = false;
			for (String string : includeFiles) {
				if (name.startsWith(string)) {
					allowAdd = true;
					break;
				}
			}
		}
		return allowAdd;
	}

	/**
	 * 列出文件夹下的文件，不包括子目录
	 * 
	 * @param fileName
	 * @return
	 */
	public static List<String> listFolderFiles(String fileName) {
		return listFolderFiles(fileName, null);
	}

	/**
	 * 列出文件夹下所有文件，包括子目录
	 * 
	 * @param fileName
	 * @return
	 */
	public static List<String> listFolderFiles(String fileName, boolean parent) {
		return listFolderFiles(fileName, null, parent);
	}

	/**
	 * 列出文件夹下的文件，不包括子目录
	 * 
	 * @param fileName
	 * @param suffix
	 *            文件名后缀
	 * @return
	 */
	public static String[] listFiles(String fileName, String suffix) {
		return fileName == null ? new String[0] : listFiles(
				new File(fileName), suffix);
	}

	/**
	 * 列出文件夹下的文件，不包括子目录
	 * 
	 * @param fileName
	 * @param suffix
	 *            文件名后缀
	 * @return
	 */
	public static List<String> listFolderFiles(String fileName, String suffix) {
		return fileName == null ? new ArrayList<String>() : listFolderFiles(
				new File(fileName), suffix);
	}

	/**
	 * 列出文件夹下所有文件，包括子目录
	 * 
	 * @param fileName
	 * @param suffix
	 *            文件名后缀
	 * @return
	 */
	public static List<String> listFolderFiles(String fileName, String suffix,
			boolean parent) {
		return fileName == null ? new ArrayList<String>() : listFolderFiles(
				new File(fileName), suffix, parent);
	}

	/**
	 * 列出只列出文件
	 * 
	 * @param file
	 * @param suffix
	 *            文件名后缀
	 * @return
	 */
	public static String[] listFiles(File file, String suffix) {
		// A null value, a missing path or a plain file all give an empty array. Only regular files
		// directly inside are named, in the order listFiles returns them.
		if (file == null || !file.isDirectory())
			return new String[0];
		File[] files = file.listFiles();
		if (files == null)
			return new String[0];
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			if (f.isFile()) {
				// The suffix is matched with endsWith, so ".apk" keeps "x.apk"; a null suffix
				// keeps every file.
				if (suffix != null && !f.getName().endsWith(suffix))
					continue;
				names.add(f.getName());
			}

		}
		String[] result = new String[names.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = names.get(i);
		}
		names.clear();
		return result;
	}

	/**
	 * 列出只列出文件
	 * 
	 * @param file
	 * @return
	 */
	public static List<String> listFolderFiles(File file, String suffix) {
		if (file == null || !file.isDirectory())
			return new ArrayList<String>();
		File[] files = file.listFiles();
		if (files == null)
			return new ArrayList<String>();

		List<String> result = new ArrayList<String>();
		for (File f : files) {
			if (f.isFile()) {
				if (suffix != null && !f.getName().endsWith(suffix))
					continue;
				DebugLog.debug(TAG, "listFolderFiles==file==" + file + "==getName=="
						+ f.getName());
				result.add(f.getName());
			}

		}
		return result;

	}

	/**
	 * 列出只列出文件
	 * 
	 * @param file
	 * @param suffix
	 * @param parent
	 * @return
	 */
	public static List<String> listFolderFiles(File file, String suffix,
			boolean parent) {
		// Recurses into every subfolder, but each level passes the opposite of its own parent
		// flag. Called with false, files in the top folder appear as bare names, files one level
		// down as "folder/name", two levels down as bare names again, and so on.
		if (file == null || !file.isDirectory())
			return new ArrayList<String>();
		File[] files = file.listFiles();
		if (files == null)
			return new ArrayList<String>();
		List<String> result = new ArrayList<String>();
		for (File f : files) {
			if (f.isFile()) {
				if (suffix == null || f.getName().endsWith(suffix)) {
					DebugLog.debug(TAG, "listFolderFiles==file==" + file + "==getName=="
							+ f.getName());
					if (parent) {
						// The absolute path is split on the separator, and its last two parts give
						// the containing folder's name plus the file name.
						String[] split = f.getAbsolutePath().split(
								File.separator);
						if (split.length >= 2) {
							result.add(split[split.length - 2] + File.separator
									+ split[split.length - 1]);
						}
					} else {
						result.add(f.getName());
					}
				}
			} else {
				result.addAll(listFolderFiles(f, suffix, !parent));
			}

		}
		return result;

	}

	/**
	 * file 目标文件目录 zipFileFilter 生成的zip文件名过滤正则表达式
	 * 
	 * @param file
	 * @return
	 */
	public static ArrayList<File> checkFile(File file, String zipFileFilter) {
		// Collects, from all depths, the regular files whose whole name matches the regex. A null
		// value or a non-folder gives an empty list.
		ArrayList<File> list = new ArrayList<File>();
		if (file != null && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						list.addAll(checkFile(f, zipFileFilter));
					} else {
						String fileName = f.getName();
						if (checkFileName(zipFileFilter, fileName)) {
							list.add(f);
						}
					}
				}
			}
		}
		return list;
	}

	private static boolean checkFileName(String zipFileFilter, String fileName) {
		// The pattern is compiled again on each call, and matches() requires the whole file name
		// to fit, not just part of it.
		Pattern p = Pattern.compile(zipFileFilter);// 正则表达式
		Matcher m = p.matcher(fileName); // 操作的字符串
		DebugLog.debug(TAG, " checkFileName()::fileName==" + fileName + "==matches=="
				+ m.matches());
		if (m.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 文件重命名
	 * 
	 * @param oldName
	 * @param newName
	 * @return
	 */
	public static boolean rename(String oldName, String newName) {
		File oldFile = new File(oldName); // 要重命名的文件或文件夹
		File newFile = new File(newName); // 重命名后的文件或文件夹
		// Returns renameTo's result; nothing is created or deleted when it fails.
		return oldFile.renameTo(newFile);
	}

	/**
	 * 剪切文件
	 * 
	 * @param originFile
	 *            原文件
	 * @param distFile
	 *            目的文件
	 */
	public static void moveFile(File originFile, File distFile) {
		// Copies byte by byte and then deletes the source, so it also works across volumes where
		// renameTo would not. An existing target is overwritten.
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		boolean copied = false;
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(originFile));

			// 新建文件输出流并对它进行缓冲
			if (!distFile.exists()) {
				// Missing parent folders are created before the target file, so FileOutputStream
				// can open it.
				distFile.getParentFile().mkdirs();
				distFile.createNewFile();
			}
			outBuff = new BufferedOutputStream(new FileOutputStream(distFile));

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
			copied = true;
		} catch (IOException e) {
			// On a read or write error the exception is only printed. copied stays false and the
			// source is kept.
			e.printStackTrace();
		} finally {
			// 关闭流
			close(inBuff);
			close(outBuff);
			// The source is deleted in the finally block, only when the copy finished.
			if (copied)
				originFile.delete();
		}
	}

	/**
	 * 将文件中的内容读取到字符串中
	 * 
	 * @param file
	 * @return
	 */
	public static String readFileToString(File file) {
		// Returns null for a null file or on an I/O error. The bytes are decoded with the platform
		// default charset.
		if (file == null)
			return null;
		String result = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = fis.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			result = new String(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 剪切文件夹
	 * 
	 * @param oldPath
	 * @param newPath
	 * @param retainOld
	 *            是否保留原文件夹
	 */
	public static void moveFolder(String oldPath, String newPath,
			boolean retainOld) {
		// The old folder is deleted only after copyFolder returns, and only when every file under
		// it is found at the target with the same length, so a partial copy keeps the old folder.
		copyFolder(oldPath, newPath);
		// With retainOld true, the source folder is left in place after the copy.
		if (!retainOld && sameFiles(new File(oldPath), new File(newPath)))
			deleteFile(oldPath);
	}

	/**
	 * Checks recursively that every entry under from has a counterpart under to with the same
	 * name. Files must match in length only, not content, and extra entries under to are ignored.
	 * An unreadable from folder counts as a mismatch.
	 */
	private static boolean sameFiles(File from, File to) {
		String[] names = from.list();
		if (names == null)
			return false;
		for (String name : names) {
			File f = new File(from, name);
			File t = new File(to, name);
			if (f.isDirectory() ? !sameFiles(f, t)
					: (!t.isFile() || t.length() != f.length()))
				return false;
		}
		return true;
	}

	/**
	 * 复制文件夹
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFolder(String oldPath, String newPath) {
		(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
		File a = new File(oldPath);
		String[] file = a.list();
		File temp = null;
		if (file != null)
			for (int i = 0; i < file.length; i++) {
				// The separator is added only when oldPath lacks one, so "a/" and "a" both give
				// "a/x".
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					FileInputStream input = null;
					FileOutputStream output = null;
					try {
						input = new FileInputStream(temp);
						output = new FileOutputStream(newPath + "/"
								+ (temp.getName()));
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						close(input);
						close(output);
					}
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/"
							+ file[i]);
				}
			}
	}

	/**
	 * 获取APK包中的metainfo
	 * 
	 * @param appinfo
	 * @param fillter
	 * @return
	 */
	public static String getMetaInfo(ApplicationInfo appinfo, String fillter) {
		// Returns the rest of the first zip entry name, in archive order, that starts with the
		// prefix. Example: prefix "META-INF/ufid_" and entry "META-INF/ufid_abc" give "abc". A
		// null appinfo, no match or an I/O error gives "".
		String metainfo = "";
		if (appinfo != null) {
			String apk_src_path = appinfo.sourceDir;
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(apk_src_path);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (entry.getName().startsWith(fillter)) {
						metainfo = (entry.getName()).substring((fillter)
								.length());
						break;
					}
				}
			} catch (IOException e) {
				DebugLog.error(TAG, "", e);
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						DebugLog.error(TAG, "", e);
					}
				}
			}
		}
		return metainfo;
	}

	/**
	 * 拷贝APK
	 * 
	 * @param apkSourcePath
	 * @param file
	 * @param filePath
	 */
	public static void copyAPK(String apkSourcePath, File file, String filePath) {
		// Rewrites the APK at apkSourcePath into file, entry by entry, then appends one empty
		// entry named filePath. If an entry of that name already exists, putNextEntry throws and
		// the error is logged.
		DebugLog.debug(TAG, "copyAPK==apkSourcePath==" + apkSourcePath + "==newApkPath=="
				+ file.getAbsolutePath() + "=filePath==" + filePath);
		ZipOutputStream zos = null;
		try {
			ZipFile zipApk = new ZipFile(apkSourcePath);
			zos = new ZipOutputStream(new FileOutputStream(file));
			Enumeration<? extends ZipEntry> entries = zipApk.entries();
			byte[] BUFFER = new byte[1024 * 512];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Each entry is rebuilt from its name alone, so compression settings and
				// timestamps come from the ZipOutputStream defaults rather than from the source
				// entry.
				zos.putNextEntry(new ZipEntry(entry.getName()));
				if (!entry.isDirectory()) {
					InputStream is = zipApk.getInputStream(entry);
					while (true) {
						int bytesRead = is.read(BUFFER);
						if (bytesRead == -1) {
							break;
						}
						zos.write(BUFFER, 0, bytesRead);
					}
					is.close();
				}
				zos.flush();
				zos.closeEntry();

			}
			// The extra entry carries no data; its name alone holds the information, as written by
			// backupApp.
			ZipEntry e = new ZipEntry(filePath);
			zos.putNextEntry(e);
			zos.closeEntry();
			zipApk.close();
		} catch (IOException e) {
			DebugLog.error(TAG, "", e);
		} finally {
			close(zos);
		}
	}

	private static void copy(InputStream input, OutputStream output)
			throws IOException {
		byte[] BUFFER = new byte[1024 * 512];
		while (true) {
			int bytesRead = input.read(BUFFER);
			if (bytesRead == -1) {
				break;
			}
			output.write(BUFFER, 0, bytesRead);
		}

	}

	/**
	 * 关闭流
	 * 
	 * @param closeable
	 *            实现了Closeable接口的类
	 */
	private static void close(Closeable closeable) {
		// Null is accepted. A close failure is printed rather than thrown, so callers can close
		// several streams one after another in finally.
		if (null != closeable) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将时间按系统的日期和时间格式格式化
	 * 
	 * @param d
	 *            时间日期类
	 * @param mContext
	 *            上下文
	 * @param millis
	 *            需要格式化的时间毫米数
	 * @return
	 */
	public static String formatDateString(Date d, Context mContext, long millis) {
		// Both formats follow the device's date and time settings, for example "date time" joined
		// by a single space.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mContext);
		// The Date passed in is changed to millis and left that way after the call.
		d.setTime(millis);
		return dateFormat.format(d) + " " + timeFormat.format(d);
	}

	/**
	 * 备份当前应用
	 * 
	 * @param context
	 */
	public static void backupApp(Context context) {
		DebugLog.debug(TAG, "backupApp");
		String oldFile = null;
		StorageManager instance = StorageManager.getInstance();
		try {
			// The installed APK path is read first. Any earlier backup named after the package is
			// then looked up and deleted, so the new file starts empty.
			oldFile = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0).sourceDir;
			JFile f = instance.lookupFile(File.separator
					+ context.getPackageName() + ".apk", StorageManager.VolumeOpt.DELETE);
			if (f != null && f.exists()) {
				f.getFile().delete();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			DebugLog.error(TAG, "", e1);
		}
		// 获取保存的数据
		boolean secondaryDisEnable = Config.getInstance(context).getBoolean(
				"phone_storage", false);
		JFile jfile = instance.createFile(true, File.separator
				+ context.getPackageName() + ".apk", secondaryDisEnable);
		if (jfile != null && jfile.exists()) {
			// The copy carries a marker entry "META-INF/ufid_" followed by SysUtils.getUUID;
			// getMetaInfo with that prefix returns the UUID part.
			copyAPK(oldFile, jfile.getFile(), "META-INF/ufid_"
					+ SysUtils.getUUID(context));
		}
	}

	/**
	 * 验证是否包含APK
	 * 
	 * @param file
	 *            目标文件目录
	 * @param zipFileFilter
	 *            检测APK的正则表达式
	 * @return
	 */
	public static String checkApk(File file, String zipFileFilter) {
		// Looks only at regular files directly inside the folder. It deletes the first one whose
		// whole name matches the regex and returns that name, or "" when none matches.
		String fileName = "";
		DebugLog.debug(TAG, "checkApk=root=" + fileName + "==" + file.isDirectory()
				+ "=getAbsolutePath=" + file.getAbsolutePath());
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						fileName = f.getName();
						if (checkFileName(zipFileFilter, fileName)) {
							DebugLog.debug(TAG, " checkFileName()::fileName=="
									+ fileName + "==delete");
							f.delete();
							return fileName;
						}
					}
				}
				fileName = "";
			}
		}
		return fileName;
	}
}
