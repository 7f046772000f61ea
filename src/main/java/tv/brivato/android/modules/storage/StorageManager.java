/*
 * Finds the device's storage volumes and resolves or prepares file paths on them. init keeps the
 * application context, registers a receiver for media broadcasts and runs detectStorageVolumes.
 * That method reads the platform's hidden volume list by reflection, drops USB paths, tries to
 * pick one volume as the selected one, and adds owner and permission data parsed from "ls -l" of
 * /mnt and /storage. The lookup methods try the first non-primary volume (findVolume) before the
 * selected one (getAvailableVolume); the create methods first weigh usable space on both, then
 * make directories through realCreateFile. All of these share the volumes list and selectedVolume,
 * so init must run before any lookup, creation or space query.
 */
package tv.brivato.android.modules.storage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.modules.exceptions.StorageException;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Used as a process-wide singleton: the private constructor forces callers through getInstance,
 * and the volume state lives in instance fields.
 */
public class StorageManager {

    /**
     * Files directory of this package below the platform's Android folder, e.g.
     * "/data/tv.brivato.android/files", appended to the Android folder name to form a volume's
     * data path.
     */
    private static final String dataFilesSuffix = File.separator + "data" + File.separator + "tv.brivato.android/files";

    /**
     * Folder of this package's files inside a volume, set once by the static block below;
     * scanMountPoint appends it after each root path and a separator to form BashVolume.dataPath.
     */
    public static String androidDirPath;

    static {
        // DIRECTORY_ANDROID is read by reflection; for a static field the argument passed to get
        // is ignored. If the field is absent or cannot be read, the literal "Android" is used,
        // giving "Android/data/tv.brivato.android/files", a relative path.
        try {
            Field dirField = Environment.class.getDeclaredField("DIRECTORY_ANDROID");
            if (dirField.getModifiers() != Modifier.PUBLIC) {
                dirField.setAccessible(true);
            }
            androidDirPath = dirField.get(Environment.class)
                    + dataFilesSuffix;
        } catch (Exception e) {
            androidDirPath = "Android" + dataFilesSuffix;
        }
    }

    /**
     * Logging switch read by every instance method. It starts true, so anything logged before init
     * is kept; init replaces it with the application's "DEBUG" meta-data flag, or false when there
     * is none.
     */
    static boolean debug = true;
    // lock of volume used
    private final ReentrantLock volumeLock = new ReentrantLock();
    // Object for intrinsic lock
    private final Object syncLock = new Object();
    /**
     * Application context set by init. detectStorageVolumes needs it to reach the platform storage
     * service and getFreeSpace needs it to reach OilManager, so both depend on init having run.
     */
    private Context context;
    // all storage volumes
    protected volatile List<StorageVolume> volumes = new ArrayList<StorageVolume>();
    // selected Volume
    private volatile StorageVolume selectedVolume;
    /**
     * Receiver created and registered by init, built with this manager as its constructor
     * argument.
     */
    private StorageMediaReceiver mountReceiver;

    // Singleton instance
    private static volatile StorageManager instance;

    /**
     * Private so instances come only from getInstance.
     */
    private StorageManager() {
    }

    /**
     * Which volumes a lookup or creation may use: PRIMARY only the selected volume, SECONDARY only
     * the findVolume candidate, SUITABLE both, with the secondary one tried or preferred first.
     */
    public enum VolumeType {
        PRIMARY,
        SECONDARY,
        SUITABLE
    }

    /**
     * Only WRITE changes volume selection: getAvailableVolume and findVolume then also require the
     * volume to be writable. READ and DELETE are treated alike.
     */
    public enum VolumeOpt {
        DELETE,
        READ,
        WRITE
    }

