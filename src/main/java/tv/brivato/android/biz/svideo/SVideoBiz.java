/*
 * Manages locally stored short-video resources. It resolves their files under the MP4 path on
 * primary or secondary storage, keeps them in the svideo table through a lazily cached ORMLite
 * DAO, and downloads them in three ways: HTTP from a base URL (downloadForBsl), a P2P task keyed
 * by a qstp string (downloadForRecommend), and file copies from a hotspot host
 * (downloadForHotSpot). Each download that completes is stored through save, which writes the home
 * record, the SVideo row, the linked Video row and the image tags in that order. Query,
 * logical-delete, physical-delete and hotspot-listing methods all read the same svideo table and
 * join it to the linked Video found by resource id.
 */
package tv.brivato.android.biz.svideo;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.HotSpotBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.oilbox.rowmapper.SVideoRowMapper;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;
import tv.brivato.android.entities.oil.hotspot.list.SVideoDtoH;
import tv.brivato.android.entities.oil.recommend.StormBox;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.model.svideo.SVideoCoverDto;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.Const;

import tv.brivato.android.modules.log.DebugLog;
/**
 * SVideo-specific subclass of HotSpotBiz. It uses the inherited context, converter,
 * databaseHelper, TAG and file and download helpers, and overrides the storage path and table
 * operations for this resource type.
 */
public class SVideoBiz extends HotSpotBiz {

    /**
     * Filled on the first getDao call. If creating it threw, it stays null and the next getDao
     * call tries again.
     */
    private SVideoDao dao;

    /**
     * Created in the constructor. save uses it to write the Video row linked to each SVideo, and
     * the lookup and delete methods use it to find that Video by resource id.
     */
    private VideoBiz videoBiz;

    /**
     * Created in the constructor. save uses it to store image tags under the SVideo id.
     */
    private TagBiz tagBiz;

    public SVideoBiz(Context context) {
        super(context);
        videoBiz = new VideoBiz(context);
        tagBiz = new TagBiz(context);
    }

    @Override
    public String getRelativePath(String vid) {
        return Path.MP4.getPath() + File.separator + vid;
    }

