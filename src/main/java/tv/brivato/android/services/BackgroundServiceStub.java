/*
 * Receives calls for the background service's IOilService methods from other processes and turns
 * each numbered Binder transaction into a call on the abstract methods a subclass implements.
 * asInterface gives callers either this stub itself or a BackgroundServiceProxy around a remote
 * binder, so both sides use the same interface. onTransact checks the interface token, reads the
 * arguments from the incoming Parcel in a fixed order, calls the method, then writes the
 * no-exception header and any result to the reply. The sender must use the same transaction
 * numbers and argument order, so both sides have to change together.
 */
package tv.brivato.android.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**
 * Subclasses supply the IOilService methods that onTransact calls; this class adds only asBinder,
 * asInterface and the dispatch.
 */
public abstract class BackgroundServiceStub extends Binder implements
        IOilService {

    public BackgroundServiceStub() {
        // Registers this object under the descriptor so that queryLocalInterface with the same
        // string returns it in-process; the literal must stay identical to every copy checked in
        // onTransact and to the one returned for INTERFACE_TRANSACTION.
        this.attachInterface(this, "tv.brivato.android.services.BackgroundService");
    }

    /**
     * Returns null for a null binder. If the binder is this stub in the same process, the stub
     * itself comes back and calls skip parceling. Otherwise, including a remote binder whose
     * queryLocalInterface yields null, the binder is wrapped in a BackgroundServiceProxy.
     */
    public static IOilService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder
                    .queryLocalInterface("tv.brivato.android.services.BackgroundService");
            if (null != local && local instanceof IOilService) {
                return (IOilService) local;
            } else {
                return new BackgroundServiceProxy(binder);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Every numbered case runs in the same order. enforceInterface first reads the token the
     * sender wrote at the head of data and throws SecurityException on a mismatch. The arguments
     * are then read in the order they were written, the method runs, and writeNoException and any
     * result follow. Because writeNoException comes after the call, it is written only when the
     * method returns normally.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        boolean result = true;
        // The codes are literal numbers. IBinder.FIRST_CALL_TRANSACTION is 1, so code n equals
        // FIRST_CALL_TRANSACTION + n - 1. Renumbering a case breaks any sender that still uses the
        // old number.
        switch (code) {
        case 1:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // A nullable Parcelable travels as an int flag followed by its fields. A nonzero flag
            // makes ArrayMap.CREATOR read the object; zero means the argument is null and nothing
            // more follows for it.
            ArrayMap oilInfo = queryOilInfo(data.readInt() != 0 ? ArrayMap.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            // The result uses the same flag convention. For a non-null map the reply holds the
            // header, the int 1, then the ArrayMap fields; for null it holds only the header and
            // 0.
            if (null != oilInfo) {
                reply.writeInt(1);
                oilInfo.writeToParcel(reply,
                        Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            break;
        case 2:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            boolean running = isRunning();
            reply.writeNoException();
            // Booleans go over the wire as ints: isRunning returning true leaves the header
            // followed by 1, and false leaves the header followed by 0.
            reply.writeInt(running ? 1 : 0);
            break;
        case 3:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            boolean oilActive = isOilActive();
            reply.writeNoException();
            reply.writeInt(oilActive ? 1 : 0);
            break;
        case 4:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            boolean hotspotRunning = isHotspotRunning();
            reply.writeNoException();
            reply.writeInt(hotspotRunning ? 1 : 0);
            break;
        case 5:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            OilEntry[] oilEntries = getOilEntries();
            reply.writeNoException();
            // writeTypedArray records the length, then each element behind its own presence flag;
            // a null array is written as length -1. The 1 passed here is
            // PARCELABLE_WRITE_RETURN_VALUE.
            reply.writeTypedArray(oilEntries, 1);
            break;
        case 6:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // createTypedArray reads back what the sender wrote with writeTypedArray and returns
            // null when the stored length is negative.
            startOilByRecommend(data.createTypedArray(OilItem.CREATOR));
            reply.writeNoException();
            break;
        case 7:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // The OilItem array is read before the map because the sender wrote them in that
            // order. readHashMap uses the concrete subclass's class loader to rebuild any
            // Parcelable values stored in the map.
            startOil(data.createTypedArray(OilItem.CREATOR),
                    data.readHashMap(this.getClass().getClassLoader()));
            reply.writeNoException();
            break;
        case 8:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            stopOil();
            reply.writeNoException();
            break;
        case 9:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // Unlike code 6, the items arrive as a typed list, so startOilByList receives an
            // ArrayList or null rather than an array.
            startOilByList(data.createTypedArrayList(OilItem.CREATOR));
            reply.writeNoException();
            break;
        case 10:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            pauseEntries(data.createStringArrayList());
            reply.writeNoException();
            break;
        case 11:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            deleteEntries(data.createStringArrayList());
            reply.writeNoException();
            break;
        case 12:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            startHotspot();
            reply.writeNoException();
            break;
        case 13: {
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            List<OilEntry> entryList = getEntries();
            reply.writeNoException();
            // writeTypedList mirrors writeTypedArray for a List: the size, then each entry behind
            // a presence flag.
            reply.writeTypedList(entryList);
        }
            break;
        case 14: {
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            TotalProgress progress = getTotalProgress();
            reply.writeNoException();
            if (null != progress) {
                reply.writeInt(1);
                progress.writeToParcel(reply,
                        Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }
            break;
        case 15: {
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            long totalBytes = getTotalBytes();
            reply.writeNoException();
            reply.writeLong(totalBytes);
        }
            break;
        case 16:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // The observer arrives as a raw binder. OilHandlerStub.asInterface turns it into a
            // direct reference when the observer lives in this process and an OilHandlerProxy
            // otherwise; a null binder becomes a null observer.
            setOilObserver(OilHandlerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
        case 17:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int state = getState();
            reply.writeNoException();
            reply.writeInt(state);
            break;
        case 18:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int networkType = getNetworkType();
            reply.writeNoException();
            reply.writeInt(networkType);
            break;
        case 19:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            startOnlineServer();
            reply.writeNoException();
            break;
        case 20:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            stopOnlineServer();
            reply.writeNoException();
            break;
        case 21:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int onlineState = getOnlineState();
            reply.writeNoException();
            reply.writeInt(onlineState);
            break;
        case 22:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            setMode(data.readInt());
            reply.writeNoException();
            break;
        case 23:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            // Codes 23 to 27 each read one string and reply with the implementation's int result
            // after the header.
            int stopResult = stopDownload(data.readString());
            reply.writeNoException();
            reply.writeInt(stopResult);
            break;
        case 24:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int destroyResult = destroyDownload(data.readString());
            reply.writeNoException();
            reply.writeInt(destroyResult);
            break;
        case 25:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int playResult = startPlay(data.readString());
            reply.writeNoException();
            reply.writeInt(playResult);
            break;
        case 26:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int destroyPlayResult = destroyPlay(data.readString());
            reply.writeNoException();
            reply.writeInt(destroyPlayResult);
            break;
        case 27:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            int speed = getSpeed(data.readString());
            reply.writeNoException();
            reply.writeInt(speed);
            break;
        case 28:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            deleteFile(data.readString());
            reply.writeNoException();
            break;
        case 29:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            installPendingApps();
            reply.writeNoException();
            break;
        case 30:
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            clearPendingApps();
            reply.writeNoException();
            break;
        case 31:
            // Appended after the fixed codes for pauseOil, which came later than codes 1 to 30.
            data.enforceInterface("tv.brivato.android.services.BackgroundService");
            pauseOil();
            reply.writeNoException();
            break;
        // The descriptor query is answered with the bare string and no token check or no-exception
        // header, which matches what a sender reads back for this code.
        case INTERFACE_TRANSACTION:
            reply.writeString("tv.brivato.android.services.BackgroundService");
            break;
        default:
            // Unknown codes fall through to Binder.onTransact, which handles the framework's own
            // transactions and returns false for the rest, so the sender learns the call was not
            // handled.
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
