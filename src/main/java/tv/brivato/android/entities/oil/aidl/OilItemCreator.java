/*
 * Parcelable.Creator that rebuilds an OilItem from a Parcel, including a nested Weekly object. It
 * reads strings, longs, ints and bytes in a fixed order that the sender must match.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import tv.brivato.android.entities.db.Weekly;

final class OilItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public OilItem readFromParcel(Parcel source) {
        OilItem oilItem = new OilItem();
        oilItem.id = source.readString();
        oilItem.resourceId = source.readString();
        oilItem.title = source.readString();
        oilItem.hasOilSize = source.readLong();
        oilItem.totalSize = source.readLong();
        oilItem.tickBytes = source.readLong();
        oilItem.tickTime = source.readLong();
        oilItem.role = source.readInt();
        oilItem.count = source.readInt();
        // Weekly is read with its own class's loader so the nested Parcelable can be resolved. A
        // null that was written comes back as null.
        oilItem.weekly = source.readParcelable(Weekly.class.getClassLoader());
        oilItem.oilType = source.readInt();
        oilItem.oilResource = source.readString();
        // status travels as a single byte here, whereas OilEntry carries it as an int.
        oilItem.status = source.readByte();
        oilItem.detailJson = source.readString();
        // Booleans travel as bytes: only the value 1 reads as true, and any other byte reads as
        // false.
        oilItem.decrypt = source.readByte() == (byte) 1;
        oilItem.cTime = source.readLong();
        oilItem.p2pFile = source.readByte() == (byte) 1;
        oilItem.aid = source.readString();
        oilItem.episode = source.readInt();
        oilItem.errorCode = source.readInt();
        oilItem.itemType = source.readInt();
        return oilItem;
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OilItem[] createArray(int size) {
        return new OilItem[size];
    }
}