    @Override
    public JFile getResourceAbsolutePath(String vid, StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile jFile;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            jFile = storageManager.lookupFile(File.separator + Path.MP4.getPath() + File.separator + vid, volumeOpt);
        } else {
            boolean phoneStorage = Config.getInstance(context).getBoolean("phone_storage", false);
            jFile = storageManager.createFile(false, File.separator + Path.MP4.getPath() + File.separator + vid, phoneStorage);
        }
        return jFile;
    }

    @Override
    public JFile getResourceExternalAbsolutePath(String vid, StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile externalJFile;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            externalJFile = storageManager.lookupFileSecondary(File.separator + Path.MP4.getPath() + File.separator + vid, volumeOpt);
        } else {
            boolean phoneStorage = Config.getInstance(context).getBoolean("phone_storage", false);
            externalJFile = storageManager.createSecondaryFile(false, File.separator + Path.MP4.getPath() + File.separator + vid, false, phoneStorage);
        }
        return externalJFile;
    }

    @Override
    public JFile getResourceInternalAbsolutePath(String vid, StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile internalJFile;
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            internalJFile = storageManager.lookupFilePrimary(File.separator + Path.MP4.getPath() + File.separator + vid, volumeOpt);
        } else {
            internalJFile = storageManager.createPrimaryFile(false, File.separator + Path.MP4.getPath() + File.separator + vid, false, true);
        }
        return internalJFile;
    }

    @Override
    public boolean saveToDb(Resource t) {
        return saveToDb(t, 1);
    }

    @Override
    public boolean saveToDb(Resource t, int isDownloaded) {
        // Reports true only when ORMLite says the SVideo row was created or updated. A
        // SQLException leaves status null and returns false, even though the parent save on the
        // shared resource record has already run. The cast means t must be an SVideo at runtime.
        boolean success = false;
        Dao.CreateOrUpdateStatus status = null;
        SVideoDao svideoDao = getDao();
        if (svideoDao != null) {
            // The parent record is written before the SVideo row, and only when the DAO is
            // available.
            super.saveToDb(t, isDownloaded);
            SVideo sVideo = (SVideo) t;
            try {
                status = svideoDao.createOrUpdate(sVideo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (status != null && (status.isCreated() || status.isUpdated())) {
                success = true;
            }
        }
        return success;
    }

    private SVideoDao getDao() {
        // Lazy initialisation. Callers that dereference the result directly depend on this having
        // succeeded.
        if (dao == null) {
            try {
                dao = (SVideoDao) databaseHelper.getDao(SVideo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    private void save(SVideoDto sVideoDto) {
        // The image tags come from the DTO's imageTagDtos, so callers run parseSVideo first to
        // fill them from the tags JSON. saveToDb receives the DTO itself, which therefore has to
        // be an SVideo.
        saveResourceToHome(sVideoDto);//保存SVideo至Home
        saveToDb(sVideoDto);
        videoBiz.saveSVideo(sVideoDto);
        tagBiz.saveImageTags(sVideoDto.getId(), sVideoDto.getImageTagDtos());
    }

    @Override
    protected void saveForHotSpot(Detail detail) {
        SVideoDetail sVideoDetail = (SVideoDetail) detail;
        // Clears weeklyId on the detail and on its nested video before the JSON copies, so neither
        // stored record carries the sender's weekly id.
        sVideoDetail.setWeeklyId(null);
        VideoDetail videoDetail = sVideoDetail.getVideo();
        videoDetail.setWeeklyId(null);
        // A JSON round trip copies the fields the detail and DTO types share. The nested video is
        // converted separately and attached before save.
        String json = converter.toJsonString(detail);
        SVideoDto sVideoDto = converter.fromBody(json, SVideoDto.class);
        parseSVideo(sVideoDto);
        json = converter.toJsonString(videoDetail);
        VideoDto videoDto = converter.fromBody(json, VideoDto.class);
        sVideoDto.setVideoDto(videoDto);
        save(sVideoDto);
    }

    /**
     * Bsl下载
     */
    public void downloadForBsl(String from, SVideoDto sVideoDto, OilCallback oilCallback, OilItem oilItem) {
        // Status is checked on entry, after the file transfer and after the poster transfer.
        // Status 3 ends the call with pause() and status 4 with stop(), leaving whatever was
        // already written.
        DebugLog.debug(TAG, "downloadForBsl,id=" + sVideoDto.getId());
        if (oilItem.getStatus() == 3) {
            oilCallback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            oilCallback.stop();
            return;
        }
        parseSVideo(sVideoDto);
        VideoDto videoDto = new VideoDto();
        videoDto.setTitle(sVideoDto.getTitle());
        videoDto.setVid(sVideoDto.getVid());
        videoDto.setSize(sVideoDto.getSize());
        if (StringUtils.isNotBlank(sVideoDto.getLocalFile())) {
            videoDto.setLocalFile(sVideoDto.getLocalFile());
        }
        videoDto.setVideoTime(sVideoDto.getVideoTime());
        sVideoDto.setVideoDto(videoDto);
        String url = from + File.separator + videoDto.getLocalFile();
        boolean download = true;
        File localFile;
        OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
        // The progress record key is the item id, an underscore and the local file name, so item 7
        // with "a.mp4" looks up "7_a.mp4". If that record names a file that still exists, the
        // transfer resumes into it. If the file is gone, the item's progress is reset to 0 and a
        // fresh file is created. With no record at all, a fresh file is also created.
        OilFile oilFile = oilDataBiz.getOilFile(oilItem.getId() + "_" + sVideoDto.getLocalFile());
        if (oilFile != null && oilFile.getLocalFile() != null) {
            File file = new File(oilFile.getLocalFile());
            if (file.exists()) {
                download = false;
            } else {
                oilItem.setHasOilSize(0);
            }
        }
        if (download) {
            JFile jFile = createFile(sVideoDto.getId(), videoDto.getLocalFile(), videoDto.getSize());
            // If the target file cannot be created, the item is paused with error code 11 and the
            // method returns without calling oilCallback.
            if (jFile == null || !jFile.exists()) {
                OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 11);
                return;
            }
            localFile = jFile.getFile();
            oilFile = new OilFile(oilItem.getId(), sVideoDto.getLocalFile());
        } else {
            // A stored path ending in ".temp" is cut at its last dot, so "/x/a.mp4.temp" becomes
            // "/x/a.mp4". localFile then has the same form the fresh-download branch produces.
            if (oilFile.getLocalFile().endsWith(".temp")) {
                int suffixIndex = oilFile.getLocalFile().lastIndexOf(".");
                localFile = new File(oilFile.getLocalFile().substring(0, suffixIndex));
            } else {
                localFile = new File(oilFile.getLocalFile());
            }
        }
        boolean done = download(localFile, url, oilCallback, oilItem, oilFile);
        // On success the record is marked downloaded and saved once. On failure, if the item is
        // not already at 3 or 4, it is set to 3 both in memory and in the oil db and paused. A
        // failure while already at 3 or 4 falls through to the checks below.
        if (done && !oilFile.isDownload()) {
            oilFile.setDownload(true);
            oilDataBiz.saveToOilDb(oilFile);
        } else if (!done && oilItem.getStatus() != 3 && oilItem.getStatus() != 4) {
            oilItem.setStatus(3);
            oilDataBiz.updateOilStatus(oilItem.getId(), 3);
            oilCallback.pause();
            return;
        }

        if (oilItem.getStatus() == 3) {
            oilCallback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            oilCallback.stop();
            return;
        }
        // Cover data is parsed from the images JSON. If parsing yields nothing, localCover stays
        // null and is still passed to downloadPoster.
        SVideoCoverDto sVideoCoverDto = converter.fromBody(sVideoDto.getImages(), SVideoCoverDto.class);
        String localCover = null;
        if (sVideoCoverDto != null) {
            localCover = sVideoCoverDto.getLocalCover();
        }
        downloadPoster(from, oilItem, localCover);
        if (oilItem.getStatus() == 3) {
            oilCallback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            oilCallback.stop();
            return;
        }
        //Bsl处理(下载完成后重命名文件&&删除相应OilFile&&保存数据至db)
        renameVideoFileToCnName(videoDto, localFile);
        save(sVideoDto);
        oilDataBiz.deleteOilFile(oilItem.getId());
        if (oilCallback != null) {
            oilCallback.success();
        }
    }

    /**
     * 通过P2P下载推荐内容
     */
    public void downloadForRecommend(SVideoDto sVideoDto, P2pImpl p2p, OilCallback oilCallback, OilItem oilItem) {
        // Unlike the Bsl path, nothing is fetched by URL here. The P2P engine downloads by the
        // qstp key while this method polls its progress. start() is sent here and again after the
        // post-size status check.
        DebugLog.debug(TAG, "downloadForRecommend,id=" + sVideoDto.getId());
        if (oilItem.getStatus() == 3) {
            oilCallback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            oilCallback.stop();
            return;
        }
        oilCallback.start();
        parseSVideo(sVideoDto);
        VideoDto videoDto = new VideoDto();
        videoDto.setTitle(sVideoDto.getTitle());
        videoDto.setVid(sVideoDto.getVid());
        videoDto.setSize(sVideoDto.getSize());
        // Only a non-blank qstp is copied, so a blank one leaves videoDto's qstp unset and
        // createStormBox then returns null.
        if (StringUtils.isNotBlank(sVideoDto.getQstp())) {
            videoDto.setQstp(sVideoDto.getQstp());
        }
        videoDto.setVideoTime(sVideoDto.getVideoTime());
        sVideoDto.setVideoDto(videoDto);

        StormBox stormBox = createStormBox(videoDto);
        // A blank source qstp (null StormBox) or a tasktype string with no usable iid both end in
        // error() before any P2P call is made.
        if (stormBox == null) {
            oilCallback.error();
            return;
        }
        String qstp = stormBox.getQstp();
        if (StringUtils.isBlank(qstp)) {
            oilCallback.error();
            return;
        }
        // The derived key replaces the original qstp on the DTO and is also stored as its stormBox
        // value, so the saved record holds the key the P2P engine used.
        videoDto.setQstp(qstp);
        videoDto.setStormBox(qstp);
        int startStatus = p2p.startDownloadTask(qstp);
        // Any non-zero start result counts as failure. The task is stopped and destroyed before
        // error() so no P2P task is left running.
        if (startStatus != 0) {
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
            oilCallback.error();
            return;
        }
        long totalSum = p2p.getFileSize(qstp);
        // A size of zero or less cannot be compared against progress, so it is handled like a
        // failed start.
        if (totalSum <= 0) {
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
            oilCallback.error();
            return;
        }
        String cid = p2p.getGCid(qstp);
        videoDto.setCid(cid);
        OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
        // The progress record key here uses the content id from getGCid instead of a file name,
        // for example "7_<cid>". An existing record is reused; otherwise a new one is made.
        OilFile oilFile = oilDataBiz.getOilFile(oilItem.getId() + "_" + videoDto.getCid());
        if (oilFile == null) {
            oilFile = new OilFile(oilItem.getId(), videoDto.getCid());
        }
        long currentSizeSum = p2p.getDownloadSize(qstp);
        // Pause stops and destroys the task but keeps the P2P data and saves the record for a
        // later resume. Stop also calls p2p.delete on the key.
        if (oilItem.getStatus() == 3) {
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
            oilDataBiz.saveToOilDb(oilFile);
            oilCallback.pause();
            return;
        } else if (oilItem.getStatus() == 4) {
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
            p2p.delete(qstp);
            oilDataBiz.saveToOilDb(oilFile);
            oilCallback.stop();
            return;
        }
        oilCallback.start();
        DebugLog.verbose(TAG, "downloadForRecommend," + sVideoDto.getId() + "," + videoDto.getCid() + ",currentSizeSum = " + currentSizeSum + ", totalSum = " + totalSum + ",vid=" + videoDto.getVid() + ",qstp=" + qstp);
        boolean success = false;
        // When the engine already holds every byte, the task is closed and the resource saved
        // immediately, with no polling and no isFileCompleted check.
        if (currentSizeSum == totalSum){
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
            videoDto.setSize(totalSum);
            save(sVideoDto);
            success = true;
        } else {
            // Polls about every 100 ms and reports the bytes gained since the previous reading,
            // starting from the item's stored progress. For example, stored 1000 and a reading of
            // 1500 reports progress(500). An interrupt restores the thread's flag and leaves the
            // loop; status 3 or 4 also ends it.
            long lastDownloadSize = oilItem.getHasOilSize();
            while (currentSizeSum < totalSum) {
                currentSizeSum = p2p.getDownloadSize(qstp);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                oilCallback.progress((int) (currentSizeSum - lastDownloadSize));
                lastDownloadSize = currentSizeSum;
                if (oilItem.getStatus() == 3 || oilItem.getStatus() == 4) {
                    break;
                }
            }
            // One more reading after the loop reports any bytes that arrived after the last poll.
            currentSizeSum = p2p.getDownloadSize(qstp);
            oilCallback.progress((int) (currentSizeSum - lastDownloadSize));
            oilFile.addHasOilsize((int) (currentSizeSum - lastDownloadSize));
            if (oilItem.getStatus() == 3) {
                p2p.stopDownloadTask(qstp);
                p2p.destroyDownloadTask(qstp);
                oilDataBiz.saveToOilDb(oilFile);
                oilCallback.pause();
                return;
            } else if (oilItem.getStatus() == 4) {
                p2p.stopDownloadTask(qstp);
                p2p.destroyDownloadTask(qstp);
                p2p.delete(qstp);
                deleteVideoFiles(videoDto);
                oilDataBiz.saveToOilDb(oilFile);
                oilCallback.stop();
                return;
            }
            currentSizeSum = p2p.getDownloadSize(qstp);
            // Saved only when P2P reports complete and the size matches exactly. Otherwise the
            // OilFile record is kept and error() is called below.
            if (p2p.isFileCompleted(qstp) && currentSizeSum == totalSum) {
                videoDto.setSize(totalSum);
                save(sVideoDto);
                success = true;
            }
            // The task is stopped and destroyed whether or not the completeness check passed.
            p2p.stopDownloadTask(qstp);
            p2p.destroyDownloadTask(qstp);
        }
        if (success) {
            // The poster URL is built from the images JSON and the vid. The progress records are
            // deleted and success reported only after the poster step.
            String images = sVideoDto.getImages();
            String vid = sVideoDto.getVid();
            String imageUrl = getPosterUrl(images, vid);
            downloadPosterForRecommendMultimedia(sVideoDto.getId(), imageUrl, oilItem);
        } else {
            oilDataBiz.saveToOilDb(oilFile);
            oilCallback.error();
            return;
        }
        oilDataBiz.deleteOilFile(oilItem.getId());
        oilCallback.success();
    }

    public boolean episodeDownload(String resourceId) {
        // True only when a Video row exists for the resource and videoDownload reports it present
        // for READ.
        Video video = videoBiz.findFirstByResourceId(resourceId);
        return video != null && videoDownload(video, StorageManager.VolumeOpt.READ);
    }

    /**
     * 辅助方法:解析SVideo
     */
    private void parseSVideo(SVideoDto sVideoDto) {
        // Replaces the DTO's image tag list with the result of parsing its tags JSON into
        // ImageTagDto objects.
        List<ImageTagDto> imageTagDtoList = converter.fromBody(sVideoDto.getTags(), new TypeReference<List<ImageTagDto>>() {
        });
        sVideoDto.setImageTagDtos(imageTagDtoList);
    }

    public String getPosterUrl(String imageInfo, String vid) {
        String cover = null;
        if (StringUtils.isNotBlank(imageInfo)) {
            SVideoCoverDto sVideoCoverDto = null;
            try {
                // The string is encoded as UTF-8 bytes, a charset every Java platform provides,
                // before being handed to the converter.
                sVideoCoverDto = converter.fromBody(new ByteArrayInputStream(imageInfo.getBytes("utf-8")), SVideoCoverDto.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (sVideoCoverDto == null || sVideoCoverDto.getCover() == null) {
                return cover;
            }
            cover = sVideoCoverDto.getCover();
            // 相对路径时,按vid末位字符选择图片服务器
            if (!cover.toLowerCase().startsWith("http://")) {
                int index = vid.charAt(vid.length() - 1);
                index = index % (Const.imageUrl.length - 1);
                cover = Const.imageUrl[index] + cover;
            }
        }
        return cover;
    }

    /**
     * 解析qstp中以|分隔的key=value属性
     */
    private StormBox createStormBox(VideoDto videoDto) {
        // Returns null only for a blank qstp. A string starting with "tasktype" is parsed as
        // pipe-separated key=value pairs. Any other string is used as the P2P key directly, with
        // the duration taken from videoTime.
        String qstp = videoDto.getQstp();
        if (StringUtils.isBlank(qstp)) {
            return null;
        }
        StormBox stormBox = new StormBox();
        if (qstp.startsWith("tasktype")) {
            int start = 0;
            int end = 0;
            int attr_start = 0;
            String attr_name = "";
            String attr_value;
            // Each pass reads one pair that ends at a "|"; text after the last "|" is never read.
            // Tracing "tasktype=2|vid=42|": the first pass reads name "tasktype" (matches no
            // field), then vid 42 is set. Empty values are skipped for integer fields but stored
            // as-is for string fields. A non-numeric value for an integer field throws
            // NumberFormatException out of this method.
            while (true) {
                end = qstp.indexOf("|", end);
                if (end == -1) {
                    break;
                }
                attr_start = qstp.indexOf("=", start);
                if (attr_start == -1) {
                    break;
                }
                // The name is replaced whenever it is not empty, so a one-character name that
                // matches no field is skipped instead of taking the previous pair's name.
                if (attr_start > start) {
                    attr_name = qstp.substring(start, attr_start);
                }
                attr_value = qstp.substring(attr_start + 1, end);
                if (attr_name.equals("lid")) {
                    if (!attr_value.equals("")) {
                        stormBox.setLid(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("wid")) {
                    if (!attr_value.equals("")) {
                        stormBox.setWid(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("aid")) {
                    if (!attr_value.equals("")) {
                        stormBox.setAid(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("vid")) {
                    if (!attr_value.equals("")) {
                        stormBox.setVid(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("clarity")) {
                    stormBox.setClarity(attr_value);
                } else if (attr_name.equals("wurl")) {
                    stormBox.setWurl(attr_value);
                } else if (attr_name.equals("caption")) {
                    if (!attr_value.equals("")) {
                        stormBox.setCaption(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("charge")) {
                    if (!attr_value.equals("")) {
                        stormBox.setCharge(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("vtype")) {
                    stormBox.setVtype(attr_value);
                } else if (attr_name.equals("vname")) {
                    stormBox.setVname(attr_value);
                } else if (attr_name.equals("wname")) {
                    stormBox.setWname(attr_value);
                } else if (attr_name.equals("pid")) {
                    stormBox.setPid(attr_value);
                } else if (attr_name.equals("channel")) {
                    stormBox.setChanel(attr_value);
                } else if (attr_name.equals("cid")) {
                    stormBox.setCid(attr_value);
                } else if (attr_name.equals("swf")) {
                    stormBox.setSwf(attr_value);
                } else if (attr_name.equals("mark")) {
                    stormBox.setMark(attr_value);
                } else if (attr_name.equals("ctp")) {
                    if (!attr_value.equals("")) {
                        stormBox.setCtp(Integer.valueOf(attr_value));
                    }
                } else if (attr_name.equals("token")) {
                    stormBox.setToken(attr_value);
                } else if (attr_name.equals("duration")) {
                    if (!attr_value.equals("")) {
                        stormBox.setDuration(Integer.parseInt(attr_value));
                    }
                }
                // Both cursors move past the "|" so the next pair's name search begins right after
                // it.
                end++;
                start = end;
            }
            String swf = stormBox.getSwf();
            // For the tasktype form, the P2P key becomes the "iid" from the swf JSON. Without a
            // usable swf the qstp stays null, and downloadForRecommend reports an error.
            if (StringUtils.isNotBlank(swf)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(swf);
                    // getString throws JSONException when "iid" is absent. The exception is caught
                    // and the StormBox keeps a null qstp.
                    String iid = jsonObject.getString("iid");
                    stormBox.setQstp(iid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            stormBox.setQstp(qstp);
            stormBox.setDuration(videoDto.getVideoTime());
        }
        return stormBox;
    }

    public List<SVideoDtoH> queryAllForHotSpotResourceList() {
        // Selects only five columns. SVideos with no linked Video are skipped. The size sent for
        // each entry is the sum of its video file items and poster files, not the stored size
        // column. Any SQLException returns null instead of a partial list.
        SVideoDao svideoDao = getDao();
        QueryBuilder<SVideo, String> queryBuilder = svideoDao.queryBuilder();
        queryBuilder.selectColumns("id", "title", "size", "role", "editorId");
        List<SVideoDtoH> results = null;
        try {
            List<SVideo> resultList = queryBuilder.query();
            results = new ArrayList<SVideoDtoH>();
            for (SVideo sVideo : resultList) {
                String id = sVideo.getId();
                Video video = videoBiz.findFirstByResource(id);
                if (video == null) {
                    continue;
                }
                Set<FileItem> fileItems = getFileItems(video);
                getPosterFiles(sVideo.getId(), fileItems);
                long oilSize = statisticsFileSize(fileItems);
                SVideoDtoH sVideoDtoH = new SVideoDtoH(sVideo.getId(), sVideo.getTitle(), 0, null, oilSize);
                sVideoDtoH.setRole(sVideo.getRole());
                sVideoDtoH.setEditorId(sVideo.getEditorId());
                results.add(sVideoDtoH);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }

    /**
     * 根据Id获取SVideoDetail
     */
    public SVideoDetail getSVideoDetail(String id) {
        // Returns null when the DAO is missing, the row is absent, no linked Video exists, or the
        // query throws. Otherwise both rows are converted by JSON round trip into detail objects
        // and filled with file items.
        SVideoDetail sVideoDetail = null;
        SVideoDao svideoDao = getDao();
        if (svideoDao == null) {
            return null;
        }
        String json;
        try {
            SVideo sVideo = svideoDao.queryForId(id);
            if (sVideo == null) {
                return null;
            }
            Video video = videoBiz.findFirstByResourceId(id);
            if (video == null) {
                return null;
            }
            json = converter.toJsonString(sVideo);
            sVideoDetail = converter.fromBody(json, SVideoDetail.class);
            json = converter.toJsonString(video);
            VideoDetail videoDetail = converter.fromBody(json, VideoDetail.class);
            fillVideo(sVideoDetail, videoDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sVideoDetail;
    }

    /**
     * 辅助方法,填充SVideoDetail
     */
    private void fillVideo(SVideoDetail sVideoDetail, VideoDetail videoDetail) {
        // Posters go on the SVideo detail and video files on the nested video detail. The video's
        // size and hotspot size are both overwritten with the summed video file sizes. The
        // top-level hotspot size adds the poster size, so 700 bytes of video and a 30-byte poster
        // give 730.
        Set<FileItem> fileItems = new HashSet<FileItem>();
        getPosterFiles(sVideoDetail.getId(), fileItems);
        sVideoDetail.setFileItems(fileItems);
        long posterSize = statisticsFileSize(fileItems);
        fileItems = getFileItems(videoDetail);
        long oilSize = statisticsFileSize(fileItems);
        videoDetail.setVid(videoDetail.getVid());
        videoDetail.setSize(oilSize);
        videoDetail.setHotSpotOilSize(oilSize);
        videoDetail.setFileItems(fileItems);
        sVideoDetail.setVideo(videoDetail);
        sVideoDetail.setHotSpotOilSize(oilSize + posterSize);
    }

    /**
     * 辅助方法,根据VideoDetail/Video获取Set{@link FileItem} 判断P2p of Video的属性,获取对应的FileItem
     */
    private Set<FileItem> getFileItems(Video video) {
        // P2P videos are located by content id. Others are matched under two candidate names: the
        // display name built by getVideoCnName and the plain file name of localFile.
        Set<FileItem> fileItems;
        if (video.isFromP2P()) {
            fileItems = getP2PFileItems(video.getCid());
        } else {
            String cnName = getVideoCnName(video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
            String name = FilenameUtils.getName(video.getLocalFile());
            String[] arrays = new String[]{cnName, name};
            fileItems = getFileItems(video.getResourceId(), arrays);
        }
        return fileItems;
    }

    public boolean resourceDownload(String id, StorageManager.VolumeOpt volumeOpt) {
        // Returns false when no linked Video exists; otherwise it returns videoDownload's answer
        // for the given volume option.
        boolean download;
        Video video = videoBiz.findFirstByResourceId(id);
        if (video == null) {
            return false;
        } else {
            download = videoDownload(video, volumeOpt);
        }
        return download;
    }

    @Override
    public void downloadForHotSpot(String host, Detail detail, HotSpotCallback hotSpotCallback) {
        // If the resource is already in the svideo table or has an oil record, itemExit is sent
        // with the detail's size and nothing is transferred. Poster problems only raise warning 22
        // and never stop the video transfer. An empty or missing video file set ends the call with
        // error 21.
        hotSpotCallback.start();
        SVideoDetail sVideoDetail = (SVideoDetail) detail;
        boolean exit = checkExist(sVideoDetail);
        if (exit) {
            hotSpotCallback.itemExit(detail.getHotSpotOilSize());
            return;
        }
        Set<FileItem> fileItems = sVideoDetail.getFileItems();
        List<String> files = new ArrayList<String>();
        if (fileItems != null && fileItems.size() > 0) {//存在海报
            if (fileItems.size() != 1) {
                hotSpotCallback.warning(22);
            }
            for (FileItem file : fileItems) {
                JFile jFile = createPosterFile(sVideoDetail.getId());
                DebugLog.debug(TAG, "downloadForHotSpot poster," + jFile);
                if (jFile != null && jFile.exists()) {
                    String url = createServerFileUrl(host, file, false);
                    boolean done = download(jFile.getFile(), url, hotSpotCallback);
                    if (!done) {
                        hotSpotCallback.warning(22);
                    }
                } else {
                    hotSpotCallback.warning(22);
                }
            }
        }
        int fileCount = 0;
        VideoDetail videoDetail = sVideoDetail.getVideo();
        fileItems = videoDetail.getFileItems();
        if (fileItems != null && fileItems.size() >= 1) {
            boolean fromP2P = videoDetail.isFromP2P();
            for (FileItem fileItem : fileItems) {
                JFile jFile;
                // Non-P2P videos get a target file named from localFile and size. P2P videos get
                // one from the content id and the file item. The last argument to
                // createServerFileUrl is true only for non-P2P videos.
                if (!fromP2P) {
                    jFile = createFile(sVideoDetail.getId(), videoDetail.getLocalFile(), videoDetail.getSize());
                } else {
                    jFile = createP2PFile(videoDetail.getCid(), fileItem);
                }
                DebugLog.debug(TAG, "downloadForHotSpot video file," + jFile);
                if (jFile == null || !jFile.exists()) {
                    // The first file that cannot be created or downloaded marks the transfer
                    // failed and stops the loop, so the remaining items are not attempted.
                    fileCount++;
                    break;
                }
                boolean done = download(jFile.getFile(), createServerFileUrl(host, fileItem, !fromP2P), hotSpotCallback);
                if (!done) {
                    fileCount++;
                    break;
                }
                if (!fromP2P) {
                    renameVideoFileToCnName(videoDetail, jFile.getFile());
                }
                files.add(jFile.getFile().getAbsolutePath());
            }
        } else {
            hotSpotCallback.error(21);
            return;
        }
        // On full success, saveForHotSpot stores the SVideo side, then the nested video row is
        // saved through a new VideoBiz. On failure only the paths gathered in files are deleted,
        // which excludes poster files.
        if (fileCount == 0) {
            saveForHotSpot(detail);
            VideoBiz videoBiz = new VideoBiz(context);
            videoBiz.saveToDb(videoDetail);
            hotSpotCallback.success();
        } else {
            deleteFiles(files);
            hotSpotCallback.error(20);
        }
    }

    /**
     * 辅助方法:根据ID检查数据库和Oil表,防止重复下载
     */
    private boolean checkExist(SVideoDetail sVideoDetail) {
        // Either a svideo row or an oil record for the id is enough to report the resource as
        // already present.
        boolean exit = queryByIdForCheck(sVideoDetail.getId());
        OilData oilData = OilDataBiz.getInstance(context).getOilData(sVideoDetail.getId());
        exit |= (oilData != null);
        return exit;
    }

    /**
     * 根据Id查询数据库中是否存在该内容,true 是,false 否
     */
    public boolean queryByIdForCheck(String id) {
        // Returns false for a blank id, a missing DAO or a query error, so an error reads as "not
        // present".
        SVideoDao svideoDao = getDao();
        if (svideoDao == null || StringUtils.isBlank(id)) {
            return false;
        }
        QueryBuilder<SVideo, String> queryBuilder = svideoDao.queryBuilder();
        boolean result = false;
        try {
            queryBuilder.where().eq("id", id);
            SVideo sVideo = svideoDao.queryForFirst(queryBuilder.prepare());
            if(sVideo != null){
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Id查询SVideoDto
     */
    public SVideoDto queryByIdForPlay(String id) {
        // Copies the stored row into an SVideoDto by JSON round trip. Returns null for a blank id,
        // a missing DAO, an absent row or a query error.
        SVideoDao sVideoDao = getDao();
        if(sVideoDao == null || StringUtils.isBlank(id)){
            return null;
        }
        QueryBuilder<SVideo, String> queryBuilder = sVideoDao.queryBuilder();
        SVideoDto sVideoDto = null;
        try {
            queryBuilder.where().eq("id", id);
            SVideo sVideo = sVideoDao.queryForFirst(queryBuilder.prepare());
            if(sVideo == null){
                return null;
            }
            String json = converter.toJsonString(sVideo);
            sVideoDto = converter.fromBody(json, SVideoDto.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sVideoDto;
    }

    /**
     * 更新isNewOil字段
     */
    @Override
    public boolean updateNewOil(String id, int isNewOil) {
        // True when at least one row with that id had its isNewOil column updated. A missing DAO
        // or a SQLException returns false.
        boolean result = false;
        SVideoDao svideoDao = getDao();
        if(svideoDao != null){
            UpdateBuilder<SVideo, String> updateBuilder = svideoDao.updateBuilder();
            try {
                updateBuilder.updateColumnValue("isNewOil", isNewOil);
                updateBuilder.where().eq("id", id);
                int count = svideoDao.update(updateBuilder.prepare());
                if(count > 0){
                    result = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 删除资源及其文件和历史记录
     */
    @Override
    public boolean deleteResource(String resourceId, String wid) {
        // The parent record is removed first, then the svideo row; a failed delete is only logged.
        // The result is true whenever the DAO exists, regardless of which later steps succeeded.
        DebugLog.debug(TAG, "deleteResource,id=" + resourceId + ",weeklyId=" + wid);
        super.deleteResource(resourceId, wid);
        SVideoDao svideoDao = getDao();
        boolean success = false;
        if (svideoDao == null) {
            return false;
        }
        DeleteBuilder<SVideo, String> deleteBuilder = svideoDao.deleteBuilder();
        try {
            deleteBuilder.where().eq("id", resourceId);
            svideoDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The Video is fetched before videoBiz deletes its row, so deleteVideoFiles still receives
        // the object describing which files to remove.
        Video video = videoBiz.findFirstByResourceId(resourceId);
        if (video != null) {
            videoBiz.deleteResource(resourceId, wid);
        }
        deleteResourceFile(resourceId);
        deleteVideoFiles(video);

        HistoryDao historyDao = getHistoryDao();
        if (historyDao != null) {
            try {
                historyDao.deleteById(resourceId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        success = true;
        return success;
    }

    @Override
    public List<CardData> getDataList(PaginationData paginationData, long begin, long end) {
        DebugLog.debug(TAG, "getDataList,startTime=" + begin + ",endTime=" + end);
        List<CardData> cardDataList = null;
        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            SVideoRowMapper sVideoRowMapper = new SVideoRowMapper(context);
            String sql = "select " + sVideoRowMapper.getQueryFields() + ",like.status as lk_status from svideo left join like on like.id=svideo.id where svideo.utime>=" + begin + " and svideo.utime<" + end + " and svideo.deleted<>1 order by svideo.utime desc limit 0," + paginationData.pageSize;
            DebugLog.debug(TAG, "getDataList," + sql);
            GenericRawResults<CardData> rawResults = null;
            try {
                rawResults = homeDao.queryRaw(sql, sVideoRowMapper);
                cardDataList = rawResults.getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cardDataList;
    }

    /**
     * 逻辑删除
     */
    @Override
    public boolean markDelete(String resourceId, String weeklyId) {
        // Sets deleted to 1 after the parent marks the shared resource, which removes the row from
        // getDataList results without deleting it. Returns true only when a row was updated.
        super.markDelete(resourceId, weeklyId);//标记删除Resource
        boolean success = false;
        SVideoDao svideoDao = getDao();
        if (svideoDao == null) {
            return false;
        }
        UpdateBuilder<SVideo, String> updateBuilder = svideoDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq("id", resourceId);
            int n = svideoDao.update(updateBuilder.prepare());
            if (n > 0) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 查询Like相关信息{@see Like}wid&keyId
     */
    public void getLikeData(String id, Like like) {
        // When the row exists, fills only wid, keyId (the oid as a string) and an empty format. If
        // the row is absent or the query fails, like is left unchanged.
        SVideoDao sVideoDao = getDao();
        QueryBuilder<SVideo, String> queryBuilder = sVideoDao.queryBuilder();
        queryBuilder.selectColumns("wid", "oid");
        try {
            queryBuilder.where().eq("id", id);
            SVideo sVideo = sVideoDao.queryForFirst(queryBuilder.prepare());
            if (sVideo != null) {
                like.setWid(sVideo.getWid());
                like.setKeyId(String.valueOf(sVideo.getOid()));
                like.setFormat("");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getWid(String id) {
        // Returns 0 when no row matches or the query throws.
        int wid = 0;
        SVideoDao sVideoDao = getDao();
        QueryBuilder<SVideo, String> queryBuilder = sVideoDao.queryBuilder();
        queryBuilder.selectColumns("wid");
        try {
            queryBuilder.where().eq("id", id);
            SVideo sVideo = sVideoDao.queryForFirst(queryBuilder.prepare());
            if (sVideo != null) {
                wid = sVideo.getWid();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return wid;
    }

    public HashMap<String, String> getDataSourceMessage(String id) {
        // Parses the sourceVersion JSON into a string-to-string map and adds the dataSource column
        // under the key "dataSource". Returns null if the query throws.
        SVideoDao sVideoDao = getDao();
        QueryBuilder<SVideo, String> queryBuilder = sVideoDao.queryBuilder();
        queryBuilder.selectColumns("dataSource", "sourceVersion");
        HashMap<String, String> result = null;
        try {
            queryBuilder.where().eq("id", id);
            SVideo sVideo = sVideoDao.queryForFirst(queryBuilder.prepare());
            String source = sVideo.getSourceVersion();
            result = (HashMap<String, String>) converter.fromBody(source, HashMap.class, String.class, String.class);
            result.put("dataSource", sVideo.getDataSource());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
