/*
 * File-system helpers for sizing a tree, reading APK entry names, finding and deleting a file by
 * regex, formatting a time, deleting files or whole trees and collecting files with their relative
 * paths. Every tree walk uses a LinkedList worklist instead of recursion. deleteFile and delFile
 * call each other: deleting a single file goes through delFile, which may then delete the emptied
 * parent through deleteFile.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;

public class FileUtil {

	private static final String logTag = FileUtil.class.getSimpleName();
	public static String emptyString = "";

	/**
	 * 直接遍历计算文件或目录的大小
	 */
	public static long getSize(File target) {
		// Returns 0 for null, missing or empty targets, and when listFiles returns null.
		if (target != null && target.exists()) {
			if (target.isFile()) {
				return target.length();
			} else {
				File[] files = target.listFiles();
				if (files != null && files.length >= 1) {
					long totalSize = 0;
					LinkedList<File> linkedList = new LinkedList<File>();
					linkedList.addAll(Arrays.asList(files));
					// Breadth-first walk: directories only add their children to the queue, and
					// only regular file lengths are summed.
					while (!linkedList.isEmpty()) {
						File file = linkedList.removeFirst();
						if (file.isDirectory()) {
							File[] files1 = file.listFiles();
							if (files1 != null && files1.length >= 1) {
								linkedList.addAll(Arrays.asList(files1));
							}
						} else {
							totalSize += file.length();
						}
					}
					return totalSize;
				}
			}
		}
		return 0L;
	}

	/**
	 * Returns the rest of the first entry name that starts with lookup, e.g. lookup "lib/" and
	 * entry "lib/x86/a.so" give "x86/a.so". On no match, a null appInfo or an IOException it
	 * returns the empty string. The finally block closes the zip even after the early return.
	 */
	public static String findApkEntrySuffix(ApplicationInfo appInfo,
			String lookup) {
		String result = FileUtil.emptyString;
		if (appInfo != null) {
			String sourceDir = appInfo.sourceDir;
			ZipFile zip = null;
			try {
				zip = new ZipFile(sourceDir);
				for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
						.hasMoreElements();) {
					ZipEntry entry = entries.nextElement();
					String name = entry.getName();
					if (name.startsWith(lookup)) {
						String suffix = name.substring(lookup.length());
						return suffix;
					}
				}
			} catch (IOException e) {
				DebugLog.error(FileUtil.logTag, "", e);
			} finally {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
						DebugLog.error(FileUtil.logTag, "", e);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Only files directly inside root are checked, in listFiles order. The first name that matches
	 * is deleted and returned.
	 */
	public static String findMatchingFileName(File root, String regex){
        String fileName = "";
        boolean isDirectory = root.isDirectory();
        
        DebugLog.debug(FileUtil.logTag, "checkApk=root===" + root.isDirectory()+"=getAbsolutePath="+root.getAbsolutePath());
        if (!isDirectory) {
            return fileName;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return fileName;
        }
        for (File file : files) {
            if (file.isFile()) {
                fileName = file.getName();
                if (FileUtil.matchesFileName(regex, fileName)) {
                    DebugLog.debug(FileUtil.logTag, " checkFileName()::fileName=="
                            + fileName+ "==delete");
                    file.delete();
                    return fileName;
                }
            }
        }
        // Returns "" rather than fileName, so a name that was checked but did not match is never
        // returned.
        return "";
    }

	/**
	 * 按系统设置的日期和时间格式格式化给定时刻
	 */
	public static String formatDateTime(Date date, Context context, long millis) {
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		// The caller's Date is changed to millis and reused for both formats.
		date.setTime(millis);
		return dateFormat.format(date) + " " + timeFormat.format(date);
	}
	
	private static boolean matchesFileName(String matchRule, String fileName) {
        // The pattern is compiled on every call. matches() needs the whole name to match, and a
        // bad regex throws PatternSyntaxException.
        Pattern p = Pattern.compile(matchRule);
        Matcher m = p.matcher(fileName);
        DebugLog.debug(FileUtil.logTag, " checkFileName()::fileName==" + fileName
                + "==matches==" + m.matches());
        return m.matches();
    }

	/**
	 * 删除文件或目录，rename 为 true 时先改名再删除
	 */
	public static DeleteResult deleteFile(File fileDir, boolean rename) {
		DebugLog.verbose(FileUtil.logTag, "deleteFile," + fileDir + ",rename="
				+ rename);
		// A null or missing target falls through to the final return and is reported as already
		// deleted.
		if (fileDir != null && fileDir.exists()) {
			if (fileDir.isFile()) {
				// 处理文件
				return delFile(fileDir, rename);
			} else {
				File deleted = null;
				DeleteResult result = new DeleteResult();
				result.target = fileDir;
				// Renaming appends "_" and the current millis. If renameTo fails, the original
				// path is deleted and renamed stays unset.
				if (rename) {
					// 改名
					deleted = new File(fileDir.getAbsolutePath() + "_"
							+ System.currentTimeMillis());
					if (fileDir.renameTo(deleted)) {
						// 代替原来的目标
						result.renamed = deleted;
						fileDir = deleted;
					}
				}
				// 处理目录
				File[] files = fileDir.listFiles();
				if (files != null && files.length >= 1) {
					LinkedList<File> linkedList = new LinkedList<File>();
					Set<File> expanded = new HashSet<File>();
					// Used as a stack (removeLast). The root is pushed first so it is popped last.
					// Each directory with children is pushed again before its children, so they
					// are deleted first. The expanded set makes its second pop attempt a delete
					// instead of expanding again, which ends the loop even when a child cannot be
					// deleted.
					linkedList.add(fileDir);
					linkedList.addAll(Arrays.asList(files));
					while (!linkedList.isEmpty()) {
						File file = linkedList.removeLast();
						if (file.isDirectory()) {
							File[] files1 = file.listFiles();
							if (files1 != null && files1.length >= 1 && expanded.add(file)) {
								linkedList.add(file);
								linkedList.addAll(Arrays.asList(files1));
							} else {
								// 删除文件夹
								boolean deleteSucess = file.delete();
								DebugLog.verbose(FileUtil.logTag,
										"deleteFile dir2," + file
												+ ",deleted=" + deleteSucess);
							}
						} else {
							// 删除文件
							boolean deleteSucess = file.delete();
							DebugLog.verbose(FileUtil.logTag,
									"deleteFile file," + file + ",deleted="
											+ deleteSucess);
						}
					}
					// 计算删除情况
					result.deleted = !fileDir.exists();
					DebugLog.verbose(FileUtil.logTag, "deleteFile," + result);
					return result;
				} else {
					// 删除空目录
					boolean deleteSucess = fileDir.delete();
					result.deleted = deleteSucess;
					DebugLog.verbose(FileUtil.logTag, "deleteFile dir1,"
							+ result);
					return result;
				}
			}
		}

		return new DeleteResult(null, null, true);
	}

	/**
	 * 根据路径删除文件或目录
	 */
	public static DeleteResult deleteFileByPath(String fileName) {
		DebugLog.verbose(FileUtil.logTag, "deleteFile,fileName=" + fileName);
		// A blank path counts as nothing to delete. Otherwise the target is always renamed before
		// it is deleted.
		if (StringUtils.isBlank(fileName)) {
			return new DeleteResult(null, null, true);
		}

		File file = new File(fileName);
		return deleteFile(file, true);

	}

	/**
	 * 根据根目录，收集以根目录作为相对目录的所有文件
	 */
	public static void collectFiles(Set<FileItem> result, File fileDir,
			String fileRootRelative) {
		// A null prefix array disables filtering.
		collectFilesMatching(result, fileDir, fileRootRelative, null);
	}

	/**
	 * 根据根目录，收集以根目录作为相对目录，并且文件名以指定的前缀开头的所有文件
	 */
	public static void collectFilesMatching(Set<FileItem> result,
			File fileDir, String fileRootRelative, String[] prefixes) {
		// fileRootRelative must be non-null whenever the directory has entries. An empty or
		// missing directory adds nothing.
		if (fileDir != null && fileDir.exists()) {
			File[] files = fileDir.listFiles();
			if (files != null && files.length >= 1) {
				// Adding the separator makes the later joins yield paths like "share/photos/".
				if (!fileRootRelative.endsWith(File.separator)) {
					fileRootRelative += File.separator;
				}

				// Each entry pairs a directory with its parent's relative path. Files inside it
				// get that path plus the directory name, e.g. "share/" plus "photos" gives
				// "share/photos/".
				LinkedList<DirEntry> dirLinkedList = new LinkedList<DirEntry>();
				for (File t : files) {
					if (t.isDirectory()) {
						dirLinkedList
								.add(new DirEntry(t, fileRootRelative));
					} else {
						// 记录文件
						if (startsWithAny(prefixes, t.getName())) {
							result.add(new FileItem(
									t.getAbsolutePath(),
									fileRootRelative,
									t.getName(),
									t.length()));
						}
					}
				}
				while (!dirLinkedList.isEmpty()) {
					DirEntry dirEntry = dirLinkedList.removeLast();
					// An entry that is no longer a directory when it is popped is recorded as a
					// file under its parent's relative path. Prefixes are checked against file
					// names only, never against directory names.
					if (dirEntry.directory.isDirectory()) {
						File[] files1 = dirEntry.directory.listFiles();
						if (files1 != null && files1.length >= 1) {
							// 记录文件信息
							for (File t : files1) {
								if (t.isDirectory()) {
									dirLinkedList
											.add(new DirEntry(
													t,
													dirEntry.relativePath
															+ dirEntry.directory
																	.getName()
															+ File.separator));
								} else {
									// 记录文件
									if (startsWithAny(prefixes, t.getName())) {
										result.add(new FileItem(
												t.getAbsolutePath(),
												dirEntry.relativePath
														+ dirEntry.directory
																.getName()
														+ File.separator,
												t.getName(),
												t.length()));
									}
								}
							}
						}
					} else {
						if (startsWithAny(prefixes, dirEntry.directory.getName())) {
							result.add(new FileItem(
									dirEntry.directory.getAbsolutePath(),
									dirEntry.relativePath,
									dirEntry.directory.getName(),
									dirEntry.directory.length()));
						}
					}
				}
			}
		}
	}

	/**
	 * 删除单个文件，父文件夹为空时一并删除
	 */
	private static DeleteResult delFile(File targetFile, boolean rename) {
		DebugLog.verbose(FileUtil.logTag, "delFile," + targetFile
				+ ",rename=" + rename);
		// The result starts with the original target and deleted set to false.
		DeleteResult result = new DeleteResult(targetFile, null, false);
		if (rename) {
			File deleted = new File(targetFile.getAbsolutePath() + "_"
					+ System.currentTimeMillis());
			if (targetFile.renameTo(deleted)) {
				// 代替原来的目标
				result.renamed = deleted;
				targetFile = deleted;
			}
		}

		// 删除文件
		boolean deleted = targetFile.delete();
		result.deleted = deleted;
		DebugLog.verbose(FileUtil.logTag, "delFile," + result);

		// 删除父目录(如果为空)
		File parentFile = targetFile.getParentFile();
		if (parentFile != null && parentFile.isDirectory()) {
			String[] children = parentFile.list();
			if (children == null || children.length == 0) {
				FileUtil.deleteFile(parentFile, true);
			}
		}
		return result;
	}

	private static boolean startsWithAny(String[] prefixes, String name) {
		// A null or empty array accepts every name. Otherwise matching is a case-sensitive
		// startsWith.
		if (prefixes == null || prefixes.length <= 0) {
			return true;
		}
		for (String prefix : prefixes) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
