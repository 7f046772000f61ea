/*
 * Callable that VideoBiz.saveVideoDetails runs inside callBatchTasks; it writes each VideoDetail
 * with createOrUpdate on the DAO it is given.
 */
package tv.brivato.android.biz.video;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import tv.brivato.android.dao.video.VideoDao;
import tv.brivato.android.model.video.VideoDetail;

/**
 * 视频信息保存的任务
 */
class VideoDetailSaveTask implements Callable<Boolean> {

	final VideoBiz owner;

	final List<VideoDetail> details;

	final VideoDao dao;

	VideoDetailSaveTask(VideoBiz owner, List<VideoDetail> details,
			VideoDao dao) {
		super();
		this.owner = owner;
		this.details = details;
		this.dao = dao;
	}

	public Boolean saveAll() throws SQLException {
		// Returns true once every detail is written, including for an empty list; an SQLException
		// leaves the loop early and propagates.
		for (VideoDetail detail : details) {
			dao.createOrUpdate(detail);
		}
		return true;
	}

	@Override
	public Boolean call() throws SQLException {
		return saveAll();
	}

}
