/*
 * Parcelable record of playback progress holding duration, current position, a validity flag that
 * starts at 1, and a video index. writeToParcel writes two longs then two ints, and
 * ReporterCreator reads them back in that same order.
 */
package tv.brivato.android.components.mediaplayer.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Reporter implements Parcelable {

	public static final Parcelable.Creator<Reporter> CREATOR = new ReporterCreator();
	long duration;
	long currentPosition;
	int valid = 1;
	int videoIndex;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "Reporter{" + "duration=" + duration + ", mCurrentPosition="
				+ currentPosition + ", mValid=" + this.valid + ", mVideoIndex="
				+ this.videoIndex + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.duration);
		dest.writeLong(this.currentPosition);
		dest.writeInt(this.valid);
		dest.writeInt(this.videoIndex);
	}

	
}
