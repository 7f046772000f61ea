package tv.brivato.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.FileUtils;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import tv.brivato.android.components.mediaplayer.PlaybackService;
import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.services.RemoteService;

/**
 * The host's part that Robolectric leaves out: Robolectric uses this class in place of
 * {@link JApplication} (its "Test" + name rule) and, like Android, creates the services that the
 * app binds and hands their binders to the app's {@code bindService} calls. The download service
 * is bound from {@link JApplication#onCreate}, so its binder is in place before that runs.
 * Like a phone, it has its external storage mounted (Robolectric's default is "removed"), where
 * the app keeps its downloads and the P2P engine's folder. It also places the native stand-ins
 * (built by stubs/native/build.sh into target/native) in the files dir, in the folders BslSecure,
 * Secure and P2P load them from, where the app would unpack them from its asset archives.
 */
public class TestJApplication extends JApplication {
    public static RemoteService remoteService;
    public static PlaybackService playbackService;

    /** The app's singletons (class.field) that hold an application, its database or its screens. */
    private static final String[] SINGLETONS = {
        "modules.editor.EditorManager.instance", "modules.storage.StorageManager.instance",
        "modules.preferences.GlobalConfig.instance", "modules.oil.online.OnlinePlayManager.instance",
        "components.oil.OilManager.instance", "network.wifi.WifiHelper.mInstance",
        "network.wifi.WifiController.instance", "network.NetworkListenerManager.instance",
        "biz.ad.AdBiz.instance", "biz.OnlinePlayBiz.instance", "biz.OnlinePlayManager.instance",
        "biz.OilBiz.instance", "biz.history.HistoryRecorder.instance", "biz.LogBiz.instance",
        "biz.OilDataBiz.instance", "main.login.LoginUtils.instance", "main.login.LoginStore.instance", "main.login.LoginStore.userInfo",
        "utils.LoadingDialog.instance", "utils.PopupImageDialog.instance",
        "modules.hotspot.manager.HotSpotManager.mHotSpotManager", "modules.config.Config.mProcessConfig",
    };

    @Override
    public void onCreate() {
        // Runs first, because the storage, native and service steps and super.onCreate all reach
        // the singletons.
        freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Before super.onCreate, which may load the native libraries from the files dir.
        installNativeLibraries();
        final RemoteService service = new RemoteService();
        remoteService = service;
        // Registered before super.onCreate binds to it. The service's own onCreate runs later, in
        // the posted task.
        serve(RemoteService.class, service.onBind(null));
        // As on Android, the services are created after the application's onCreate. At the front
        // of the queue they come before anything already posted, such as the activity launch.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                create(service);
                serve(WebServerService.class, create(new WebServerService()).onBind(null));
                playbackService = create(new PlaybackService());
                serve(PlaybackService.class, playbackService.onBind(null));
            }
        });
        super.onCreate();
    }

    private <T extends Service> T create(T service) {
        // create() attaches the service to the context and calls its onCreate.
        return ServiceController.of(service, new Intent(this, service.getClass())).create().get();
    }

    private void serve(Class<? extends Service> type, android.os.IBinder binder) {
        // Every bindService for this component then receives this binder.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, type), binder);
    }

    /**
     * Robolectric builds a new application for each test in the same JVM: the app's singletons and
     * process-wide flags start again as in a new process, not holding the previous application.
     */
    private static void freshProcess() {
        try {
            // A previous test's queued config load (ConfigLoadTask) and log upload build
            // WifiController around that test's application; they finish first, so the reset
            // below is not undone.
            finishQueued(tv.brivato.android.utils.ThreadPools.getSingleExecutor());
            // LogBiz's queue exists only if its instance was made. It is drained before SINGLETONS
            // clears that instance.
            java.lang.reflect.Field log = tv.brivato.android.biz.LogBiz.class.getDeclaredField("instance");
            log.setAccessible(true);
            if (log.get(null) != null) {
                java.lang.reflect.Field queue = tv.brivato.android.biz.LogBiz.class.getDeclaredField("logExecutor");
                queue.setAccessible(true);
                finishQueued((java.util.concurrent.Executor) queue.get(log.get(null)));
            }
            // Each entry is "package.Class.field" below tv.brivato.android, split at the last dot.
            // "biz.LogBiz.instance" is field instance of tv.brivato.android.biz.LogBiz.
            for (String singleton : SINGLETONS) {
                int dot = singleton.lastIndexOf('.');
                clearStatic(Class.forName("tv.brivato.android." + singleton.substring(0, dot)),
                        singleton.substring(dot + 1), null);
            }
            // initial is a boolean: Field.set unboxes false, while null would throw.
            clearStatic(tv.brivato.android.biz.OilResourceBase.class, "initial", false);
            clearStatic(tv.brivato.android.biz.BaseBiz.class, "initial", false);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Resets these statics to the values a new process starts with.
        WebServerService.sendResourceJson = null;
        tv.brivato.android.network.NetworkUtils.setCurrentType(tv.brivato.android.network.NetworkType.NONE);
        tv.brivato.android.network.wifi.WifiState.connectionType = 0;
        tv.brivato.android.network.wifi.WifiState.state = 0;
        tv.brivato.android.network.wifi.WifiState.connectState = 0;
        tv.brivato.android.network.wifi.WifiState.portalState = 0;
        tv.brivato.android.network.wifi.WifiState.loginState = 0;
        tv.brivato.android.network.wifi.WifiState.authType = 0;
        tv.brivato.android.network.wifi.WifiState.wanAuth = 0;
        tv.brivato.android.network.wifi.WifiState.authFinished = false;
        tv.brivato.android.network.wifi.WifiState.loginFlag = false;
        tv.brivato.android.network.wifi.WifiState.needLogin = false;
        tv.brivato.android.network.wifi.WifiState.connected = false;
    }

    private static void finishQueued(java.util.concurrent.Executor executor) throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // On a single-thread queue the marker runs only after the earlier tasks. After 30 s the
        // wait ends anyway without an error.
        executor.execute(done::countDown);
        done.await(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Static fields only (null receiver). A final field makes set throw IllegalAccessException.
     */
    private static void clearStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void installNativeLibraries() {
        File built = new File("target/native");
        try {
            // The whole tree is merged into the files dir. If target/native is missing, the copy
            // throws and the message names the expected folder.
            FileUtils.copyDirectory(built, getFilesDir());
        } catch (IOException e) {
            throw new IllegalStateException("native stand-ins not built in " + built.getAbsolutePath(), e);
        }
    }
}