    /**
     * Returns the the single instance of this class, creating it if necessary.
     *
     * @return the single instance of this class
     */
    public static StorageManager getInstance() {
        // Double-checked locking: because the field is volatile, an instance built inside the
        // synchronized block is visible to threads that pass the first, unlocked null check.
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads a field declared directly on the target's runtime class; getDeclaredField does not
     * search superclasses. Any failure, such as a field this platform build lacks, is logged and
     * yields null. The int, long and boolean helpers below follow the same pattern and yield 0, 0
     * and false instead.
     */
    private Object getObjectField(Object target, String fieldName) {
        Object fieldValue = null;
        try {
            Field idField = target.getClass().getDeclaredField(fieldName);
            // Access is forced unless the modifier bits are exactly Modifier.PUBLIC, so a public
            // final or public static field is made accessible as well.
            if (idField.getModifiers() != Modifier.PUBLIC) {
                idField.setAccessible(true);
            }
            fieldValue = idField.get(target);
        } catch (Exception e) {
            if (debug) {
                DebugLog.warn(getClass().getSimpleName(), "", e);
            }
        }
        return fieldValue;
    }

    private int getIntField(Object target, String fieldName) {
        int fieldValue = 0;
        try {
            Field idField = target.getClass().getDeclaredField(fieldName);
            if (idField.getModifiers() != Modifier.PUBLIC) {
                idField.setAccessible(true);
            }
            // Field.getInt widens byte, short and char fields; any other field type throws, which
            // ends in the default 0.
            fieldValue = idField.getInt(target);
        } catch (Exception e) {
            if (debug) {
                DebugLog.warn(getClass().getSimpleName(), "", e);
            }
        }
        return fieldValue;
    }

    private long getLongField(Object target, String fieldName) {
        long fieldValue = 0;
        try {
            Field idField = target.getClass().getDeclaredField(fieldName);
            if (idField.getModifiers() != Modifier.PUBLIC) {
                idField.setAccessible(true);
            }
            fieldValue = idField.getLong(target);
        } catch (Exception e) {
            if (debug) {
                DebugLog.warn(getClass().getSimpleName(), "", e);
            }
        }
        return fieldValue;
    }

    private boolean getBooleanField(Object target, String fieldName) {
        boolean fieldValue = false;
        try {
            Field idField = target.getClass().getDeclaredField(fieldName);
            if (idField.getModifiers() != Modifier.PUBLIC) {
                idField.setAccessible(true);
            }
            fieldValue = idField.getBoolean(target);
        } catch (Exception e) {
            if (debug) {
                DebugLog.warn(getClass().getSimpleName(), "", e);
            }
        }
        return fieldValue;
    }

    /**
     * Rebuilds volumes and selectedVolume from scratch while holding volumeLock, so a second
     * concurrent call waits until the first rebuild has finished.
     */
    final void detectStorageVolumes() {
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "detectStorageVolumes in");
        }
        try {
            // lockInterruptibly throws InterruptedException if this thread is interrupted while it
            // waits for another rebuild.
            volumeLock.lockInterruptibly();
        } catch (InterruptedException e) {
            if (debug) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Both are reset before the platform is queried. If the query fails, the list is left
        // empty and the legacy fallback below takes over.
        volumes.clear();
        selectedVolume = null;
        android.os.storage.StorageManager storageManager = (android.os.storage.StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumeState and getVolumeList are hidden platform methods reached by reflection.
            // If either lookup throws, the outer catch logs it, no volume is added and
            // detectLegacyVolume runs.
            Method getVolumeState = android.os.storage.StorageManager.class.getDeclaredMethod("getVolumeState", String.class);
            Method getVolumeList = android.os.storage.StorageManager.class.getDeclaredMethod("getVolumeList");
            // The platform's own volume objects come back untyped, so each value below is copied
            // into StorageVolume by field name through the reflection helpers.
            Object[] storageVolumes = (Object[]) getVolumeList.invoke(storageManager);
            if (storageVolumes != null) {
                for (Object volumeObj : storageVolumes) {
                    if (debug) {
                        DebugLog.debug(getClass().getSimpleName(), "detectStorageVolumes,####" + volumeObj.toString());
                    }
                    StorageVolume volume = new StorageVolume();
                    volume.setStorageId(getIntField(volumeObj, "mStorageId"));
                    volume.setPath(getObjectField(volumeObj, "mPath"));
                    // A volume whose root path is null after setPath is skipped, because every
                    // later match compares root paths.
                    if (volume.getRootPath() == null) {
                        continue;
                    }
                    String lowerRootPath = volume
                            .getRootPath().toLowerCase();
                    // USB drives are left out by name: for example, the root "/mnt/USB_disk"
                    // lowercases to "/mnt/usb_disk", which contains "usb", so it is skipped.
                    if (lowerRootPath.contains("usb") || lowerRootPath.contains("udisk")) {
                        continue;
                    }
                    volume.setDescriptionId(getIntField(volumeObj, "mDescriptionId"));
                    volume.setPrimary(getBooleanField(volumeObj, "mPrimary"));
                    volume.setRemovable(getBooleanField(volumeObj, "mRemovable"));
                    volume.setEmulated(getBooleanField(volumeObj, "mEmulated"));
                    volume.setMtpReserveSpace(getIntField(volumeObj, "mMtpReserveSpace"));
                    volume.setAllowMassStorage(getBooleanField(volumeObj, "mAllowMassStorage"));
                    volume.setMaxFileSize(getLongField(volumeObj, "mMaxFileSize"));
                    volume.setState((String) getObjectField(volumeObj, "mState"));
                    // When mState is blank or unreadable, the state is asked from getVolumeState
                    // with the mount point. If that call fails, the blank state is kept.
                    if (StringUtils.isBlank(volume
                            .getState())) {
                        try {
                            volume.setState((String) getVolumeState.invoke(storageManager, volume.getMountPoint()));
                        } catch (Exception e) {
                            if (debug) {
                                DebugLog.warn(getClass().getSimpleName(), "", e);
                            }
                        }
                    }
                    // Each volume flagged primary becomes the selection, so when several are
                    // flagged, the last one in the platform's order wins.
                    if (volume.isPrimary()) {
                        selectedVolume = volume;
                    }
                    volumes.add(volume);
                }
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.warn(getClass().getSimpleName(), "", e);
            }
        }
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "detectStorageVolumes,"
                    + volumes);
        }
        // No volumes leads to the legacy fallback. A single volume with no primary flag is
        // promoted. Several volumes without a primary go to pickDefaultVolume, which may still
        // leave selectedVolume null.
        int volumeCount = volumes.size();
        if (volumeCount < 1) {
            detectLegacyVolume();
        } else {
            if (selectedVolume == null) {
                if (volumeCount == 1) {
                    StorageVolume singleVolume = volumes.get(0);
                    singleVolume
                            .setPrimary(true);
                    selectedVolume = singleVolume;
                } else {
                    pickDefaultVolume();
                }
            }
            // checkVolumeMounts runs on this branch and inside detectLegacyVolume, so it runs once
            // per rebuild either way.
            checkVolumeMounts();
        }
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "detectStorageVolumes out,"
                    + volumes);
        }
        volumeLock.unlock();
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "detectStorageVolumes out");
        }
    }

    /**
     * pickDefaultVolume
     */
    private void pickDefaultVolume() {
        // Takes the first volume in list order that is emulated or whose lowercase root path is
        // exactly one of the three listed paths. That volume is flagged primary, so findVolume
        // then passes over it. If none matches, selectedVolume stays null and getAvailableVolume
        // returns null for every operation.
        for (StorageVolume volume : volumes) {
            String lowerRootPath = volume
                    .getRootPath().toLowerCase();
            // For example, "/Storage/SDCARD0" lowercases to "/storage/sdcard0" and matches, while
            // "/storage/sdcard0/" does not, because equals needs the exact string.
            if (volume.isEmulated() || lowerRootPath.equals("/storage/sdcard0")
                    || lowerRootPath.equals("/mnt/internal")
                    || lowerRootPath.equals("/mnt/sdcard1")) {
                volume.setPrimary(true);
                selectedVolume = volume;
                break;
            }
        }
    }

    /**
     * Fallback to the external storage directory when no volume was detected
     */
    private void detectLegacyVolume() {
        // Builds a single primary volume from Environment.getExternalStorageDirectory and the
        // matching external storage state, selects it, and then runs checkVolumeMounts like the
        // normal path.
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "detectLowerThan4_0");
        }
        StorageVolume volume = new StorageVolume();
        volume.setPrimary(true);
        volume.setPath(Environment.getExternalStorageDirectory());
        volume
                .setState(android.os.Environment.getExternalStorageState());
        selectedVolume = volume;
        volumes.add(volume);
        checkVolumeMounts();
    }

    /**
     * volumeCheck
     */
    private void checkVolumeMounts() {
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "volumeCheck in");
        }
        // Lists /mnt, then /storage. The rename flag decides the prefix, so names under /storage
        // become "/storage/<name>" and names under /mnt become "/mnt/<name>".
        ArrayList<BashVolume> bvList = new ArrayList<BashVolume>();
        scanMountPoint(bvList, "/mnt", false);
        scanMountPoint(bvList, "/storage", true);
        boolean hasFind;
        // Each listed entry gives its permission, owner, group, date, time and name to the first
        // volume whose root path equals the entry's rootPath, ignoring case. Entries with no match
        // are only logged, and volumes with no entry keep whatever they held.
        for (BashVolume bv : bvList) {
            hasFind = false;
            for (StorageVolume volume : volumes) {
                // For example, an entry with rootPath "/storage/sdcard1" matches a volume whose
                // root is "/storage/SDCARD1".
                if (bv.rootPath.equalsIgnoreCase(volume
                        .getRootPath())) {
                    hasFind = true;
                }
                if (hasFind) {
                    volume.setPermission(bv.permission);
                    volume.setOwner(bv.owner);
                    volume.setGroup(bv.group);
                    volume.setDate(bv.date);
                    volume.setTime(bv.time);
                    volume.setLsBashName(bv.lsBashName);
                    break;
                }
            }
        }
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "volumeCheck out,"
                    + bvList);
        }
    }

    /**
     * Runs "ls -l <mountPoint>" as a child process and turns each non-blank output line into a
     * BashVolume appended to bvList. The process is destroyed in finally, and an exception ends
     * the scan while keeping the entries already added.
     */
    private void scanMountPoint(ArrayList<BashVolume> bvList,
                                String mountPoint, boolean rename) {
        if (debug) {
            DebugLog.debug(getClass().getSimpleName(), "bashState,mountPoint=" + mountPoint);
        }
        LineNumberReader mountReader = null;
        InputStreamReader mountReader_ = null;
        BashVolume bv;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + mountPoint);
            mountReader_ = new InputStreamReader(process.getInputStream());
            mountReader = new LineNumberReader(mountReader_);
            String storageLine = "";
            String[] infos;
            // readLine returns null at the end of the output; the blank check skips that null, and
            // then the loop condition ends the loop.
            while (storageLine != null) {
                storageLine = mountReader.readLine();
                if (debug) {
                    DebugLog.debug(getClass().getSimpleName(), "bashState,storageLine=" + storageLine);
                }
                if (!StringUtils.isBlank(storageLine)) {
                    // Runs of two or more spaces collapse into one, so split gives one token per
                    // column: permission, owner, group, date, time, name.
                    storageLine = storageLine.trim().replaceAll(" {2,}", " ");
                    infos = storageLine.split(" ");
                    // Fewer than two tokens stop the whole scan, not just this line.
                    if (infos.length < 2) {
                        return;
                    }
                    bv = new BashVolume();
                    bv.permission = infos[0];
                    bv.owner = infos[1];
                    bv.group = infos[2];
                    bv.date = infos[3];
                    bv.time = infos[4];
                    bv.lsBashName = infos[5];
                    // Names containing "usb" in any case are dropped, mirroring the "usb" part of
                    // the filter in detectStorageVolumes.
                    if (bv.lsBashName.toLowerCase().contains("usb")) {
                        continue;// filter USB
                    }
                    // A line starting with "l" is a symbolic link, and its rootPath is the bare
                    // name token with no mount-point prefix. Any other entry gets
                    // "/<mount>/<name>"; for example, "sdcard1" under /storage becomes
                    // "/storage/sdcard1".
                    boolean slink = storageLine
                            .startsWith("l");
                    if (slink) {
                        bv.rootPath = bv.lsBashName;
                    } else {
                        bv.rootPath = File.separator + (rename ? "storage" : "mnt") + File.separator + bv.lsBashName;
                    }
                    // For example, with the fallback folder name, "/storage/sdcard1" gets the data
                    // path "/storage/sdcard1/Android/data/tv.brivato.android/files".
                    bv.dataPath = bv.rootPath + File.separator
                            + androidDirPath;
                    bvList.add(bv);
                }
            }
        } catch (Exception e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "", e);
            }
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * look up the files
     *
     * @param relativePath: the file path to be looked up
     * @param opt:           volume opt
     */
    public JFile lookupFileSuitable(String relativePath, VolumeOpt opt) {
        // SUITABLE lets the search try the secondary volume first and then the selected one.
        return lookupFileWithType(relativePath, VolumeType.SUITABLE, opt);
    }

    public JFile lookupFilePrimary(String relativePath, VolumeOpt opt) {
        return lookupFileWithType(relativePath, VolumeType.PRIMARY, opt);
    }

    public JFile lookupFileSecondary(String relativePath, VolumeOpt opt) {
        return lookupFileWithType(relativePath, VolumeType.SECONDARY, opt);
    }

    public JFile lookupFileWithType(String relativePath,
                                    VolumeType volumeType, VolumeOpt opt) {
        // Passes root and noUDisk as false, so the search uses each volume's data path and still
        // considers the non-primary volume.
        return lookupFile(relativePath, false, volumeType, opt, false);
    }

    public JFile lookupFileWithRoot(String relativePath,
                                    VolumeType volumeType, VolumeOpt opt, boolean noUDisk) {
        // root is passed as false here too; only noUDisk is forwarded, so the search still uses
        // each volume's data path.
        return lookupFile(relativePath, false, volumeType, opt, noUDisk);
    }

    public JFile lookupFile(String relativePath, VolumeOpt opt) {
        return lookupFileSuitable(relativePath, opt);
    }

    public JFile lookupFile(String relativePath, VolumeType volumeType, VolumeOpt opt) {
        return lookupFileWithType(relativePath, volumeType, opt);
    }

    public JFile lookupFile(String relativePath, VolumeType volumeType, VolumeOpt opt, boolean noUDisk) {
        return lookupFileWithRoot(relativePath, volumeType, opt, noUDisk);
    }

    /**
     * Looks for an existing file: first on the non-primary volume from findVolume, then on the
     * selected volume. Each is searched under its data path, or under its root path when root is
     * true. volumeType PRIMARY skips the first candidate and SECONDARY skips the second.
     */
    public JFile lookupFile(String relativePath, boolean root,
                            VolumeType volumeType, VolumeOpt volumeOpt, boolean noUDisk) {
        if (debug) {
            DebugLog.verbose(getClass().getSimpleName(),
                    "lookupFile,relativePath=" + relativePath
                            + ",fromRoot=" + root + ",volumeType="
                            + volumeType + ",volumeOpt=" + volumeOpt);
        }
        // A blank path gives a not-found result carrying a null file.
        if (StringUtils.isBlank(relativePath)) {
            return new JFile(false, null);
        }
        // The path gets a leading separator before it is appended to a volume path, so
        // "cache/a.bin" becomes "/cache/a.bin".
        if (!relativePath.startsWith(File.separator)) {
            relativePath = File.separator + relativePath;
        }
        // Both candidates are resolved for the caller's operation, so a WRITE lookup ignores
        // volumes that are not writable.
        StorageVolume secondaryVolume = findVolume(volumeOpt, noUDisk);
        StorageVolume primaryVolume = getAvailableVolume(volumeOpt);
        File file;
        if (!root) {
            if (secondaryVolume != null
                    && !volumeType.equals(VolumeType.PRIMARY)) {
                file = new File(secondaryVolume
                        .getDataPath()
                        + relativePath);
                if (file.exists()) {
                    return new JFile(true, file);
                }
            }
            if (primaryVolume != null
                    && !volumeType.equals(VolumeType.SECONDARY)) {
                file = new File(primaryVolume
                        .getDataPath()
                        + relativePath);
                if (file.exists()) {
                    return new JFile(true, file);
                }
            }
        } else {
            if (secondaryVolume != null
                    && !volumeType.equals(VolumeType.PRIMARY)) {
                file = new File(secondaryVolume
                        .getRootPath()
                        + relativePath);
                if (file.exists()) {
                    return new JFile(true, file);
                }
            }
            if (primaryVolume != null
                    && !volumeType.equals(VolumeType.SECONDARY)) {
                file = new File(primaryVolume
                        .getRootPath()
                        + relativePath);
                if (file.exists()) {
                    return new JFile(true, file);
                }
            }
        }
        // When nothing is found, the result is flagged false and carries the bare path, which
        // after the prefixing above resolves from the filesystem root, e.g. "/cache/a.bin".
        file = new File(relativePath);
        return new JFile(false, file);
    }

    public JFile createFile(boolean isFile, String relativePath, boolean noExternalDisk) {
        // Delegates to createFileQuiet: no size, no disk check and SUITABLE volumes; a
        // StorageException becomes a null result.
        return createFileQuiet(isFile, relativePath, noExternalDisk);
    }

    public JFile createFile(boolean isFile, String relativePath, boolean root, long fileSize,
                            boolean diskCheck, long diskThreshold, boolean noExternalDisk) {
        // Delegates to createFileWithThreshold, which uses SUITABLE volumes and returns null where
        // the core createFile would throw.
        return createFileWithThreshold(isFile, relativePath, root, fileSize, diskCheck,
                diskThreshold, noExternalDisk);
    }

    /**
     * prepare the path of a file or folder
     *
     * @param isFile         true→file, otherwise folder
     * @param relativePath   the file path to be created
     * @param noExternalDisk true→disable external disk
     */
    public JFile createFileQuiet(boolean isFile, String relativePath,
                                 boolean noExternalDisk) {
        try {
            return createFile(isFile, relativePath, false, 0, false, 0,
                    VolumeType.SUITABLE, noExternalDisk);
        } catch (StorageException e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "createFile StorageException", e);
            }
            return null;
        }
    }

    /**
     * @param isFile         true→file, otherwise folder
     * @param relativePath   the file path to be created
     * @param root           true→use absolute path
     * @param fileSize       the size of file to be created
     * @param diskCheck      true→check disk's usable space is more than the threshold
     * @param volumeType     the disk's type of PRIMARY or SECONDARY
     * @param noExternalDisk true→disable external disk
     * @throws StorageException if the disk without enough space(include the primary and secondary) or the file's size exceeds the limit, a StorageException will be thrown
     */
    public JFile createFile(boolean isFile, String relativePath,
                            boolean root, long fileSize, boolean diskCheck, long diskThreshold,
                            VolumeType volumeType, boolean noExternalDisk)
            throws StorageException {
        // Decides which volume gets the new path, then lets realCreateFile make the directories. A
        // blank path returns null before any volume is touched.
        if (debug) {
            DebugLog.verbose(getClass().getSimpleName(), "createFile,isFile="
                    + isFile + ",relativePath=" + relativePath + ",fromRoot="
                    + root + ",fileSize=" + fileSize + ",diskCheck="
                    + diskCheck + ",threshold=" + diskThreshold);
        }
        if (StringUtils.isBlank(relativePath)) {
            return null;
        }
        long secondarySpace = 0;
        // The candidate is looked up for WRITE, so a volume that is not writable counts as zero
        // space. Under PRIMARY its space stays 0, so it can never be chosen below.
        StorageVolume secondaryVolume = findVolume(VolumeOpt.WRITE,
                noExternalDisk);
        if (secondaryVolume != null && !volumeType.equals(VolumeType.PRIMARY)) {
            secondarySpace = secondaryVolume.getUsableSpace();
        }
        long primarySpace = 0;
        // Under SECONDARY the selected volume's space stays 0, so only the secondary volume can
        // win.
        StorageVolume primaryVolume = getAvailableVolume(VolumeOpt.WRITE);
        if (primaryVolume != null && !volumeType.equals(VolumeType.SECONDARY)) {
            primarySpace = primaryVolume.getUsableSpace();
        }
        long totalSpace = secondarySpace + primarySpace;
        if (debug) {
            DebugLog.verbose(getClass().getSimpleName(),
                    "createFile,secondarySpace=" + secondarySpace
                            + ",primarySpace=" + primarySpace);
        }
        boolean withSecondary = false;
        // diskCheck compares the sum of both volumes with diskThreshold, and equality also throws.
        // For example, 200 MiB plus 50 MiB against a 300 MiB threshold throws, however small
        // fileSize is.
        if (diskCheck && totalSpace <= diskThreshold) {
            throw new StorageException(
                    "Storage volume don't have enough space.");
        } else if (secondarySpace > 0) {
            if (secondarySpace >= fileSize) {
                withSecondary = true;
            } else {
                if (primarySpace > 0) {
                    if (primarySpace < fileSize) {
                        throw new StorageException(
                                "Storage volume don't have enough space.");
                    }
                } else {
                    withSecondary = true;
                }
            }
        } else if (primarySpace > 0) {
            if (primarySpace < fileSize) {
                throw new StorageException(
                        "Storage volume don't have enough space.");
            }
        } else {
            // Neither volume reports positive space.
            throw new StorageException(
                    "Storage volume didn't been mounted or don't have enough space.");
        }
        if (relativePath != null && !relativePath.startsWith(File.separator)) {
            relativePath = File.separator + relativePath;
        }
        // withSecondary true means secondaryVolume is non-null, and false means primaryVolume is
        // non-null, because each branch above gets here only when that volume's space is positive.
        // realCreateFile relies on this when it dereferences the chosen volume.
        return realCreateFile(isFile, relativePath, root, volumeType,
                withSecondary, primaryVolume, secondaryVolume);
    }

    /**
     * prepare the path of a file or folder
     *
     * @param isFile         true→file, otherwise folder
     * @param relativePath   the file path to be created
     * @param root           true→use absolute path
     * @param fileSize       the size of file to be created
     * @param diskCheck      true→check disk's usable space is more than 300M
     * @param noExternalDisk true→disable external disk
     */
    public JFile createFileWithSize(boolean isFile, String relativePath,
                                    boolean root, long fileSize, boolean diskCheck, boolean noExternalDisk) {
        try {
            // 314572800 bytes is 300 × 1024 × 1024, the 300M named in the parameter note.
            return createFile(isFile, relativePath, root, fileSize, diskCheck,
                    314572800, VolumeType.SUITABLE, noExternalDisk);
        } catch (StorageException e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "createFile StorageException", e);
            }
            return null;
        }
    }

    /**
     * prepare the path of a file or folder
     *
     * @param isFile         true→file, otherwise folder
     * @param relativePath   the file path to be created
     * @param root           true→use absolute path
     * @param fileSize       the size of file to be created
     * @param diskCheck      true→check disk's usable space is more than the threshold
     * @param diskThreshold  min usable space
     * @param noExternalDisk true→disable external disk
     */
    public JFile createFileWithThreshold(boolean isFile, String relativePath,
                                         boolean root, long fileSize, boolean diskCheck, long diskThreshold,
                                         boolean noExternalDisk) {
        try {
            // SUITABLE volumes; a StorageException is logged and turned into a null result.
            return createFile(isFile, relativePath, root, fileSize, diskCheck,
                    diskThreshold, VolumeType.SUITABLE, noExternalDisk);
        } catch (StorageException e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "createFile StorageException", e);
            }
            return null;
        }
    }

    public JFile createPrimaryFile(boolean isFile, String relativePath,
                                   boolean root, boolean noExternalDisk) {
        try {
            // With PRIMARY, only the selected volume's space counts, so the path is never created
            // on the secondary volume.
            return createFile(isFile, relativePath, root, 0, false, 0,
                    VolumeType.PRIMARY, noExternalDisk);
        } catch (StorageException e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "createFile StorageException", e);
            }
            return null;
        }
    }

    public JFile createSecondaryFile(boolean isFile, String relativePath,
                                     boolean root, boolean noExternalDisk) {
        try {
            // With SECONDARY, only the findVolume candidate counts. When noExternalDisk is true
            // there is no candidate, so the call ends in a logged StorageException and null.
            return createFile(isFile, relativePath, root, 0, false, 0,
                    VolumeType.SECONDARY, noExternalDisk);
        } catch (StorageException e) {
            if (debug) {
                DebugLog.error(getClass().getSimpleName(), "createFile StorageException", e);
            }
            return null;
        }
    }

    public StorageVolume getAvailableVolume(VolumeOpt opt) {
        // Returns the selected volume only if it is mounted and, for WRITE, also writable; READ
        // and DELETE skip the writability test.
        return selectedVolume != null
                && (!opt.equals(VolumeOpt.WRITE) || selectedVolume
                .isWritable())
                && selectedVolume.isMounted() ? selectedVolume : null;
    }

    // True if the file's canonical path lies inside one of the volumes' root folders.
    public boolean isInsideVolume(File file) {
        // Compares canonical paths, so links and ".." segments are resolved before the prefix
        // test. The separator added to each root keeps "/storage/sdcard10/x" from counting as
        // inside "/storage/sdcard1", and a root folder itself does not count as inside. An
        // IOException answers false.
        try {
            String filePath = file.getCanonicalPath();
            for (StorageVolume volume : volumes) {
                if (volume.getRootPath() != null && filePath.startsWith(new File(volume.getRootPath()).getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    public StorageVolume findVolume(VolumeOpt opt, boolean noExternal) {
        // noExternal gives null at once. Otherwise the candidate is the first non-primary volume
        // in list order. It is dropped when it is not mounted, and for WRITE also when it is not
        // writable.
        StorageVolume findVolume = null;
        if (noExternal) {
            return findVolume;
        }
        // first volume that is not the primary one
        for (StorageVolume volume : volumes) {
            if (!volume.isPrimary()) {
                findVolume = volume;
                break;
            }
        }
        if (findVolume != null) {
            if (VolumeOpt.WRITE.equals(opt)
                    && !findVolume.isWritable()) {
                findVolume = null;
            } else if (!findVolume.isMounted()) {
                findVolume = null;
            }
        }
        return findVolume;
    }

    /**
     * init the storageManager
     *
     * @param mContext the passed context
     */
    public void init(Context mContext) {
        // The context is required because detectStorageVolumes, run at the end of init, queries
        // the storage service through it.
        if (mContext == null) {
            throw new NullPointerException("init,context couldn't be null!");
        }

        ApplicationInfo appInfo = mContext.getApplicationInfo();
        if (appInfo != null && appInfo.metaData != null) {
            debug = appInfo.metaData.getBoolean("DEBUG", false);
        } else {
            debug = false;
        }

        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by the singleton.
        context = mContext.getApplicationContext();

        // getExternalFilesDirs exists from KITKAT (API 19); older releases call getFilesDir
        // instead. Only the call is made, and the returned directories are not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContext.getExternalFilesDirs(null);
        } else {
            mContext.getFilesDir();
        }

        // The filter covers mount, unmount, removal, sharing, bad removal, scanner start and
        // finish, and unmountable events at system-high priority. Media broadcasts carry file:
        // URIs, so the "file" data scheme is needed for any of them to match.
        mountReceiver = new StorageMediaReceiver(this);
        final IntentFilter iFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        // priority
        iFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);

        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        // data scheme
        iFilter.addDataScheme("file");
        mContext.registerReceiver(mountReceiver, iFilter);

        // The first detection runs synchronously at the end of init, after context and debug have
        // been set.
        detectStorageVolumes();
    }


    /**
     * get usable space
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE, otherwise the capacity
     */
    public long getUsableSpace(VolumeOpt opt) {
        // -1 when no volume is selected or when getAvailableVolume rejects it for opt.
        StorageVolume volume = getAvailableVolume(opt);
        return volume != null ? volume.getUsableSpace() : -1;
    }

    /**
     * get usable space
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE, otherwise the capacity
     */
    public long getUsableSpaceAny(VolumeOpt opt, boolean noUDisk) {
        // Uses the findVolume candidate instead, so the result is also -1 whenever noUDisk is
        // true.
        StorageVolume volume = getInstance().findVolume(opt, noUDisk);
        return volume != null ? volume.getUsableSpace() : -1;
    }

    /**
     * get total space
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE, otherwise the capacity
     */
    public long getTotalSpace(VolumeOpt opt) {
        StorageVolume volume = getAvailableVolume(opt);
        return volume != null ? volume.getTotalSpace() : -1;
    }

    /**
     * get total space
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE, otherwise the capacity
     */
    public long getTotalSpaceAny(VolumeOpt opt, boolean noUDisk) {
        StorageVolume volume = getInstance().findVolume(opt, noUDisk);
        return volume != null ? volume.getTotalSpace() : -1;
    }

    /**
     * get usable space include all volumes
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE or other exception, otherwise the capacity
     */
    public long getCombinedUsableSpace(VolumeOpt opt, boolean noUDisk) {
        // Adds the selected volume and the findVolume candidate, treating -1 as absent: 500 and -1
        // give 500, 500 and 200 give 700, and -1 and -1 give -1.
        long anySpace = getUsableSpaceAny(opt, noUDisk);
        long usableSpace = getUsableSpace(opt);
        long total = -1;
        if (usableSpace != -1) {
            if (anySpace == -1) {
                total = usableSpace;
            } else {
                total = usableSpace + anySpace;
            }
        } else if (anySpace != -1) {
            total = anySpace;
        }
        return total;
    }

    /**
     * get total space include all volumes
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE or other exception, otherwise the capacity
     */
    public long getCombinedTotalSpace(VolumeOpt opt, boolean noUDisk) {
        // Same combination as getCombinedUsableSpace, applied to total capacity instead of usable
        // space.
        long anySpace = getTotalSpaceAny(opt, noUDisk);
        long usableSpace = getTotalSpace(opt);
        long total = -1;
        if (usableSpace != -1) {
            if (anySpace == -1) {
                total = usableSpace;
            } else {
                total = usableSpace + anySpace;
            }
        } else if (anySpace != -1) {
            total = anySpace;
        }
        return total;
    }


    /**
     * get maxFileSize
     *
     * @param volumeOpt
     * @param selectedMax
     * @return -1 if volume is not usable for volumeOpt
     */
    public long getMaxFileSize(VolumeOpt volumeOpt, boolean selectedMax) {
        // With selectedMax true, only the selected volume's maxFileSize is reported. Otherwise the
        // findVolume candidate (noUDisk false) is added when present, e.g. 4096 + 1024 = 5120, and
        // the candidate alone is used when no volume is available. The values were set from
        // mMaxFileSize, and an unreadable field was set as 0.
        long maxFileSize = -1;
        StorageVolume selectedVolume = getAvailableVolume(volumeOpt);
        if (selectedMax) {
            if (selectedVolume != null) {
                maxFileSize = selectedVolume.getMaxFileSize();
            }
        } else {
            StorageVolume anyVolume = findVolume(volumeOpt, false);
            if (selectedVolume != null) {
                maxFileSize = anyVolume != null ? selectedVolume
                        .getMaxFileSize()
                        + anyVolume.getMaxFileSize() : selectedVolume.getMaxFileSize();
            } else if (anyVolume != null) {
                maxFileSize = anyVolume.getMaxFileSize();
            }
        }
        return maxFileSize;
    }

    /**
     * get the combined usable space minus the storage held by the oil manager while its hotspot is enabled
     *
     * @param opt the storage operation of READ,WRITE,DELETE
     * @return -1 if volume is not usable for WRITE or other exception, otherwise the capacity
     */
    public long getFreeSpace(VolumeOpt opt, boolean noUDisk) {
        // Starts from the combined usable space. When OilManager reports its hotspot enabled,
        // OilManager's available storage is subtracted; -1 passes through unchanged. OilManager is
        // reached through the context stored by init.
        long total = getCombinedUsableSpace(opt, noUDisk);
        if (total != -1) {
            OilManager oilManager = OilManager.getInstance(context);
            total -= (oilManager.isHotspotEnabled()) ? oilManager
                    .getAvailableStorage() : 0;
        }
        return total;
    }

    private JFile realCreateFile(boolean isFile, String relativePath,
                                 boolean root, VolumeType volumeType, boolean withSecondary,
                                 StorageVolume primaryVolume, StorageVolume secondaryVolume) {
        // Builds the absolute path from the chosen volume's root or data path and makes the needed
        // directories. If mkdirs fails on the secondary volume under SUITABLE, it repeats once on
        // the primary volume; the retry passes PRIMARY and withSecondary false, so it cannot retry
        // again.
        if (debug) {
            DebugLog.verbose(getClass().getSimpleName(), "realCreateFile,useSecondary=" + withSecondary + ",volumeType=" + volumeType);
        }
        // For example, with withSecondary false, root false, data path D and relativePath
        // "/cache/a.bin", the absolute path is D + "/cache/a.bin".
        String storagePath = withSecondary ? (root ? secondaryVolume.getRootPath() : secondaryVolume.getDataPath()) : (root ? primaryVolume.getRootPath() : primaryVolume.getDataPath());
        String absolutePath = storagePath + relativePath;
        File createdFile;
        if (isFile) {
            // For a file, only its parent folder is created; the file itself is left for the
            // caller to write.
            int relativeIndex = absolutePath.lastIndexOf(File.separator);
            if (relativeIndex == -1) {// no parent directory
                return new JFile(false, new File(absolutePath));
            }
            // make parent dirs
            String parentPath = absolutePath.substring(0,
                    relativeIndex);
            File parentFile = new File(parentPath);
            // An existing parent means the path is ready, so it is returned flagged true at once.
            if (parentFile.exists()) {
                return new JFile(true, new File(absolutePath));
            }
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                // try again with the primary volume
                if (withSecondary && primaryVolume != null && VolumeType.SUITABLE.equals(volumeType)) {
                    return realCreateFile(true, relativePath, root, VolumeType.PRIMARY, false, primaryVolume, secondaryVolume);
                }
                return new JFile(false, new File(absolutePath));
            }
        } else {
            // A trailing separator is dropped so that "/x/dir/" and "/x/dir" name the same folder.
            if (absolutePath.endsWith(File.separator)) {
                absolutePath = absolutePath.substring(0,
                        absolutePath.length() - 1);
            }
            createdFile = new File(absolutePath);
            if (createdFile.exists()) {
                new JFile(true, new File(absolutePath));
            }
            // A folder that already exists skips mkdirs and is returned flagged true by the final
            // return.
            if ((!createdFile.exists() && !createdFile.mkdirs())) {
                // try again with the primary volume
                if (withSecondary && primaryVolume != null && VolumeType.SUITABLE.equals(volumeType)) {
                    return realCreateFile(false, relativePath, root, VolumeType.PRIMARY, false, primaryVolume, secondaryVolume);
                }
                return new JFile(false, new File(absolutePath));
            }
        }
        return new JFile(true, new File(absolutePath));
    }

}
