/*
 * Creator behind VideoPlay.CREATOR: fills a new VideoPlay field by field, reading fields in the
 * order VideoPlay.writeToParcel writes them, because a parcel carries no field names and any
 * reordering shifts every later value. It also allocates arrays of the requested size.
 */
package tv.brivato.android.components.mediaplayer.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoPlayCreator implements Parcelable.Creator<VideoPlay> {

	@Override
	public VideoPlay createFromParcel(Parcel source) {
		return readVideoPlay(source);
	}

	public VideoPlay readVideoPlay(final Parcel source) {
		VideoPlay videoPlay = new VideoPlay();
		videoPlay.mQSTP = source.readString();
		videoPlay.mIsPlaying = source.readByte();
		videoPlay.mDuration = source.readLong();
		videoPlay.mCurrentPosition = source.readLong();
		videoPlay.mIndex = source.readInt();
		videoPlay.mIsDownload = source.readInt();
		videoPlay.mVideoPath = source.readString();
		videoPlay.fromP2p = source.readInt();
		return videoPlay;
	}

	@Override
	public VideoPlay[] newArray(int size) {
		return newVideoPlayArray(size);
	}

	public VideoPlay[] newVideoPlayArray(int size) {
		return new VideoPlay[size];
	}

}
