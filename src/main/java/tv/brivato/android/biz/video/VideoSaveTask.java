/*
 * Callable that VideoBiz.saveVideos runs inside callBatchTasks; it saves each VideoDto through the
 * owner's saveVideo under one resource id and episode.
 */
package tv.brivato.android.biz.video;

import java.util.List;
import java.util.concurrent.Callable;

import tv.brivato.android.model.video.VideoDto;

/**
 * 视频保存的任务
 */
class VideoSaveTask implements Callable<Boolean> {

	final VideoBiz owner;
	final List<VideoDto> videos;
	final String resourceId;
	final int episode;

	VideoSaveTask(VideoBiz owner, List<VideoDto> videos,
			String resourceId, int episode) {
		super();
		this.owner = owner;
		this.videos = videos;
		this.resourceId = resourceId;
		this.episode = episode;
	}

	public Boolean saveAll() {
		boolean result = false;
		// index counts loop passes, so it equals the list size once the loop finishes; the
		// booleans returned by saveVideo do not affect the result.
		int index = 0;
		for (VideoDto vLink : videos) {
			// 保存
			owner.saveVideo(vLink, resourceId, episode);
			index++;
		}
		// 判断结果
		if (index == videos.size()) {
			result = true;
		}
		return result;
	}

	@Override
	public Boolean call() {
		return saveAll();
	}

}
