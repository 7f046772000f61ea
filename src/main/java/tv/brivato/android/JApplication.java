package tv.brivato.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tv.brivato.android.biz.imagetext.ImageTextBiz;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.main.comment.CommentUploadListener;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.exceptions.CrashHandler;
import tv.brivato.android.modules.image.EncryptedImageDownloader;
import tv.brivato.android.modules.image.EncryptedNetworkFetcher;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.LogAlarmReceiver;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.network.NetworkListenerManager;
import tv.brivato.android.services.BackgroundServiceStub;
import tv.brivato.android.services.IOilService;
import tv.brivato.android.services.RemoteService;
import tv.brivato.android.utils.StorageUtils;

/**
 * The application: sets up what the whole app shares (debug flag, crash handler, storage, both
 * image loaders, the log upload alarm, the upload of pending comments when the network comes, the
 * tutorial on the first start) and keeps the binding to the download service ({@link RemoteService}), whose binder it hands to
 * {@link OilManager}.
 */
public class JApplication extends Application {

    private static final String TAG = "JApplication";
    /** Set in the app's preferences once the first start has installed the tutorial. */
    private static final String KEY_TUTORIAL_INSTALLED = "tutorial_installed";

    /**
     * volatile so callers on other threads see the binder that the connection callbacks set, or
     * the null once it is dropped.
     */
    private volatile IOilService oilService;
    /**
     * True only while bindService accepted the binding; unbindService is called only then, because
     * unbinding a connection that was never bound throws.
     */
    private boolean bound;
    private boolean running;
    private boolean recommendTabSelected;

    private final ServiceConnection oilConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DebugLog.debug(TAG, "onServiceConnected," + name);
            oilService = BackgroundServiceStub.asInterface(binder);
            OilManager.getInstance(JApplication.this).onConnected(name, oilService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.debug(TAG, "onServiceDisconnected," + name);
            // Only the proxy is dropped and bound stays true; with BIND_AUTO_CREATE the system
            // reconnects when the service returns, so OilManager gets onConnected again.
            oilService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Loaded first so that the logging of every later start-up step follows the debug flag.
        DebugLog.loadDebugFlag(this);
        // Installed before the remaining start-up steps so that their failures also reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        StorageManager.getInstance().init(this);
        initImageLoaders(this);
        LogAlarmReceiver.scheduleAlarm(this);
        NetworkListenerManager.getInstance().addListener(new CommentUploadListener(this));
        installTutorialOnce();
        startOilService();
    }

    /** The first start puts the help articles in today's daily row of the Home timeline. */
    private void installTutorialOnce() {
        Config config = Config.getInstance(this);
        if (!config.getBoolean(KEY_TUTORIAL_INSTALLED, false)) {
            new ImageTextBiz(this).installTutorial();
            // The flag is written only after installTutorial returns, so a start that dies midway
            // installs the tutorial again next time.
            config.putBoolean(KEY_TUTORIAL_INSTALLED, true);
        }
    }

    @Override
    public void onTerminate() {
        // onTerminate is not called on production devices, so running normally stays true for the
        // whole life of the process.
        running = false;
        super.onTerminate();
    }

    private static void initImageLoaders(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new EncryptedImageDownloader(context))
                .diskCache(new UnlimitedDiskCache(StorageUtils.getImageCacheDirectory(context)))
                .build());
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new EncryptedNetworkFetcher(context))
                .build());
    }

    /**
     * Starts the download service and binds to it; the binder reaches {@link OilManager} when
     * the connection is made.
     */
    public void startOilService() {
        Intent intent = new Intent(this, RemoteService.class);
        // The service is started as well as bound, so it keeps running after an unbind.
        startService(intent);
        bound = bindService(intent, oilConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Drops the current binding and binds again, for callers whose binder has died.
     */
    public void restartOilService() {
        if (bound) {
            unbindService(oilConnection);
            bound = false;
        }
        // getOilService returns null from here until the new connection arrives.
        oilService = null;
        startOilService();
    }

    public IOilService getOilService() {
        return oilService;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRecommendTabSelected(boolean selected) {
        recommendTabSelected = selected;
    }
}
