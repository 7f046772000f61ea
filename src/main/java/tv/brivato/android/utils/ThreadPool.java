/*
 * Holds process-wide executors that are created on first request and then reused. Each getter
 * checks its field, takes the class lock, and checks again before creating the instance. Most
 * pools are single-thread executors that run tasks one at a time in submission order. One is a
 * fixed pool of MULTIPLE_THREAD_POOL_SIZE threads, and three getters hand out this package's
 * ExecutorCompletionService. Everyone calling the same getter shares one queue, so a long task
 * delays later tasks on that pool.
 */
package tv.brivato.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.brivato.android.modules.threadpool.ExecutorCompletionService;

/***
 * thread pool
 */
public class ThreadPool {
    /**
     * Thread count of the shared fixed pool from getMultipleThreadPool.
     */
    private final static int MULTIPLE_THREAD_POOL_SIZE = 5;

    private static ExecutorService mSingleThreadPool;
    private static ExecutorService mSingleOilThreadPool;
    private static ExecutorService mMultipleThreadPool;
    private static ExecutorCompletionService mOilService;
    private static ExecutorService onlinePlayThreadPool;
    private static ExecutorCompletionService searchThreadPool;
    private static ExecutorService oilManagerThreadPool;
    private static ExecutorService sendLogThreadPool;
    private static ExecutorCompletionService mOilListThreadPool;
    private static ExecutorService appGasThreadPool;
    private static ExecutorService mHotSpotThreadPool;

    public static ExecutorService getSingleThreadPool() {
        // The unlocked check skips the lock once the executor exists; the second check inside the
        // lock stops two threads that both saw null from creating two executors.
        if (mSingleThreadPool == null) {
            synchronized (ThreadPool.class) {
                if (mSingleThreadPool == null) {
                    mSingleThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }

        return mSingleThreadPool;
    }

    public static ExecutorService getMultipleThreadPool()
    {
        if (mMultipleThreadPool == null) {
            synchronized (ThreadPool.class) {
                if (mMultipleThreadPool == null) {
                    // Five worker threads; further tasks wait in the executor's unbounded queue
                    // until one frees up.
                    mMultipleThreadPool = Executors
                            .newFixedThreadPool(MULTIPLE_THREAD_POOL_SIZE);
                }
            }
        }

        return mMultipleThreadPool;
    }

    public static ExecutorService getSingleOilThreadPool(){
        if (mSingleOilThreadPool == null) {
            synchronized (ThreadPool.class) {
                if (mSingleOilThreadPool == null) {
                    // A separate single thread, so its tasks are not queued behind those on
                    // getSingleThreadPool.
                    mSingleOilThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }

        return mSingleOilThreadPool;
    }

    public static ExecutorCompletionService getOilThreadPool()
    {
        if (mOilService == null) {
            synchronized (ThreadPool.class) {
                if (mOilService == null) {
                    // Built with no arguments under the same class lock as the executors.
                    mOilService = new ExecutorCompletionService();
                }
            }
        }

        return mOilService;
    }
    public static ExecutorService getOnlinePlayThreadPool(){
        if (onlinePlayThreadPool == null) {
            synchronized (ThreadPool.class) {
                if (onlinePlayThreadPool == null) {
                    // Each single-thread getter owns its own thread, so work on one never waits
                    // for another pool's queue.
                    onlinePlayThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return onlinePlayThreadPool;
    }
    public static ExecutorService getOilManagerThreadPool(){
        if(oilManagerThreadPool == null){
            synchronized (ThreadPool.class){
                if(oilManagerThreadPool == null){
                    oilManagerThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return oilManagerThreadPool;
    }

    public static ExecutorService getSendLogThreadPool(){
        if(sendLogThreadPool == null){
            synchronized (ThreadPool.class){
                if(sendLogThreadPool == null){
                    // Tasks sent here run strictly one after another, in the order submitted.
                    sendLogThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return sendLogThreadPool;
    }

    public static ExecutorCompletionService getOilListThreadPool(){
        if(mOilListThreadPool == null){
            synchronized (ThreadPool.class){
                if(mOilListThreadPool == null){
                    // A separate instance from getOilThreadPool's, so the two never share queued
                    // work.
                    mOilListThreadPool = new ExecutorCompletionService();
                }
            }
        }
        return mOilListThreadPool;
    }

    public static ExecutorService getGasThreadPool()
    {
        if (appGasThreadPool == null) {
            synchronized (ThreadPool.class){
                if (appGasThreadPool == null) {
                    appGasThreadPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return appGasThreadPool;
    }

    public static ExecutorCompletionService getSearchThreadPool(){
        if(searchThreadPool == null){
            synchronized (ThreadPool.class){
                if(searchThreadPool == null){
                    // Created once and shared by every caller of getSearchThreadPool.
                    searchThreadPool = new ExecutorCompletionService();
                }
            }
        }
        return searchThreadPool;
    }
    public static ExecutorService getHotSpotThreadPool(){
        if(mHotSpotThreadPool==null){
            synchronized (ThreadPool.class){
                if(mHotSpotThreadPool==null){
                    // Same lazy, lock-guarded creation as the other single-thread getters.
                    mHotSpotThreadPool=Executors.newSingleThreadExecutor();
                }
            }
        }
        return mHotSpotThreadPool;
    }
}
