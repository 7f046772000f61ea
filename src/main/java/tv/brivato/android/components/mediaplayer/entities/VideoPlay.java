/*
 * Playback descriptor that travels between components either as a Parcelable or through Java
 * serialization, exposing its key string, duration and external-file flag through getters. New
 * instances start with the playing flag at -1 and the P2P flag at 1. writeToParcel writes the key
 * string, playing flag, duration, position, index, download flag, video path and P2P flag in that
 * order, and VideoPlayCreator reads them back by position.
 */
package tv.brivato.android.components.mediaplayer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoPlay implements Parcelable, Serializable {
	/**
	 * Pinned so Java serialization uses this id instead of deriving one from the class shape.
	 */
	private static final long serialVersionUID = -1867960939860579984L;

	public static final Parcelable.Creator<VideoPlay> CREATOR = new VideoPlayCreator();

	String mQSTP;
	int mIsPlaying = -1;

	long mDuration;
	long mCurrentPosition;
	int mIndex;
	int mIsDownload;
	String mVideoPath;
	int fromP2p = 1;
	private boolean externalFile;

	public String getQSTP() {
		return mQSTP;
	}

	public long getDuration() {
		return mDuration;
	}

	public boolean isExternalFile() {
		return this.externalFile;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "VideoPlay{" + "mQSTP='" + mQSTP + '\'' + ", mIsPlaying="
				+ mIsPlaying + ", duration=" + mDuration
				+ ", mCurrentPosition=" + mCurrentPosition + ", mIndex="
				+ mIndex + ", mIsDownload=" + mIsDownload + ", mVideoPath='"
				+ mVideoPath + '\'' + ", fromP2p=" + fromP2p
				+ ", externalFile=" + externalFile + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mQSTP);
		dest.writeInt(this.mIsPlaying);
		dest.writeLong(this.mDuration);
		dest.writeLong(this.mCurrentPosition);
		dest.writeInt(this.mIndex);
		dest.writeInt(this.mIsDownload);
		dest.writeString(this.mVideoPath);
		dest.writeInt(this.fromP2p);
	}
}
