package tv.brivato.android.services;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

/**
 * Callback interface for pushing entry list and progress changes into the UI.
 */
public interface IOilHandler extends IInterface {

    public void onOilStarted() throws RemoteException;

    public void onHotspotFinished(int resultCode) throws RemoteException;

    public void setUpdateTime(final long updateTime) throws RemoteException;

    public void onEntriesProgress(List<OilEntry> entries) throws RemoteException;

    public void addEntry(OilEntry entry) throws RemoteException;

    /**
     * The item paused on an error; networkType is the NetworkType code of the network it failed
     * on.
     */
    public void onEntryFailed(OilEntry entry, int networkType) throws RemoteException;

    public void updateProgress(TotalProgress progress) throws RemoteException;

    public void onHotspotStarted() throws RemoteException;

    /**
     * errorCode is the OilErrorStatus code of the reason the run ended.
     */
    public void onOilStopped(int errorCode) throws RemoteException;

    public void onEntryFinished(OilEntry entry) throws RemoteException;

    public void onHotspotProgress(int percent) throws RemoteException;

    public void onEntryPaused(OilEntry entry) throws RemoteException;

    public void onEntryDeleted(OilEntry entry) throws RemoteException;

}
