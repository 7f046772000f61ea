/*
 * Turns every IOilService method into a synchronous binder transaction, so code in one process can
 * drive the service living in another. Every method runs the same sequence: obtain a request and a
 * reply Parcel, write the descriptor token and the arguments, call transact with that method's
 * fixed code, let readException surface any failure from the far side, read the result, then
 * recycle both parcels. The only shared state is the IBinder captured at construction. The proxy
 * keeps nothing between calls and imposes no call order of its own. Codes and argument order form
 * a wire contract, so a change here needs the same change on the receiving side.
 */
package tv.brivato.android.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**
 * Client side of the IOilService binder interface, returned by BackgroundServiceStub.asInterface
 * for a binder in another process. Each call writes the interface token and its arguments in the
 * order BackgroundServiceStub.onTransact reads them, sends the matching transaction code and
 * reads the exception header before the result. Nullable parcelables travel behind an int flag
 * (0 for null).
 */
class BackgroundServiceProxy implements IOilService {

    /**
     * Written at the head of every request. It has to equal the descriptor the receiving side
     * checks, otherwise each call is rejected before its arguments are read.
     */
    private static final String DESCRIPTOR = "tv.brivato.android.services.BackgroundService";

    /**
     * Set once and never replaced, so every call goes to the same remote object; if that process
     * dies, transact throws a RemoteException such as DeadObjectException.
     */
    private final IBinder remote;

    BackgroundServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Hands back the wrapped remote binder, not a local object, so this proxy can be passed on or
     * linked to death like the binder it wraps.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Both directions put a presence flag in front of the map: 1 followed by the map's own
     * writeToParcel output, or a lone 0 for null. A 0 flag in the reply therefore yields null,
     * which callers must tell apart from an empty map.
     */
    @Override
    public ArrayMap queryOilInfo(ArrayMap params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ArrayMap result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (null != params) {
                data.writeInt(1);
                params.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 1 equals IBinder.FIRST_CALL_TRANSACTION. Flags 0 make the call synchronous, so
            // the calling thread blocks until the remote method has returned and written its
            // reply.
            remote.transact(1, data, reply, 0);
            // Has to run before any result is read: it consumes the status header at the front of
            // the reply and rethrows an exception reported by the remote method, so a failed call
            // never has its header parsed as a result.
            reply.readException();
            result = reply.readInt() != 0 ? ArrayMap.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean isRunning() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(2, data, reply, 0);
            reply.readException();
            // Booleans travel as an int, and any nonzero value counts as true; isOilActive and
            // isHotspotRunning decode the same way under codes 3 and 4.
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean isOilActive() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(3, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean isHotspotRunning() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(4, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public OilEntry[] getOilEntries() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        OilEntry[] result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(5, data, reply, 0);
            reply.readException();
            // A length of -1 in the reply yields a null array rather than an empty one. Each
            // element carries its own flag, so individual entries can come back null as well.
            result = reply.createTypedArray(OilEntry.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void startOilByRecommend(OilItem[] items) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A null array goes out as a length of -1, and each element sits behind its own
            // presence flag, so null items inside the array are allowed.
            data.writeTypedArray(items, 0);
            remote.transact(6, data, reply, 0);
            // There is no return value, but the reply is still needed: readException is the only
            // way a failure inside the remote method reaches this caller.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startOil(OilItem[] items, Map map) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedArray(items, 0);
            // Keys and values are written through Parcel.writeValue, so each must be a type Parcel
            // can write; anything else throws a RuntimeException here, before transact is reached.
            // The map follows the items, and the receiver must read in that order.
            data.writeMap(map);
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopOil() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startOilByList(List<OilItem> list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Uses the same length-prefixed layout, with a flag per element, as writeTypedArray,
            // so a null list goes out as length -1.
            data.writeTypedList(list);
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void pauseEntries(List<String> entries) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // pauseEntries and deleteEntries send an identical string list and differ only in
            // codes 10 and 11, so swapping the codes would silently swap the two actions.
            data.writeStringList(entries);
            remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void deleteEntries(List<String> entries) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStringList(entries);
            remote.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startHotspot() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List<OilEntry> getEntries() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<OilEntry> result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(13, data, reply, 0);
            reply.readException();
            // Same wire layout as code 5 but decoded into an ArrayList; a -1 length gives null
            // rather than an empty list.
            result = reply.createTypedArrayList(OilEntry.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public TotalProgress getTotalProgress() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        TotalProgress result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(14, data, reply, 0);
            reply.readException();
            // Flag-then-body like queryOilInfo's reply: a 0 flag means the remote side returned
            // null, and no TotalProgress is built.
            result = reply.readInt() != 0 ? TotalProgress.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public long getTotalBytes() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(15, data, reply, 0);
            reply.readException();
            // Reads eight bytes. The remote side must write a long here, or this value and
            // anything read after it would be misaligned.
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void setOilObserver(IOilHandler callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the callback's binder crosses the process boundary, so the remote side calls
            // back through it. A null callback is passed on as a null binder instead of failing
            // here.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(16, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(17, data, reply, 0);
            reply.readException();
            // The int is returned exactly as received, with no check or mapping in this process.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getNetworkType() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(18, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void startOnlineServer() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(19, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopOnlineServer() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(20, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getOnlineState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(21, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void setMode(int mode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // mode is forwarded without any range check in this process.
            data.writeInt(mode);
            remote.transact(22, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Codes 23 to 27 share one layout: a single string in and an int out, with a null id written
     * as a null string rather than rejected.
     */
    @Override
    public int stopDownload(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(23, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int destroyDownload(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(24, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int startPlay(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(25, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int destroyPlay(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(26, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getSpeed(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(id);
            remote.transact(27, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void deleteFile(String path) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The path is sent as given, with no check in this process; acting on it is left
            // entirely to the remote method.
            data.writeString(path);
            remote.transact(28, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void installPendingApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(29, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearPendingApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(30, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 31 is the highest in use, so the next method takes 32 on both sides; reusing a code
     * would route calls to the wrong remote method.
     */
    @Override
    public void pauseOil() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(31, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
