package tv.brivato.android.utils;

import java.io.File;

/**
 * Outcome of a FileUtil delete: the file or directory asked for, the name it was renamed to before
 * deleting (null when not renamed), and whether it is gone. Fields are set directly by FileUtil.
 */
public class DeleteResult {
	/**
	 * The fields are public and mutable. The no-argument constructor leaves target and renamed
	 * null and deleted false until FileUtil sets them.
	 */
	public File target;
	public File renamed;
	public boolean deleted;

	public DeleteResult() {
	}

	public DeleteResult(File target, File renamed, boolean deleted) {
		this.target = target;
		this.renamed = renamed;
		this.deleted = deleted;
	}

	@Override
	public String toString() {
		return "DeleteResult{" +
				"target=" + target +
				", renamed=" + renamed +
				", deleted=" + deleted +
				'}';
	}
}
