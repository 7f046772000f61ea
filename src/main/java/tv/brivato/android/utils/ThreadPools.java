/*
 * Holds lazily created, process-wide executors and QueueingCompletionService instances, each
 * returned by its own getter. Every getter checks for null, then checks again inside a lock on
 * ThreadPools.class. The first caller creates the object, and every later call returns that same
 * one. Apart from the five-thread pool, each executor runs its tasks one at a time in submission
 * order. None is shut down by this class.
 */
package tv.brivato.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.brivato.android.modules.threadpool.QueueingCompletionService;

/*
 * 线程池的工具类
 */

public class ThreadPools {
  
	private static ExecutorService singleExecutor;
	private static ExecutorService fixedThreadPool;
	private static ExecutorService backgroundExecutor;
	private static QueueingCompletionService queueOne;
	private static QueueingCompletionService queueTwo;
	
	/**
	 * Each of these has its own single thread, so a slow task on one does not delay tasks on the
	 * others.
	 */
	private static ExecutorService workerExecutor;
	private static ExecutorService ioExecutor;
	private static ExecutorService uiExecutor;
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * executors.
	 */
	public static ExecutorService getSingleExecutor(){
		if(singleExecutor == null){
			synchronized(ThreadPools.class){
				if(singleExecutor == null)
					singleExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return singleExecutor;
	}
	
	/**
	 * Up to five tasks run at once; further tasks wait in the pool's unbounded queue.
	 */
	public static ExecutorService getFixedThreadPool(){
		if(fixedThreadPool == null){
			synchronized(ThreadPools.class){
				if(fixedThreadPool == null)
					fixedThreadPool = Executors.newFixedThreadPool(5);
			}
		}
		return fixedThreadPool;
	}
	
	public static ExecutorService getBackgroundExecutor(){
		if(backgroundExecutor == null){
			synchronized(ThreadPools.class){
				if(backgroundExecutor == null)
					backgroundExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return backgroundExecutor;
	}
	
	/**
	 * Each queue getter keeps its own field, so queueOne, queueTwo and queueThree are separate
	 * instances.
	 */
	public static QueueingCompletionService getQueueOne(){
		if(queueOne == null){
			synchronized(ThreadPools.class){
				if(queueOne == null)
					queueOne = new QueueingCompletionService();
			}
		}
		return queueOne;
	}
	
	public static ExecutorService getWorkerExecutor(){
		if(workerExecutor == null){
			synchronized (ThreadPools.class) {
				if(workerExecutor == null)
					workerExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return workerExecutor;
	}
	
	public static ExecutorService getIoExecutor(){
		if(ioExecutor == null){
			synchronized (ThreadPools.class) {
				if(ioExecutor == null)
					ioExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return ioExecutor;
	}
	
	public static ExecutorService getUiExecutor(){
		if(uiExecutor == null){
			synchronized (ThreadPools.class) {
				if(uiExecutor == null)
					uiExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return uiExecutor;
	}
	
	public static QueueingCompletionService getQueueTwo(){
		if(queueTwo == null){
			synchronized(ThreadPools.class){
				if(queueTwo == null)
					queueTwo = new QueueingCompletionService();
			}
		}
		return queueTwo;
	}
	
	
	private static ExecutorService networkExecutor;
	public static ExecutorService getNetworkExecutor(){
		if(networkExecutor == null){
			synchronized(ThreadPools.class){
				if(networkExecutor == null)
					networkExecutor = Executors.newSingleThreadExecutor();
			}
		}
		return networkExecutor;
	}
	
	private static QueueingCompletionService queueThree;
	public static QueueingCompletionService getQueueThree(){
		if(queueThree == null){
			synchronized(ThreadPools.class){
				if(queueThree == null)
					queueThree = new QueueingCompletionService();
			}
		}
		return queueThree;
	}
	
	private static ExecutorService imageExecutor;
  public static ExecutorService getImageExecutor(){
    if(imageExecutor == null){
      synchronized (ThreadPools.class) {
        if(imageExecutor == null)
          imageExecutor = Executors.newSingleThreadExecutor();
      }
    }
    return imageExecutor;
  }
}
