/*
 * Moves resource files between devices over a hotspot link. For sharing, it collects FileItem sets
 * from the poster, resource and P2P folders on both the external and the internal storage volume.
 * For receiving, `downloadForHotSpot` walks a Detail's file list and creates or reuses a local
 * file sized to the server's file. It downloads every incomplete file from a URL built from the
 * sharer URL, the action path and the encoded absolute path, then calls `saveForHotSpot` and
 * reports success. Relative paths containing a ".." segment are rejected before any file is
 * created.
 */
package tv.brivato.android.biz;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.hotspot.action.share.ResourceShareAction;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.hotspot.task.FStatus;
import tv.brivato.android.modules.oil.hotspot.task.FileStatus;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageVolume;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.SysUtils;

import tv.brivato.android.modules.log.DebugLog;
public class HotSpotBiz extends BaseBiz {
    
    /**
     * This query prefix starts with the simple class name of ResourceShareAction and ends in
     * "path=", so the file path can be appended directly after it.
     */
    protected final String action_file = ResourceShareAction.class.getSimpleName() + ".rsa?action=file&path=";
    
    public HotSpotBiz(Context context) {
        super(context);
    }
    
    /**
     * Sums the sizes of the items; an empty set gives 0.
     */
    protected long statisticsFileSize(Set<FileItem> files) {
        long size = 0;
        for (FileItem fileItem : files) {
            size += fileItem.getSize();
        }
        return size;
    }
    
    /**
     * Lists the poster folder on two volumes into the same set: first the volume from
     * `findVolume(READ, false)`, then the one from `getAvailableVolume(READ)`. A volume that is
     * missing or unreadable is skipped. Each item keeps the poster's relative path.
     */
    protected void getPosterFiles(String id, Set<FileItem> files) {
       String posterRelativePath = getPosterDefaultPath(id);

        StorageManager sm = StorageManager.getInstance();
        StorageVolume sv = sm.findVolume(StorageManager.VolumeOpt.READ, false);
        if(sv != null && sv.canRead()){
            String posterAbsolutePath = sv.getDataPath() + File.separator + posterRelativePath;
            DebugLog.debug(TAG, "getPosterFiles,id=" + id + ",external path=" + posterAbsolutePath + ",relativePath=" + posterRelativePath);
            FileUtils.listFolderFilesToFileItems(files, new File(posterAbsolutePath), posterRelativePath);
        }
        
        sv = sm.getAvailableVolume(StorageManager.VolumeOpt.READ);
        if(sv != null && sv.canRead()){
            String posterAbsolutePath = sv.getDataPath() + File.separator + posterRelativePath;
            DebugLog.debug(TAG, "getPosterFiles,id=" + id + ",internal path=" + posterAbsolutePath + ",relativePath=" + posterRelativePath);
            FileUtils.listFolderFilesToFileItems(files, new File(posterAbsolutePath), posterRelativePath);
        }
    }
    
    
    /**
     * 获取需要分享文件列表
     */
    protected Set<FileItem> getFileItems(String id, final String[] exts){
        // The external and then the internal resource folder feed one set, filtered by exts. The
        // relative path ends with a separator so that item paths join cleanly.
        Set<FileItem> files = new HashSet<FileItem>();
        String relativePath = getRelativePath(id) + File.separator;
        JFile jFile = getResourceExternalAbsolutePath(id, StorageManager.VolumeOpt.READ);
        if(null != jFile && jFile.exists()){
            FileUtils.listFolderFilesToFileItems(files, jFile.getFile(), relativePath, exts);
        }
        jFile = getResourceInternalAbsolutePath(id, StorageManager.VolumeOpt.READ);
        if(null != jFile && jFile.exists()){
            FileUtils.listFolderFilesToFileItems(files, jFile.getFile(), relativePath, exts);
        }
        return files;
    }
    
    protected Set<FileItem> getP2PFileItems(String cid){
        Set<FileItem> files = new HashSet<FileItem>();
        
        // The relative path sits under the P2P path constant, while the absolute folders are found
        // under the external and internal station paths. A blank station path skips that location.
        String relativePath = Path.P2P.getPath() + File.separator + cid + File.separator;
        
        String absolutePath = null;
        String externalPath = SysUtils.getExternalStationPath(StorageManager.VolumeOpt.READ);
        if(!StringUtils.isBlank(externalPath)){
            absolutePath = externalPath + File.separator + cid + File.separator;
            DebugLog.debug(TAG, "getFileItems,isP2PResource external absolutePath=" + absolutePath + ",relativePath=" + relativePath);
            FileUtils.listFolderFilesToFileItems(files, new File(absolutePath), relativePath, null);
        }
        String internalPath = SysUtils.getInternalStationPath(StorageManager.VolumeOpt.READ);
        if(!StringUtils.isBlank(internalPath)){
            absolutePath = internalPath + File.separator + cid + File.separator;
            DebugLog.debug(TAG, "getFileItems,isP2PResource internal absolutePath=" + absolutePath + ",relativePath=" + relativePath);
            FileUtils.listFolderFilesToFileItems(files, new File(absolutePath), relativePath, null);
        }
        
        return files;
    }
    
