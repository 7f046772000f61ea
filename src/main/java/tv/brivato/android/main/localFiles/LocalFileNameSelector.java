/*
 * Filename filter accepting names that contain a keyword, ignoring case and the directory.
 */
package tv.brivato.android.main.localFiles;

import java.io.File;
import java.io.FilenameFilter;

public class LocalFileNameSelector implements FilenameFilter {
	private String mKeyWord;

	/**
	 * 构造LocalFileNameSelector
	 * 
	 * @param keyword String
	 */
	public LocalFileNameSelector(String keyword) {
		mKeyWord = keyword;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Lowercasing both sides makes "Photo.JPG" match keyword "jpg"; a null keyword throws
		// here.
		return filename.toLowerCase().contains(mKeyWord.toLowerCase());
	}
}
