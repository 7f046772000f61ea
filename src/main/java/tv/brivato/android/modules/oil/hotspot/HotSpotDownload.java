/*
 * Runs one batch download of the resources listed by HotSpotOilBiz and reports its progress and
 * outcome to an OilHandler. startHotSpotOil fetches the list, records each id in downloadQueue and
 * downloadHashMap, starts a one-second progress timer, notifies the handler, then prepareResource
 * drains the queue into DownloadTask runnables on the SerialExecutor. Each task fetches the full
 * detail from host, picks a Task by detail type and ends with taskDone, which removes the id from
 * the map. When the map empties, the timer stops, a broadcast goes out and the handler gets the
 * final progress and result. setOilHandler must be called before startHotSpotOil.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.SendHotSpotDto;
import tv.brivato.android.entities.oil.hotspot.list.SendResourceList;
import tv.brivato.android.model.ad.AdDetail;
import tv.brivato.android.model.app.AppDetail;
import tv.brivato.android.model.imageAlbum.ImageAlbumDetail;
import tv.brivato.android.model.imageText.ImageTextDetail;
import tv.brivato.android.model.localFile.LocalFileDetail;
import tv.brivato.android.model.movie.MovieDetail;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.OilListener;
import tv.brivato.android.modules.oil.SerialExecutor;
import tv.brivato.android.modules.oil.hotspot.task.AppTask;
import tv.brivato.android.modules.oil.hotspot.task.ImageAlbumTask;
import tv.brivato.android.modules.oil.hotspot.task.LocalFileTask;
import tv.brivato.android.modules.oil.hotspot.task.MovieTask;
import tv.brivato.android.modules.oil.hotspot.task.SVideoTask;
import tv.brivato.android.modules.oil.hotspot.task.Task;
import tv.brivato.android.services.OilHandler;

import tv.brivato.android.modules.log.DebugLog;
public class HotSpotDownload implements OilListener {
	
	private static final String TAG = HotSpotDownload.class.getSimpleName();
	protected SerialExecutor serialExecutor = new SerialExecutor();
	
    /**
     * Batch result codes (ONE_OR_MORE_FAILED is 2), passed to hotSpotFinished and mapped to
     * broadcast actions in finishedNotification.
     */
    public static final int ALL_SUCCESS = 1;
    public static final int ONE_OR_MORE_FAILED = ALL_SUCCESS + 1;

	private HotSpotOilBiz oilBiz;
	private OilHandler oilHandler;
	private Context context;
	
	private String host;
	
	/**
	 * Ids not yet handed to the executor; prepareResource empties it before startHotSpotOil
	 * returns.
	 */
	private ArrayDeque<String> downloadQueue;
	/**
	 * Ids not yet finished, keyed by id; the batch ends when taskDone empties it.
	 */
	private volatile HashMap<String,SendHotSpotDto> downloadHashMap;
	
	/**
	 * The timer reports hasDownloadSize as a percentage of totalSize; hasDownloadSize is summed
	 * from the progress and itemExit callbacks.
	 */
	private long totalSize;
	private long hasDownloadSize;
	/**
	 * Set when a batch starts and cleared in taskDone after the last item, so a second start is
	 * refused while one runs.
	 */
	private boolean isOiling;

	/**
	 * Starts each batch as ALL_SUCCESS; any failure path sets ONE_OR_MORE_FAILED, and nothing sets
	 * it back until the next batch.
	 */
	private int downloadResult;

	private Timer timer;

	public HotSpotDownload(Context context, String host) {
		this.oilBiz = new HotSpotOilBiz(context);
		this.host = host;
		this.context = context;
		downloadQueue = new ArrayDeque<String>();
        downloadHashMap = new HashMap<String, SendHotSpotDto>();

	}
	
	/**
	 * Synchronized on the same lock as taskDone; the lock is reentrant, so taskDone can also run
	 * from inside this call through prepareResource.
	 */
	public synchronized void startHotSpotOil() {
		DebugLog.debug(TAG, "start hot spot donwload,");
		if (isOiling) {
			DebugLog.debug(TAG, "is downloading now,can not start a new task");
			return;
		}
		
		SendResourceList list = oilBiz.fetchResourceList();
		List<SendHotSpotDto> dataList = list.getData();
		// Returns before isOiling is set, so no timer starts and the handler is not told anything.
		if (dataList == null || dataList.isEmpty()) {
			DebugLog.debug(TAG, "dataList is empty");
			return;
		}
		// Each id goes into both the queue and the map. A repeated id is queued and kept only
		// once, so it gets exactly one taskDone.
		for (SendHotSpotDto each : dataList) {
			if (downloadHashMap.put(each.getId(), each) == null) {
				downloadQueue.add(each.getId());
			}
		}
		// Per-batch state is reset only after the map and queue are filled.
		isOiling = true;
		totalSize = list.getTotalSize();
		hasDownloadSize = 0;
		downloadResult = ALL_SUCCESS;
		
		showProgress();
		
		try {
			oilHandler.hotSpotStarted();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Runs last because it may call taskDone, which reads downloadResult and the handler; if
		// every id has an unknown type, the whole batch finishes inside this call.
		prepareResource();
	}

	/**
	 * Drains the whole queue in one pass. An id with no matching detail type is skipped, counted
	 * as a failure and passed to taskDone at once.
	 */
	private void prepareResource() {
		DebugLog.debug(TAG, "prepareResource,size=" + downloadQueue.size()); 
		while (true) {
			String id = downloadQueue.poll();
			if (id == null) {
                return;
            }
			Detail detail = createEmptyResourceDetail(id);
			if (detail != null) {
				serialExecutor.execute(new DownloadTask(context, oilBiz, detail, host));
			} else {
				downloadResult = ONE_OR_MORE_FAILED;
				taskDone(id);
			}
		}
	}

	/**
	 * Maps the ChannelType of the id to an empty Detail of that kind carrying only the id. SHORT
	 * and VIDEO both give SVideoDetail, and any other type gives null. The cast to Resource
	 * requires each Detail class listed here to also be a Resource.
	 */
	public static Detail createEmptyResourceDetail(String id) {
		Detail detail = null;
		switch (ChannelType.getType(id)) {
		case MOVIE:
			detail = new MovieDetail();
			break;
		case SHORT:
			detail = new SVideoDetail();
			break;
		case APP:
			detail = new AppDetail();
			break;
		case IMAGETEXT:
			detail = new ImageTextDetail();
			break;
		case IMAGEALBUM:
			detail = new ImageAlbumDetail();
			break;
		case VIDEO:
			detail = new SVideoDetail();
			break;
		case AD:
			detail = new AdDetail();
			break;
		case LOCALFILE:
			detail = new LocalFileDetail();
			break;
		default:
			break;
		}
		if (detail != null) {
			((Resource) detail).setId(id);
		}
		return detail;
	}

	/**
	 * Must be set before startHotSpotOil, because start, the timer and the task callbacks all call
	 * it.
	 */
	public void setOilHandler(OilHandler handler) {
		this.oilHandler = handler;
	}

	@Override
	public boolean isOiling() {
		return isOiling;
	}

	/**
	 * One per resource; every path through run ends in exactly one taskDone call for its id.
	 */
	private class DownloadTask implements Runnable {

		private Context context;
		private HotSpotOilBiz oilBiz;
		private Detail emptyDetail;
		private String host;
		private String id;

		public DownloadTask(Context context, HotSpotOilBiz oilBiz,
				Detail emptyDetail, String host) {
			this.context = context;
			this.oilBiz = oilBiz;
			this.emptyDetail = emptyDetail;
			this.host = host;
			this.id = ((Resource) emptyDetail).getId();
		}

		@Override
		public void run() {
			DebugLog.debug(TAG, "download task start id = " + id);
			// A null detail from host counts as a failure and finishes the item at once.
			Detail detail = oilBiz.fetchResourceDetail(host, emptyDetail);
			if (detail == null) {
				downloadResult = ONE_OR_MORE_FAILED;
				taskDone(((Resource) emptyDetail).getId());
				return;
			}
			// A detail of any type other than these five leaves task null and is counted as a
			// failure.
			Task task = null;
			if (detail instanceof AppDetail) {
				task = new AppTask(context, host, detail);
			} else if (detail instanceof SVideoDetail){
				task = new SVideoTask(context, host, detail);
			} else if (detail instanceof MovieDetail) {
				task = new MovieTask(context, host, detail);
			} else if (detail instanceof LocalFileDetail) {
				task = new LocalFileTask(context, host, detail);
			} else if (detail instanceof ImageAlbumDetail) {
				task = new ImageAlbumTask(context, host, detail);
			}
			if (task == null) {
				downloadResult = ONE_OR_MORE_FAILED;
			} else {
				// progress and itemExit both add to hasDownloadSize, which the timer reads.
				// success reports the id to the handler, and error only marks the batch failed.
				// None of them calls taskDone; run does that after execute.
				HotSpotCallback callback = new HotSpotCallback() {

					@Override
					public void start() {
						DebugLog.debug(TAG, "start task id = " + id);
					}

					@Override
					public void progress(int count) {
						hasDownloadSize += count;
					}

					@Override
					public void itemExit(long size) {
						DebugLog.debug(TAG, "item exit id = " + id + "size = " + size);
						hasDownloadSize += size;
					}

					@Override
					public void warning(int code) {
						DebugLog.warn(TAG, "warning id = " + id + ", errorCode = " + code);
					}

					@Override
					public void success() {
						DebugLog.debug(TAG, "success task id = " + id);
						OilEntry entry = new OilEntry();
						entry.setOilResource(id);
						entry.setId(id);
						try {
							oilHandler.oilSuccess(entry);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(int errorCode) {
						DebugLog.error(TAG, "error id = " + id + ", errorCode = " + errorCode);
						downloadResult = ONE_OR_MORE_FAILED;
					}
					
				};
				task.setFileDownloadCallback(callback);
				try {
					task.execute();
				} catch (Exception e) {
					// Exceptions are logged and counted as failures. The code falls through to
					// taskDone so the count of remaining items still drops.
					DebugLog.error(TAG,"",e);
					downloadResult = ONE_OR_MORE_FAILED;
				}
			}
			// Reached on both the null-task path and the execute path, including after an
			// exception.
			taskDone(((Resource) emptyDetail).getId());
		}
		
	}

	/**
	 * Cancels any earlier timer, then reports the percentage every 1000 ms starting at once.
	 */
	private void showProgress() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Ticks that fire after the batch has ended send nothing.
				if (!isOiling) {
					return;
				}
				try {
					oilHandler.showHotSpotTotalProgress(getTotalProgress());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}, 0, 1000);
	}
	
	/**
	 * Called from taskDone when the last item finishes.
	 */
	private void cancelProgress() {
		timer.cancel();
		timer = null;
	}

	/**
	 * Truncating percent, for example 250 of 1000 gives 25 and 999 of 1000 gives 99. A totalSize
	 * of 0 gives 0 instead of dividing by zero.
	 */
	private int getTotalProgress() {
		DebugLog.debug(TAG, "hasDownloadSize = " + hasDownloadSize + ", totalSize = " + totalSize);
		return totalSize == 0 ? 0 : (int) (hasDownloadSize * 100.0 / (totalSize * 1.0));
	}

	/**
	 * Removing an id that is not in the map leaves it unchanged. Only the call that empties the
	 * map runs the batch-end steps.
	 */
	public synchronized void taskDone(String id) {
		downloadHashMap.remove(id);
		if (downloadHashMap.size() < 1) {
			DebugLog.debug(TAG, "all taskDone");
			cancelProgress();
			isOiling = false;
			finishedNotification(downloadResult);
			try {
				// A fully successful batch reports 100 whatever was counted; a failed one reports
				// the measured percentage.
				if (downloadResult == ALL_SUCCESS) {
					oilHandler.showHotSpotTotalProgress(100);
				} else if (downloadResult == ONE_OR_MORE_FAILED) {
					oilHandler.showHotSpotTotalProgress(getTotalProgress());
				}
				oilHandler.hotSpotFinished(downloadResult);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns the result code into the broadcast action string that
	 * HotSpotFinishedNotification.setTitle matches. It is protected, so a subclass can replace it.
	 */
	protected void finishedNotification(int result) {
		DebugLog.debug(TAG, "finishedNotification");
        String action = null;
        if (result == ALL_SUCCESS) {
            action = "action_hot_spot_all_success";
        } else if (result == ONE_OR_MORE_FAILED) {
            action = "action_hot_spot_one_more_failed";
        }
        Intent i = new Intent(action);
        context.sendBroadcast(i);
    }
}
