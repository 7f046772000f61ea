/*
 * Parcelable.Creator that rebuilds an OilEntry from a Parcel, with newArray giving typed OilEntry
 * arrays.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class OilEntryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    /**
     * Reads sixteen fields as a fixed sequence of strings, ints and one long. The sender must
     * write them in exactly this order and type, because a Parcel carries no field names and a
     * single mismatch shifts every later read.
     */
    public OilEntry readFromParcel(Parcel source) {
        OilEntry oilEntry = new OilEntry();
        oilEntry.id = source.readString();
        oilEntry.role = source.readInt();
        oilEntry.title = source.readString();
        oilEntry.episode = source.readInt();
        oilEntry.downloadSize = source.readString();
        oilEntry.totalSize = source.readString();
        oilEntry.percent = source.readInt();
        oilEntry.speed = source.readString();
        oilEntry.editorId = source.readInt();
        oilEntry.defaultEditorName = source.readString();
        oilEntry.oilType = source.readInt();
        oilEntry.oilResource = source.readString();
        oilEntry.status = source.readInt();
        oilEntry.cTime = source.readLong();
        oilEntry.resourceId = source.readString();
        oilEntry.errorCode = source.readInt();
        return oilEntry;
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Returns an array of nulls of the requested length for the Parcel to fill.
     */
    public OilEntry[] createArray(int size) {
        return new OilEntry[size];
    }
}
