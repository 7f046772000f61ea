/*
 * Pushes one batch's JSON through its CommentBatchUploader's CommentBiz and marks that batch's
 * comments as uploaded only when the push reports success.
 */
package tv.brivato.android.main.comment;

import tv.brivato.android.modules.log.DebugLog;

class UploadTask implements Runnable {

	final String json;
	final CommentBatchUploader uploader;

	UploadTask(CommentBatchUploader uploader, String json) {
		this.uploader = uploader;
		this.json = json;
	}

	@Override
	public void run() {
		boolean success = uploader.commentBiz.pushComments(json);
		DebugLog.verbose("UploadBatchComment", "上传成功");
		// success表明是否真正上传到服务器成功
		if (success) {
			// 只有上传到服务器成功后,才更改本地评论的上传记录
			uploader.commentBiz.markUploaded(uploader.comments);
		}
	}
}
