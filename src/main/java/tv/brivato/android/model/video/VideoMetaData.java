/*
 * Wraps a SparseArray of VideoPlay entries guarded by a one-permit semaphore. get() acquires the
 * permit and returns the array without releasing it, so the caller must call release() when done.
 * The no-arg getDuration acquires and releases on its own, so it blocks while a get() caller still
 * holds the permit. The index-based getters, isLocalFile and size read without the semaphore.
 */
package tv.brivato.android.model.video;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

import tv.brivato.android.components.mediaplayer.entities.VideoPlay;
import android.util.SparseArray;

public class VideoMetaData implements Serializable {

	private static final long serialVersionUID = 168701409917580156L;
	private SparseArray<VideoPlay> mVideos;
	private final Semaphore semaphore = new Semaphore(1);

	public VideoMetaData() {
		mVideos = new SparseArray<VideoPlay>();
	}

	/**
	 * An interrupt is printed and swallowed, so the method returns without holding the permit.
	 */
	public void acquire() {
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public SparseArray<VideoPlay> get() {
		acquire();
		return mVideos;
	}

	public int getDuration() {
		acquire();
		int duration = 0;
		for (int i = mVideos.size() - 1; i >= 0; --i) {
			duration += mVideos.valueAt(i).getDuration();
		}
		release();
		return duration;
	}

	/**
	 * Uses the index as a position through valueAt, not as a key, and returns 0 outside 0..size-1.
	 */
	public int getDuration(int index) {
		if (index >= 0 && index < mVideos.size()) {
			return (int) mVideos.valueAt(index).getDuration();
		}
		return 0;
	}

	/**
	 * Returns an empty string rather than null when the index is out of range.
	 */
	public String getQstp(int index) {
		if (index >= 0 && index < mVideos.size()) {
			return mVideos.valueAt(index).getQSTP();
		}
		return "";
	}

	/**
	 * Judges the whole set by its first entry only, and returns false when the array is empty.
	 */
	public boolean isLocalFile() {
		if (mVideos != null && mVideos.size() >= 1) {
			return mVideos.valueAt(0).isExternalFile();
		}
		return false;
	}

	public void release() {
		semaphore.release();
	}

	public int size() {
		return mVideos.size();
	}

}