    /**
     * `callback.start()` always runs first. A null or empty file list returns without any further
     * callback. Files that were rejected, could not be created or are already complete are
     * skipped. The first failed download returns at once, so `saveForHotSpot` and success run only
     * after every file is in place.
     */
    public void downloadForHotSpot(String sharerUrl,Detail detail,HotSpotCallback callback){
        callback.start();
        final Set<FileItem> files = detail.getFileItems();
        if(null == files || files.size() < 1) {
            return;
        }
        
        for (FileItem serverFile : files) {
            FileStatus fStatus = createFile(serverFile);
            DebugLog.debug(TAG, "downloadForHotSpot," + fStatus);
            if(fStatus == null || fStatus.file == null
                    || FStatus.COMPLETION.equals(fStatus.status))continue;
            
            String url = createServerFileUrl(sharerUrl, serverFile, true);
            boolean result = download(fStatus.file, url, callback);
            if(!result) return;
        }
        
        saveForHotSpot(detail);
        
        callback.success();
    }
    
    /**
     * Does nothing in this class; it is called once, after all files are present and before
     * success is reported.
     */
    protected void saveForHotSpot(Detail detail){
    }
    
    
    /**
     * P2P videos are fetched by cid and size with the given volume option. All other videos go
     * through the common download using resource id, local file, title, episode and index, and for
     * those the option is not used.
     */
    protected boolean videoDownload(Video video,StorageManager.VolumeOpt opt){
        boolean status;
        if(video.isFromP2P()) {
            status = p2pVideoDownload(video.getCid(),video.getSize(),opt);
        }else {
           status = commonVideoDownload(video.getResourceId(), video.getLocalFile(), 
                    video.getTitle(), video.getEpisode(), video.getIdx());
        }
        return status;
    }
    

    /**
     * With encoding on, the server's absolute path is UTF-8 URL-encoded, so "/a b/c" is appended
     * as "%2Fa+b%2Fc". If the encoding throws, the raw path is appended instead.
     */
    protected String createServerFileUrl(String sharerUrl,FileItem serverFile,boolean encoder){
        String url = null;
        if(encoder){
            try {
                url = sharerUrl + action_file + URLEncoder.encode(serverFile.getAbsolutePath(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = sharerUrl + action_file + serverFile.getAbsolutePath();
            }
        }else {
            url = sharerUrl + action_file + serverFile.getAbsolutePath();
        }
        return url;
    }        
    
    
    /**
     * Joins the relative path and the file name with exactly one separator: "posters/12" and
     * "posters/12/" both become "posters/12/a.jpg". A path with a ".." segment returns null. An
     * existing file whose length equals the server size is reused as COMPLETION. A different
     * length recreates the file as EXISTS_NOT_COMPLETION, and a missing file is created as
     * NOT_EXISTS. If creation fails, file stays null and the caller skips the item.
     */
    protected FileStatus createFile(FileItem serverFile){
        String relativePath = null;
        if(!serverFile.getRelativePath().endsWith(File.separator)){
            relativePath = serverFile.getRelativePath() + File.separator + serverFile.getFileName();
        }else {
            relativePath = serverFile.getRelativePath() + serverFile.getFileName();
        }
        if(hasParentSegment(relativePath)){
            DebugLog.debug(TAG, "createFile,rejected relativePath=" + relativePath);
            return null;
        }
        JFile file = StorageManager.getInstance().lookupFile(relativePath, StorageManager.VolumeOpt.READ);
        DebugLog.verbose(TAG, "createFile(1),jFile=" + file);
        FileStatus fStatus = new FileStatus();
        if(null != file && file.exists()){
            if(file.getFile().length() != serverFile.getSize()){
                createFile(serverFile,relativePath,fStatus);
                fStatus.status = FStatus.EXISTS_NOT_COMPLETION;
            }else {
                fStatus.file = file.getFile();
                fStatus.status = FStatus.COMPLETION;
            }
        }else {
            createFile(serverFile,relativePath,fStatus);
            fStatus.status = FStatus.NOT_EXISTS;
        }
        return fStatus;
    }
    
    protected JFile createP2PFile(String cid,FileItem fi){
        DebugLog.debug(TAG, "createP2PFile,cid="+cid+",FileName="+fi.getFileName()+",size="+fi.getSize());
        Config config = Config.getInstance(context);
        boolean PhoneStorage = config.getBoolean("phone_storage",false);
        // 300 * 1024 * 1024 is 314,572,800 bytes and is passed to the storage manager as the size
        // limit.
        long maxSize = 300 * 1024 *1024;
        String filePath = "/.p2p" + "/" + cid + "/" + fi.getFileName();
        if(hasParentSegment(filePath)){
            DebugLog.debug(TAG, "createP2PFile,rejected filePath=" + filePath);
            return null;
        }
        StorageManager sManager = StorageManager.getInstance();
        JFile file = sManager.createFile(true, filePath, false, 
                fi.getSize(), true, maxSize, PhoneStorage);
        return file;
    }
    
    
    /**
     * Splits on both slash and backslash and matches whole segments only. "a/../b" and "a\..\b"
     * are rejected, while "a..b/c" passes. Null counts as having no parent segment.
     */
    private static boolean hasParentSegment(String path){
        if(path == null) return false;
        for (String segment : path.split("[/\\\\]")) {
            if("..".equals(segment)) return true;
        }
        return false;
    }
    
    /**
     * Creates the file through the storage manager, pre-sized to the server file's size, on the
     * storage picked by the "phone_storage" setting. `fStatus.file` is set only if the file exists
     * afterwards.
     */
    private void createFile(FileItem fi,String filePath,FileStatus fStatus){
        boolean PhoneStorage = Config.getInstance(context).getBoolean("phone_storage",false);
        JFile file = StorageManager.getInstance().createFileWithSize(
                true, filePath, false, fi.getSize(), true, PhoneStorage); //  创建文件
        DebugLog.verbose(TAG, "createFile(3),jFile=" + file);
        if(null != file && file.exists()){
            fStatus.file = file.getFile();
        }
    }
}
