/*
 * Receives the background service's progress and lifecycle notifications on the observer side.
 * onTransact maps each numbered transaction to an IOilHandler method that a subclass implements.
 * BackgroundServiceStub passes incoming observer binders through asInterface, which yields this
 * stub directly in-process or an OilHandlerProxy for a remote binder. Each call checks the
 * interface token, reads its arguments in the order they were written, invokes the method and
 * writes the no-exception header. None of these methods return a value, so the reply carries
 * nothing more.
 */
package tv.brivato.android.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

public abstract class OilHandlerStub extends Binder implements IOilHandler {

    public OilHandlerStub() {
        // The descriptor is the OilHandler string. It must match the one passed to
        // queryLocalInterface and the one returned for INTERFACE_TRANSACTION, or local lookups and
        // token checks fail.
        this.attachInterface(this, "tv.brivato.android.services.OilHandler");
    }

    /**
     * Returns null for a null binder, this stub itself when it was attached in this process, and
     * an OilHandlerProxy wrapping the binder in every other case.
     */
    public static IOilHandler asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder
                    .queryLocalInterface("tv.brivato.android.services.OilHandler");
            if (iface != null && iface instanceof IOilHandler) {
                return (IOilHandler) iface;
            } else {
                return new OilHandlerProxy(binder);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        // Codes 1 to 13 are fixed numbers whose order differs from the declaration order in
        // IOilHandler. The number, not the method's position, is what the sender must match; for
        // example onEntriesProgress is declared fourth but is code 9.
        switch (code) {
        case 1:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onOilStarted();
            reply.writeNoException();
            break;
        case 2:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onHotspotFinished(data.readInt());
            reply.writeNoException();
            break;
        case 3:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            setUpdateTime(data.readLong());
            reply.writeNoException();
            break;
        case 4:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            // An OilEntry argument is preceded by an int flag. A value of 0 delivers null without
            // reading further; any other value makes OilEntry.CREATOR read the entry's fields.
            addEntry((data.readInt() != 0) ? OilEntry.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 5:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onEntryFinished((data.readInt() != 0) ? OilEntry.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 6:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onEntryPaused((data.readInt() != 0) ? OilEntry.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 7:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onEntryDeleted((data.readInt() != 0) ? OilEntry.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 8:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            // The network type int comes after the entry, so the flagged entry must be fully read
            // first. Java's left-to-right argument evaluation guarantees this order.
            onEntryFailed(
                    (data.readInt() != 0) ? OilEntry.CREATOR
                            .createFromParcel(data) : null, data.readInt());
            reply.writeNoException();
            break;
        case 9:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            // The entries arrive as a typed list with a presence flag per element, so the list
            // itself can be null or can contain null entries.
            onEntriesProgress(data.createTypedArrayList(OilEntry.CREATOR));
            reply.writeNoException();
            break;
        case 10:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            updateProgress((data.readInt() != 0) ? TotalProgress.CREATOR
                    .createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 11:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onHotspotStarted();
            reply.writeNoException();
            break;
        case 12:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            onOilStopped(data.readInt());
            reply.writeNoException();
            break;
        case 13:
            data.enforceInterface("tv.brivato.android.services.OilHandler");
            // The int is the hotspot download percent.
            onHotspotProgress(data.readInt());
            reply.writeNoException();
            break;
        case INTERFACE_TRANSACTION:
            reply.writeString("tv.brivato.android.services.OilHandler");
            break;
        default:
            // Unknown codes go to Binder.onTransact, which handles framework transactions and
            // returns false for the rest.
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }

}
