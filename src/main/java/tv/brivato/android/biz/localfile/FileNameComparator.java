/*
 * Orders LocalFile entries with directories before files, and within each group by file name
 * ignoring case; compare casts both arguments, so anything but a LocalFile throws
 * ClassCastException.
 */
package tv.brivato.android.biz.localfile;

import java.util.Comparator;

import tv.brivato.android.entities.db.LocalFile;

/**
 * 文件夹排在前面，再按文件名排序（不区分大小写）
 */
public class FileNameComparator implements Comparator {
	public int compareFiles(LocalFile f1, LocalFile f2) {
		if (f1.isDir() && f2.isDir()) {
			// 不区分大小写
			String name1 = f1.getFileName();
			String name2 = f2.getFileName();
			int res = name1.compareToIgnoreCase(name2);
			return res;
		} else if (f1.isDir()) {
			// 文件夹排前面
			return -1;
		} else if (f2.isDir()) {
			// Example: a plain file against a directory returns 1, so the directory sorts first.
			return 1;
		} else {
			// 不区分大小写
			String name1 = f1.getFileName();
			String name2 = f2.getFileName();
			int res = name1.compareToIgnoreCase(name2);
			return res;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareFiles((LocalFile) lhs, (LocalFile) rhs);
	}
}
