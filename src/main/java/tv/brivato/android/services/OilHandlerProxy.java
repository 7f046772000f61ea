/*
 * Marshals each IOilHandler callback into a synchronous binder transaction, so whichever side
 * holds this proxy can report events to a handler in another process. Every method writes the
 * descriptor token and its arguments, sends its fixed code, and reads the reply only for an
 * exception, since no callback returns a value. The wrapped IBinder, fixed at construction, is the
 * only state. Because flags are 0, each notification blocks its caller until the handler has
 * finished running.
 */
package tv.brivato.android.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**
 * Client side of IOilHandler, returned by OilHandlerStub.asInterface for a handler living in
 * another process. Codes 1 to 13 and the parcel layout mirror OilHandlerStub.onTransact; entries
 * and progress travel behind an int flag (0 for null).
 */
class OilHandlerProxy implements IOilHandler {

    /**
     * Must equal the descriptor the receiving side checks. It is distinct from the service
     * interface's string, so a call aimed at the wrong interface fails its token check.
     */
    private static final String DESCRIPTOR = "tv.brivato.android.services.OilHandler";

    private final IBinder remote;

    OilHandlerProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns the remote binder, which is what BackgroundServiceProxy.setOilObserver sends when
     * this proxy is registered as an observer.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onOilStarted() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flags 0 make this blocking: a slow handler stalls the calling thread, and a dead
            // handler process makes transact throw a RemoteException.
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onHotspotFinished(int resultCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(resultCode);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setUpdateTime(long updateTime) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // updateTime goes as a raw long; its unit and epoch are whatever the caller uses, with
            // no conversion here.
            data.writeLong(updateTime);
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addEntry(OilEntry entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A 1 flag precedes the entry's own writeToParcel output, and a 0 stands alone for
            // null. Codes 5 to 7 below use the identical layout, so only the code tells the
            // handler which event happened.
            if (null != entry) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEntryFinished(OilEntry entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (null != entry) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEntryPaused(OilEntry entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (null != entry) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEntryDeleted(OilEntry entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (null != entry) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEntryFailed(OilEntry entry, int networkType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (null != entry) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // networkType is written after the entry block, so the reader must first consume the
            // flag and, if it is 1, the whole entry before reading this int.
            data.writeInt(networkType);
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onEntriesProgress(List<OilEntry> entries) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Sends the whole batch in one transaction, and a null list goes out as length -1.
            // Because a transaction has a size limit, a very large list can make transact fail.
            data.writeTypedList(entries);
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateProgress(TotalProgress progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Same presence-flag layout as the entry callbacks, so a null progress reaches the
            // handler as null rather than failing here.
            if (null != progress) {
                data.writeInt(1);
                progress.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onHotspotStarted() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onOilStopped(int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // errorCode is passed through unchanged, with no interpretation in this process.
            data.writeInt(errorCode);
            remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onHotspotProgress(int percent) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // percent is forwarded without clamping, so a range such as 0 to 100 holds only if the
            // caller keeps it.
            data.writeInt(percent);
            remote.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
