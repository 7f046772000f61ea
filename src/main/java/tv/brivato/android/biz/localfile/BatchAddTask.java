/*
 * Adds a list of paths as new local-file rows, as the callable that LocalFileService.addFilesBatch
 * passes to the DAO's batch call.
 */
package tv.brivato.android.biz.localfile;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import tv.brivato.android.entities.db.LocalFile;

class BatchAddTask implements Callable<Object> {
	final List paths;
	final LocalFileService owner;

	BatchAddTask(LocalFileService localFileService, List list) {
		owner = localFileService;
		paths = list;
	}

	public Object call() throws SQLException {
		for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
			String path = (String) iterator.next();
			LocalFile localFile = owner.createLocalFile(path);
			if (localFile != null) {
				// The lookup uses the record's own path, so a path already stored is skipped
				// instead of inserted twice.
				LocalFile exLocalFile = owner.findByPath(localFile.getFilePath());
				if (exLocalFile == null) {
					localFile.setModifiedDate(System.currentTimeMillis());
					localFile.setSelected(false);
					owner.localFileDao.create(localFile);
				}
			}
		}
		return null;
	}
}
