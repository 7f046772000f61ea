/*
 * Runnable that performs CommentUploadListener.uploadPending() off the calling thread.
 */
package tv.brivato.android.main.comment;

class CommentUploadTask implements Runnable {

	final CommentUploadListener owner;

	CommentUploadTask(CommentUploadListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.uploadPending();
	}

}
