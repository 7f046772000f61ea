package tv.brivato.android.biz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.model.app.AppDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;

/**
 * Test data made the way a finished download saves it: through the app's own biz classes, which
 * write the resource row and its home timeline row.
 */
public final class Downloads {
    private Downloads() {
    }

    /**
     * Mounts the phone's shared storage (Robolectric starts with it "removed") the way the platform
     * announces it to the app, on a fresh database. Done after the app's start: with storage at start the download
     * service loads the P2P native library, which has no stand-in yet.
     */
    public static void mountStorage(Context context) throws Exception {
        // The biz classes keep their database helper in a static field, which outlives
        // Robolectric's per-test application: let the next biz object open this app's database,
        // as a new process would.
        for (Class<?> generation : new Class<?>[]{OilResourceBase.class, BaseBiz.class}) {
            java.lang.reflect.Field initial = generation.getDeclaredField("initial");
            initial.setAccessible(true);
            // The target is null because the field is static. Both classes are reset, or one biz
            // family would keep the previous test's database.
            initial.setBoolean(null, false);
        }
        // The state is set before the broadcast, so receivers that read it on ACTION_MEDIA_MOUNTED
        // see storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // This delivers the queued broadcast now, before the caller goes on to save files on
        // storage.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Deletes everything on the home timeline (the first start's tutorial row among it) through the
     * timeline's own batch delete, as a user who cleared it leaves it.
     */
    public static void clearTimeline(Context context) {
        tv.brivato.android.main.oilbox.PageState page = new tv.brivato.android.main.oilbox.PageState();
        tv.brivato.android.biz.home.HomeDataManager timeline = new tv.brivato.android.biz.home.HomeDataManager(context);
        timeline.loadInitial(page);
        // Only the items loadInitial returned with the default page settings are deleted.
        timeline.deleteItems(page.items);
    }

    /** A movie as {@code MovieResourceManager.saveMovie} keeps it after its download; returns its id. */
    public static String movie(Context context, String rid, String title) {
        MovieDto dto = new MovieDto();
        dto.setId(ChannelType.createResourceId(rid, ChannelType.MOVIE));
        dto.setTitle(title);
        dto.setTypeId(MovieType.TV.getCode());
        dto.setBrief("About " + title);
        // what a finished download of episode 1 of album "a1" records
        dto.setOilAlbums("{\"a1\":{\"aid\":\"a1\",\"hdType\":\"720P\",\"oilEpisodes\":{\"1\":{\"episode\":1}}}}");
        new MovieResourceManager(context).saveMovie(dto);
        return dto.getId();
    }

    /** An app as {@code AppBiz.saveAppDto} keeps it after its download; returns its id. */
    public static String app(Context context, String rid, String title, String packageName) throws Exception {
        // Type 1 makes it an app, not a game.
        return app(context, rid, title, packageName, 1);
    }

    /** An app of the given type (1 an app, 2 a game) as {@code AppBiz.saveAppDto} keeps it; returns its id. */
    public static String app(Context context, String rid, String title, String packageName, int appType) throws Exception {
        AppDto dto = new AppDto();
        dto.setId(ChannelType.createResourceId(rid, ChannelType.APP));
        dto.setTitle(title);
        dto.setPackageName(packageName);
        dto.setAppType(appType);
        dto.setImages("{\"icon\":\"http://img.example/" + rid + "/icon.png\"}");
        dto.setSrc("http://box.example/" + rid + "/app.apk");
        AppBiz biz = new AppBiz(context);
        // the downloaded package, where the download writes it
        JFile apk = biz.createFile(dto.getId(), dto.getSrc(), 1);
        try (FileOutputStream out = new FileOutputStream(apk.getFile())) {
            out.write(1);
        }
        biz.saveAppDto(dto);
        return dto.getId();
    }

    /** A file of the phone recorded in the local-file list, as adding it from the file browser records it. */
    public static File localFile(Context context, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // Only the path is recorded. The file was written above, so it exists when listed.
        new tv.brivato.android.biz.localfile.LocalFileService(context).addFileIfAbsent(file.getPath());
        return file;
    }

    /**
     * A weekly bucket as a box delivers it with its resources, grouped the way a finished download
     * of each member groups it ({@code saveWeekly}); returns the bucket's id.
     */
    public static String weekly(Context context, String rid, String title, String... memberIds) {
        tv.brivato.android.entities.db.Weekly weekly = new tv.brivato.android.entities.db.Weekly();
        weekly.setId(ChannelType.createResourceId(rid, ChannelType.VWEEKLY));
        weekly.setTypeId(ChannelType.VWEEKLY.getType());
        weekly.setTitle(title);
        weekly.setDesc("About " + title);
        // A freshly delivered bucket is marked new (1).
        weekly.setIsNewOil(1);
        // Creation and update time share one clock reading.
        long now = System.currentTimeMillis();
        weekly.setcTime(now);
        weekly.setuTime(now);
        // Each member is saved into the bucket on its own. With no member ids, saveWeekly is never
        // called and nothing is stored.
        for (String id : memberIds) {
            tv.brivato.android.entities.db.Resource member = new tv.brivato.android.entities.db.Resource();
            member.setId(id);
            member.setTitle("Member " + id);
            new HomeBiz(context).saveWeekly(member, weekly);
        }
        return weekly.getId();
    }

    /** A short video as its finished hotspot download saves it ({@code onFilesReady}); returns its id. */
    public static String shortVideo(Context context, String rid, String title) {
        final SVideoDetail detail = new SVideoDetail();
        detail.setId(ChannelType.createResourceId(rid, ChannelType.SHORT));
        detail.setTitle(title);
        VideoDetail video = new VideoDetail();
        // The wrapped video has a VIDEO id under the same rid. Only the SHORT id is returned.
        video.setId(ChannelType.createResourceId(rid, ChannelType.VIDEO));
        detail.setVideo(video);
        // The initializer of an anonymous subclass calls onFilesReady, the step the hotspot
        // download runs. The instance itself is then discarded.
        new SVideoBiz(context) {
            {
                onFilesReady(detail);
            }
        };
        return detail.getId();
    }

    /** An image album whose files are on storage, saved as the default package saves it; returns its id. */
    public static String album(Context context, String rid, String title) throws Exception {
        ImageAlbumDto dto = new ImageAlbumDto();
        dto.setId(ChannelType.createResourceId(rid, ChannelType.IMAGEALBUM));
        dto.setTitle(title);
        ImageAlbumBiz biz = new ImageAlbumBiz(context);
        // The folder comes from a writable volume. It is created and given one image before
        // saving, so the album has files on storage.
        JFile dir = biz.getResourceAbsolutePath(dto.getId(), StorageManager.VolumeOpt.WRITE);
        dir.getFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir.getFile(), "1.jpg"))) {
            out.write(1);
        }
        biz.saveForDefaultPackage(dto);
        return dto.getId();
    }
}
