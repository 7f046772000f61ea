/*
 * Declares the Binder interface (IInterface) through which a client process drives the service.
 * Through it a client starts, pauses and stops runs of OilItem transfers, acts on single entries
 * by id or on lists of ids, runs a hotspot and an online server, and handles pending app installs.
 * It also reads progress, state and network type. Every method can throw RemoteException, which
 * the caller gets when the cross-process call fails.
 */
package tv.brivato.android.services;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.aidl.TotalProgress;

public interface IOilService extends IInterface {
	/**
	 * Hands the service an IOilHandler callback object, passed across the process boundary like
	 * the other arguments.
	 */
	void setOilObserver(IOilHandler callback) throws RemoteException;
	
	/**
	 * Three entry points start a run: this one from an array plus an untyped Map, startOilByList
	 * from a List, and startOilByRecommend from an array alone.
	 */
	void startOil(OilItem[] item, Map map) throws RemoteException;
	
	void startOilByList(List<OilItem> list) throws RemoteException;
	
	void stopOil() throws RemoteException;

	/**
	 * Pauses every item of the current run; the run itself is not stopped.
	 */
	void pauseOil() throws RemoteException;

	void startHotspot() throws RemoteException;
	
	int stopDownload(String id) throws RemoteException;
	
	int destroyDownload(String id) throws RemoteException;
	
	int startPlay(String id) throws RemoteException;
	
	int destroyPlay(String id) throws RemoteException;
	
	int getSpeed(String id) throws RemoteException;
	
	/**
	 * These two act on a batch of entry ids at once, unlike stopDownload and destroyDownload,
	 * which take a single id.
	 */
	void pauseEntries(List<String> entries) throws RemoteException;
	
	void deleteEntries(List<String> entries) throws RemoteException;
	
	TotalProgress getTotalProgress() throws RemoteException;
	
	void deleteFile(String path) throws RemoteException;
	
	void startOilByRecommend(OilItem[] items)throws RemoteException;

	void setMode(int mode) throws RemoteException;

	long getTotalBytes()throws RemoteException;
	
	int getState() throws RemoteException;
	
	boolean isOilActive() throws RemoteException;
	
	 boolean isRunning() throws RemoteException;

	OilEntry[] getOilEntries() throws RemoteException;
	
	ArrayMap queryOilInfo(ArrayMap hashmap) throws RemoteException;
	
	int getNetworkType() throws RemoteException;
	
	List<OilEntry> getEntries() throws RemoteException;
	
	void startOnlineServer()throws RemoteException;
	
	void stopOnlineServer() throws RemoteException;

	int getOnlineState() throws RemoteException;

	void installPendingApps() throws RemoteException;

	void clearPendingApps() throws RemoteException;

	boolean isHotspotRunning() throws RemoteException;

}
