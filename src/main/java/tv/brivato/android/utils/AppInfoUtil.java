/*
 * Reads facts about the installed app from PackageManager: its version name and code, another
 * package's version name, and a channel string. getChannel tries its sources in order and returns
 * the first non-empty result. The order is a manifest meta-data value, then a META-INF entry in
 * the APK, then an APK file name found on StorageManager volumes and parsed by
 * parseChannelFromFileName. Lookup failures are swallowed and give null, 0 or an empty string
 * rather than exceptions.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageVolume;

public class AppInfoUtil {
    
    /**
     * Returns a fixed 1 and does not consult the package manager, unlike getVersionCode.
     */
    public static int getVersion() {
        return 1;
    }

    /**
     * Returns null when the package can't be found; a found name is also logged at error level.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
        }
        String version = null;
        if (packageInfo != null) {
            DebugLog.error("version", packageInfo.versionName);
            version = packageInfo.versionName;
        }
        return version;
    }
    
    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
        }
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }
    
    /**
     * 根据包名获取版本号方法；
     * @param context
     * @param packageName
     * @return version
     */
    public static String getVersionNameByPackage(Context context,String packageName){
    	PackageInfo packageInfo = null;
    	String version = "";
		try {
			// A null PackageInfo gives null, while an unknown package gives an empty string, so
			// callers must handle both.
			if((packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES))==null){
				version = null;
			}else{
				version = packageInfo.versionName;
			}
		} catch (NameNotFoundException e) {
			version = "";
			DebugLog.debug("AppInfoUtil", "", e);
		}
    	return version;
    }
    
    /**
     * Needs an .apk ending and exactly three underscore-separated parts, e.g.
     * "jiayouzhan_A123_v2.apk" yields "A123"; blank names and any other shape yield an empty
     * string.
     */
    private static String parseChannelFromFileName(String fileName){
    	
    	String channel="";
    	
    	DebugLog.debug("AppInfoUtil", "fileName=="+fileName);
    	
    	if(StringUtils.isNotBlank(fileName)){
    		if(fileName.endsWith(".apk")){
            	String[] names=fileName.split("_");
            	if(names.length==3){
            		channel=names[1];
            	}
            }
    	}
    	return channel;
    }
    
    public static String findFileNameInDir(String nameReg,String fullPath){
    	String _fileName = "";
		// Returns empty without searching when no readable volume is available; the search itself
		// runs in fullPath, not in the volume found.
		StorageVolume volume = StorageManager.getInstance().getAvailableVolume(
                VolumeOpt.READ);
        if (volume != null) {
        	File file = new File(fullPath);
        	_fileName = FileUtil.findMatchingFileName(file, nameReg);
        }
    	return _fileName;
    }
    
    public static String getApkEntrySuffix(Context context, String lookup) {
        return FileUtil.findApkEntrySuffix(context.getApplicationInfo(), lookup);
    }
    
    /**
     * A failed lookup of this package returns empty at once, skipping every file-based source.
     */
    public static String getChannel(Context context) {
        
        String channel="";
        
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            DebugLog.error("AppInfoUtil", e.toString());
            return channel;
        }
        if (appInfo != null && appInfo.metaData != null && appInfo.metaData.get("BrivaTo_CHANNEL") != null) {
            channel = appInfo.metaData.get("BrivaTo_CHANNEL").toString();
            // The value "A0000" and empty values fall through to the other sources.
            if (!channel.equals("A0000") && !channel.isEmpty()) {
                return channel;
            }
        }
        channel = getChannelFromMetaInf(context);
        if (!channel.isEmpty()) {
            return channel;
        }
        StorageManager storageManager = StorageManager.getInstance();
        //先按存储配置查找卷，在其目录中匹配安装包文件名，再截取出渠道号
        boolean needStorage = GlobalConfig.getInstance(context).getBoolean(
                "phone_storage", false);
        // The phone_storage setting in GlobalConfig decides which writable volume findVolume
        // picks.
        StorageVolume volume = storageManager.findVolume(VolumeOpt.WRITE, needStorage);
        if (volume != null) {
        	// The pattern also accepts names with one underscore, such as "jiayouzhan_v2.apk", but
        	// those split into two parts and parse to an empty channel.
        	String fileName=findFileNameInDir("jiayouzhan(_[^_]*)?(_[^_]*?\\.apk)",volume.getPath());
    		channel=parseChannelFromFileName(fileName);
    		if (!channel.isEmpty()) {
                return channel;
            }
        }
        
        // Falls back to any readable volume, then to a readable volume chosen by the same storage
        // setting.
        volume = storageManager.getAvailableVolume(VolumeOpt.READ);
        if(volume != null){
        	String fileName=findFileNameInDir("jiayouzhan(_[^_]*)?(_[^_]*?\\.apk)",volume.getPath());
        	channel=parseChannelFromFileName(fileName);
        	if (!channel.isEmpty()) {
                return channel;
            }
        }
       
        volume = storageManager.findVolume(VolumeOpt.READ, needStorage);
        if(volume != null){
        	String fileName=findFileNameInDir("jiayouzhan(_[^_]*)?(_[^_]*?\\.apk)",volume.getPath());
        	channel=parseChannelFromFileName(fileName);
        	if (!channel.isEmpty()) {
        		
                return channel;
            }
        }else{
        	// When findVolume finds no readable volume, the any-readable volume is searched a
        	// second time.
        	volume = storageManager.getAvailableVolume(VolumeOpt.READ);
        	if(volume != null){
            	String fileName=findFileNameInDir("jiayouzhan(_[^_]*)?(_[^_]*?\\.apk)",volume.getPath());
            	channel=parseChannelFromFileName(fileName);
            	if (!channel.isEmpty()) {
                    return channel;
                }
            }
        }
        
        return "";
    }
    
    /**
     * getChannel calls isEmpty on this result, so it relies on a non-null string.
     */
    public static String getChannelFromMetaInf(Context context) {
        return FileUtil.findApkEntrySuffix(context.getApplicationInfo(), "META-INF/channel_");
    }
    
}
