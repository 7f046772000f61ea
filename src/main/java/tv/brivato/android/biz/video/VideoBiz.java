/*
 * Stores and queries Video rows in the local database through a VideoDao that is created on first
 * use. Reads filter on resourceId, optionally adding episode, vid or the download flag. Writes
 * turn VideoDto or SVideoDto data into Video entities and pass them to saveToDb, which runs the
 * inherited save and then createOrUpdate. Bulk saves hand a VideoSaveTask or VideoDetailSaveTask
 * to callBatchTasks. Each method prints and swallows SQLException and returns null or false, which
 * it also does when the DAO could not be obtained.
 */
package tv.brivato.android.biz.video;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.dao.video.VideoDao;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.model.video.VideoDto;

/**
 * 视频信息的Biz
 */
public class VideoBiz extends OilResourceBase {

	// ///////////////////////// 成员 /////////////////////////
	/** 视频 */
	private VideoDao videoDao;

	// ///////////////////////// 函数 /////////////////////////

	public VideoBiz(Context context) {
		super(context);
	}

	private VideoDao getVideoDao() {
		// Cached after the first successful lookup; if getDao throws, the field stays null and the
		// next call tries again.
		if (null == videoDao) {
			try {
				videoDao = (VideoDao) this.databaseHelper.getDao(Video.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return videoDao;
	}

	public List<Video> listByResourceId(String resourceId) {
		List<Video> videoList = null;
		VideoDao videoDao = getVideoDao();
		if (null != videoDao) {
			QueryBuilder<Video, String> videoQb = videoDao.queryBuilder();
			try {
				Where<Video, String> where = videoQb.where();
				where.eq("resourceId", resourceId);
				// Returns every Video with a matching resourceId; listByResource runs the same
				// query.
				videoList = videoDao.query(videoQb.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return videoList;
	}

	public List<Video> listDownloaded(String resourceId, int episode) {
		List<Video> videoList = null;
		VideoDao videoDao = getVideoDao();
		if (null != videoDao) {
			QueryBuilder<Video, String> videoQb = videoDao.queryBuilder();
			try {
				Where<Video, String> where = videoQb.where();
				where.eq("resourceId", resourceId).and().eq("episode", episode)
						.and().eq("isDownload", 1);
				// All three conditions must hold, and isDownload is compared with 1, so only rows
				// flagged as downloaded for that episode are returned.
				videoList = videoDao.query(videoQb.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return videoList;
	}

	public Video findVideo(String resourceId, int episode, String vid) {
		Video video = null;
		VideoDao videoDao = getVideoDao();
		if (null == videoDao) {
			return video;
		}
		QueryBuilder<Video, String> videoQb = videoDao.queryBuilder();
		// Only vid, cid and size are selected, so the returned Video has just those columns filled
		// and its other fields keep their defaults.
		videoQb.selectColumns("vid", "cid", "size");
		Where<Video, String> where = videoQb.where();
		try {
			where.eq("resourceId", resourceId).and().eq("episode", episode)
					.and().eq("vid", vid);
			// queryForFirst returns the first match, or null when none exists.
			video = videoDao.queryForFirst(videoQb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return video;
	}

	/**
	 * 保存视频数据到数据库
	 * 
	 * @param resourceId
	 * @param vLinks
	 */
	public boolean saveVideos(String resourceId, List<VideoDto> vLinks) {
		// Episode defaults to 1.
		return saveVideos(resourceId, vLinks, 1);
	}

	public boolean saveVideos(String resourceId, List<VideoDto> vLinks,
			int episode) {
		boolean createOrUpdate = false;
		VideoDao videoDao = getVideoDao();
		if (null != videoDao) {
			try {
				// callBatchTasks runs the whole task as one batch and returns its Boolean; an
				// SQLException from the batch gives false.
				createOrUpdate = videoDao.callBatchTasks(new VideoSaveTask(this,
						vLinks, resourceId, episode));
			} catch (SQLException e) {
				createOrUpdate = false;
				e.printStackTrace();
			}
		}
		return createOrUpdate;
	}

	public boolean saveVideoDetails(List<VideoDetail> details) {
		boolean createOrUpdate = false;
		VideoDao videoDao = getVideoDao();
		if (null != videoDao) {
			try {
				// Each VideoDetail is written with createOrUpdate in one batch; the first
				// SQLException stops the remaining writes and the method returns false.
				createOrUpdate = videoDao
						.callBatchTasks(new VideoDetailSaveTask(this, details,
								videoDao));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return createOrUpdate;
	}

	public boolean saveSVideo(SVideoDto sVideoDto) {
		return saveSVideo(sVideoDto, 1);
	}

	public boolean saveSVideo(SVideoDto sVideoDto, int episode) {
		VideoDto dtov = sVideoDto.getVideoDto();
		Video v = new Video();
		// The primary key is the VIDEO channel prefix, a dash and the vid, so an already stored
		// vid replaces that row even when it belongs to another resource.
		v.setId(ChannelType.VIDEO.getPrefix() + "-" + dtov.getVid());
		v.setVid(dtov.getVid());
		v.setOid(dtov.getOid());
		v.setIdx(dtov.getIdx());
		v.setSize(dtov.getSize());
		v.setVideoTime(dtov.getVideoTime());
		v.setRecommend(dtov.getRecommend());
		v.setResourceId(sVideoDto.getId());
		// Replaces the oid set from dtov above, so the SVideoDto's oid is the one that is kept.
		v.setOid(sVideoDto.getOid());
		v.setLocalFile(dtov.getLocalFile());
		v.setCid(dtov.getCid());
		v.setStormBox(dtov.getStormBox());
		v.setEpisode(dtov.getEpisode());
		v.setTitle(dtov.getTitle());
		// The episode argument is passed only to saveToDb; the entity's own episode field comes
		// from the DTO.
		return saveToDb(v, episode);
	}

	/**
	 * 保存一条Video数据
	 * 
	 * @param vLink
	 * @param resourceId
	 * @param episode
	 */
	public boolean saveVideo(VideoDto vLink, String resourceId, int episode) {
		// 判断是否已经存在并进行保存
		Video v = new Video();
		v.setId(ChannelType.VIDEO.getPrefix() + "-" + vLink.getVid());
		v.setTitle(vLink.getTitle());
		v.setVid(vLink.getVid());
		v.setOid(vLink.getOid());
		v.setIdx(vLink.getIdx());
		v.setSize(vLink.getSize());
		v.setVideoTime(vLink.getVideoTime());
		v.setRecommend(vLink.getRecommend());
		// resourceId comes from the argument and links the video to the parent resource that the
		// resourceId queries filter on.
		v.setResourceId(resourceId);
		v.setLocalFile(vLink.getLocalFile());
		v.setEpisode(vLink.getEpisode());
		v.setAid(vLink.getAid());
		v.setStormBox(vLink.getStormBox());
		v.setCid(vLink.getCid());
		return saveToDb(v, episode);
	}

	/**
	 * 通过resourceId 查询当前资源的所有视频
	 */
	public List<Video> listByResource(String resourceId) {
		VideoDao videoDao = getVideoDao();
		List<Video> videos = null;
		if (null != videoDao) {
			QueryBuilder<Video, String> videoQb = videoDao.queryBuilder();

			try {
				Where<Video, String> where = videoQb.where();
				where.eq("resourceId", resourceId);
				videos = videoDao.query(videoQb.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return videos;
	}

	public Video findFirstByResourceId(String resourceId) {
		VideoDao videoDao = getVideoDao();
		Video video = null;
		if (null == videoDao) {
			return video;
		}
		QueryBuilder<Video, String> qVideo = videoDao.queryBuilder();
		try {
			Where<Video, String> where = qVideo.where();
			where.eq("resourceId", resourceId);
			// findFirstByResource runs the same query.
			video = videoDao.queryForFirst(qVideo.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return video;
	}

	public Video findFirstByResource(String resourceId) {
		VideoDao videoDao = getVideoDao();
		Video video = null;
		if (null != videoDao) {
			QueryBuilder<Video, String> qb = videoDao.queryBuilder();
			try {
				Where<Video, String> where = qb.where();
				where.eq("resourceId", resourceId);
				video = videoDao.queryForFirst(qb.prepare());
			} catch (SQLException e) {

				e.printStackTrace();
			}
		}
		return video;
	}

	@Override
	public boolean deleteResource(String resId, String movieId) {
		VideoDao videoDao = getVideoDao();
		boolean deleted = false;
		if (null != videoDao) {
			DeleteBuilder<Video, String> videoDeleteBuilder = videoDao
					.deleteBuilder();
			try {
				Where<Video, String> videoWhere = videoDeleteBuilder.where();
				// Matches every Video of the resource, and deleted becomes true only when at least
				// one row is removed, so a resource with no videos returns false.
				videoWhere.eq("resourceId", resId);
				int count = videoDao.delete(videoDeleteBuilder.prepare());
				if (count > 0) {
					deleted = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return deleted;
	}

	@Override
	public boolean saveToDb(Resource resource) {
		return saveToDb(resource, 1);
	}

	@Override
	public boolean saveToDb(Resource resource, int episode) {
		boolean result = false;
		VideoDao videoDao = getVideoDao();
		if (null != videoDao) {
			// The inherited save runs first, and its result does not change the return value; only
			// the createOrUpdate status does.
			super.saveToDb(resource, episode);
			CreateOrUpdateStatus status = null;
			try {
				// The cast requires a Video; any other Resource throws ClassCastException, which
				// the SQLException handler does not catch.
				status = videoDao.createOrUpdate((Video) resource);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// status stays null when createOrUpdate threw, so the result is false; a created or
			// updated row gives true.
			if (null != status && (status.isCreated() || status.isUpdated())) {
				result = true;
			}
		}
		return result;
	}

}
