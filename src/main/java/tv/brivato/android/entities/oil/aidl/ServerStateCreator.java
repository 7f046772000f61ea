/*
 * Parcelable.Creator that rebuilds a ServerState from a Parcel by reading a name string and then a
 * state int.
 */
package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ServerStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    /**
     * The string must come before the int, matching the order in which they were written.
     */
    public ServerState readFromParcel(Parcel source) {
        ServerState serverState = new ServerState();
        serverState.name = source.readString();
        serverState.state = source.readInt();
        return serverState;
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ServerState[] createArray(int size) {
        return new ServerState[size];
    }
}
