/*
 * Creator behind Reporter.CREATOR: builds a Reporter by reading duration, current position, valid
 * and video index in the order Reporter.writeToParcel writes them. The fields are package-private,
 * so this class can fill them directly.
 */
package tv.brivato.android.components.mediaplayer.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class ReporterCreator implements Parcelable.Creator<Reporter> {

	@Override
	public Reporter createFromParcel(Parcel source) {
		return readReporter(source);
	}

	public Reporter readReporter(final Parcel source) {
		Reporter reporter = new Reporter();
		reporter.duration = source.readLong();
		reporter.currentPosition = source.readLong();
		reporter.valid = source.readInt();
		reporter.videoIndex = source.readInt();
		return reporter;
	}

	@Override
	public Reporter[] newArray(int size) {
		return newReporterArray(size);
	}

	public Reporter[] newReporterArray(int size) {
		return new Reporter[size];
	}


}
