/*
 * Handles the short-video resource type: it stores SVideo rows through an ORMLite DAO, builds
 * detail objects with their file lists and sizes, downloads poster and video files, and resolves
 * where those files live under the MP4 storage path. The DAO is fetched lazily, while VideoBiz and
 * TagBiz are built once per instance and shared by every method. There are three download paths: a
 * hotspot path driven by file items, an order path that resumes through OilFile records keyed by
 * item id, and a recommend path that polls a P2P task until it reports a full file. Each path ends
 * in saveLocally, which writes the home listing, the SVideo row, the linked Video row and the
 * image tags in that order. Most downloads check the OilItem status again after each long step,
 * calling onResume for status 3 and onFinish for status 4.
 */
package tv.brivato.android.biz.imagetag;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.Path;
import tv.brivato.android.biz.ResourceDownloadBiz;
import tv.brivato.android.biz.TagBiz;
import tv.brivato.android.biz.rowmapper.SVideoRowMapper;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.svideo.SVideoDao;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;
import tv.brivato.android.entities.oil.model.OilTrack;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.recommend.StormBox;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.model.svideo.SVideoCoverDto;
import tv.brivato.android.model.svideo.SVideoDetail;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.model.video.VideoDetail;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.hotspot.action.share.FileItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.ItemStatusListener;
import tv.brivato.android.modules.oil.OilEventListener;
import tv.brivato.android.modules.p2p.P2pImpl;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.utils.CdnHosts;

public class SVideoBiz extends ResourceDownloadBiz {

    /**
     * Filled on first use by getDao and reused afterwards. It stays null while the DAO cannot be
     * fetched, and several methods check for null before they use it.
     */
    private SVideoDao videoDao;

    /**
     * Finds and saves the Video row that shares an SVideo's resource id. Detail building, listing,
     * deletion and availability checks all go through it.
     */
    private VideoBiz videoManager;

    /**
     * Stores the image tags parsed from an SVideo's tag body; saveLocally is the only method that
     * uses it.
     */
    private TagBiz tagManager;

    /**
     * Builds the helper objects eagerly but leaves the DAO unfetched; getDao fetches it later.
     */
    public SVideoBiz(final Context context) {
        super(context);
        videoManager = new VideoBiz(context);
        tagManager = new TagBiz(context);
    }

    /**
     * P2P videos are listed by their content id. Other videos are listed by resource id and
     * matched under two names: a display name built from title, episode and index, and the bare
     * file name of the local path. For example, "/a/b/x.mp4" gives "x.mp4".
     */
    private Set<FileItem> getFileItemsForVideo(Video video) {
        Set<FileItem> videos;
        if (video.isFromP2P()) {
            videos = getP2PFileItems(video.getCid());
        } else {
            String name = getVideoCnName(video.getLocalFile(), video.getTitle(), video.getEpisode(), video.getIdx());
            String path = org.apache.commons.io.FilenameUtils.getName(video.getLocalFile());
            videos = getResourceFileItems(video.getResourceId(), new String[] { name, path });
        }

        return videos;
    }

    /**
     * Returns null when qstp is blank. Text that starts with "tasktype" is split into name=value
     * pairs; any other text is copied as the StormBox's qstp, and its duration is taken from the
     * video time. For example, "tasktype=1|vid=42|wurl=u|" sets vid to 42 and wurl to "u", while
     * tasktype matches no field.
     */
    private StormBox parseParams(VideoDto videoDto) {

        String params = videoDto.getQstp();
        StormBox playParams;

        if (org.apache.commons.lang3.StringUtils.isBlank(params)) {
            playParams = null;
        } else {
            playParams = new StormBox();
            if (params.startsWith("tasktype")) {
                int index = 0;
                int end;

                String name = "";
                String value;

                // the string is a list of name=value pairs, each one ended by "|"
                while ((end = params.indexOf("|", index)) != -1) {

                    // The '=' is searched from the pair start onward. If no '=' is left anywhere,
                    // the loop stops, and text after the last '|' is never read because the loop
                    // needs another '|' to run.
                    int equalsIndex = params.indexOf("=", index);
                    if (equalsIndex == -1) {
                        break;
                    }

                    // The name is replaced whenever it is not empty, so a short pair such as
                    // "a=1|" matches no field instead of taking the earlier key.
                    if (equalsIndex > index) {
                        name = params.substring(index, equalsIndex);
                    }

                    value = params.substring(equalsIndex + 1, end);

                    // Numeric fields are set only when their value is non-empty. Non-numeric text
                    // makes Integer.valueOf throw NumberFormatException, which is not caught here.
                    if (name.equals("lid")) {
                        if (!value.equals("")) {
                            playParams.setLid(Integer.valueOf(value));
                        }
                    } else if (name.equals("wid")) {
                        if (!value.equals("")) {
                            playParams.setWid(Integer.valueOf(value));
                        }
                    } else if (name.equals("aid")) {
                        if (!value.equals("")) {
                            playParams.setAid(Integer.valueOf(value));
                        }
                    } else if (name.equals("vid")) {
                        if (!value.equals("")) {
                            playParams.setVid(Integer.valueOf(value));
                        }
                    } else if (name.equals("clarity")) {
                        playParams.setClarity(value);
                    } else if (name.equals("wurl")) {
                        playParams.setWurl(value);
                    } else if (name.equals("caption")) {
                        if (!value.equals("")) {
                            playParams.setCaption(Integer.valueOf(value));
                        }
                    } else if (name.equals("charge")) {
                        if (!value.equals("")) {
                            playParams.setCharge(Integer.valueOf(value));
                        }
                    } else if (name.equals("vtype")) {
                        playParams.setVtype(value);
                    } else if (name.equals("vname")) {
                        playParams.setVname(value);
                    } else if (name.equals("wname")) {
                        playParams.setWname(value);
                    } else if (name.equals("pid")) {
                        playParams.setPid(value);
                    } else if (name.equals("channel")) {
                        playParams.setChanel(value);
                    } else if (name.equals("cid")) {
                        playParams.setCid(value);
                    } else if (name.equals("swf")) {
                        playParams.setSwf(value);
                    } else if (name.equals("mark")) {
                        playParams.setMark(value);
                    } else if (name.equals("ctp")) {
                        if (!value.equals("")) {
                            playParams.setCtp(Integer.valueOf(value));
                        }
                    } else if (name.equals("token")) {
                        playParams.setToken(value);
                    } else if (name.equals("duration")) {
                        if (!value.equals("")) {
                            playParams.setDuration(Integer.parseInt(value));
                        }
                    }

                    // Steps past the '|' so the next search starts at the following pair.
                    index = end + 1;
                }
                // The clarity value is read as JSON, and its "iid" string becomes qstp; for
                // example, {"iid":"abc"} gives qstp "abc". If the JSON does not parse, the error
                // is printed and qstp stays unset.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(playParams.getClarity())) {
                    try {
                        JSONObject json = new JSONObject(playParams.getClarity());
                        playParams.setQstp(json.getString("iid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                playParams.setQstp(params);
                playParams.setDuration(videoDto.getVideoTime());
                return playParams;
            }

        }
        return playParams;
    }

    /**
     * Poster files give the SVideo's own file items, and getFileItemsForVideo gives the video's.
     * The hotspot size is the sum of both, so a 200-byte poster and a 5000-byte video give 5200.
     * The cast to Video throws ClassCastException if the detail object is not a Video.
     */
    private void fillDetail(SVideoDetail sVideo, VideoDetail video) {
        Set<FileItem> sVideoFileItems = new HashSet<FileItem>();
        addPosterFiles(sVideo.getId(), sVideoFileItems);
        sVideo.setFileItems(sVideoFileItems);

        long sVideoSize = getTotalSize(sVideoFileItems);

        Set<FileItem> fileItems = getFileItemsForVideo((Video) video);

        long videoTotalSize = getTotalSize(fileItems);
        video.setVid(video.getVid());
        video.setSize(videoTotalSize);
        video.setHotSpotOilSize(videoTotalSize);
        video.setFileItems(fileItems);

        sVideo.setVideo(video);
        long totalSize = sVideoSize + videoTotalSize;
        sVideo.setHotSpotOilSize(totalSize);
    }

    /**
     * The tags must already be parsed. Every caller in this class runs parseTags first, so
     * getImageTagDtos is filled before the tags are saved under the SVideo id.
     */
    private void saveLocally(SVideoDto sVideoDto) {
        saveResourceToHome(sVideoDto);
        saveToDb(sVideoDto);
        videoManager.saveSVideo(sVideoDto);
        tagManager.saveImageTags(sVideoDto.getId(), sVideoDto.getImageTagDtos());
    }

    /**
     * Counts as downloaded when either the SVideo table has the id or OilBiz holds oil data for
     * it.
     */
    private boolean isDownloaded(SVideoDetail hotSpotItem) {
        boolean exists = exists2(hotSpotItem.getId());
        boolean exists2 = OilBiz.getInstance(context).queryOilDataById(hotSpotItem.getId()) != null;
        boolean exists3 = exists || exists2;
        return exists3;
    }

    /**
     * On SQLException the error is printed and null is returned. Because nothing was cached, the
     * next call tries again.
     */
    private SVideoDao getDao() {
        if (videoDao == null) {
            try {
                videoDao = databaseHelper.getDao(SVideo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return videoDao;
    }

    /**
     * Replaces the image tag list with one decoded from the raw tag body, using the
     * ImageTagListType bound to this instance.
     */
    private void parseTags(SVideoDto sVideoDto) {
        sVideoDto.setImageTagDtos(converter.fromBody(sVideoDto.getTags(), new ImageTagListType(this)));
    }

    /**
     * 
     * @param cover the images json of the svideo
     * @param vid the vid of the svideo
     * @return the full cover url
     */
    public String getCoverUrl(String cover, String vid) {
        // A blank cover, an unparsable cover object or a missing cover field all lead to null. The
        // JSON is read from the string's UTF-8 bytes.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(cover)) {
            try {
                SVideoCoverDto sVideoCoverDto = converter.fromBody(
                        new ByteArrayInputStream(cover.getBytes("utf-8")), SVideoCoverDto.class);
                if (sVideoCoverDto != null && sVideoCoverDto.getCover() != null) {
                    String coverUrlSuffix = sVideoCoverDto.getCover();
                    // coverUrl may be full path or suffix.
                    if (coverUrlSuffix.toLowerCase().startsWith("http://")) {
                        return coverUrlSuffix;
                    } else {
                        // the host is picked by the last char of vid
                        int hostIndex = vid.charAt(vid.length() - 1) % (CdnHosts.cdnHosts.length - 1);
                        // For example, a vid ending in '7' (char value 55) with a five-entry host
                        // list gives 55 % 4 = 3, so the URL is cdnHosts[3] followed by the suffix.
                        // An empty vid makes charAt(-1) throw.
                        return CdnHosts.cdnHosts[hostIndex] + coverUrlSuffix;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only five columns are selected, so the other SVideo fields are unset. An SVideo with no
     * linked Video is skipped. The size comes from the video files plus posters, not from the size
     * column. No rows give an empty list, and an SQL error gives null.
     */
    public List<OilTrack> listItems() {
        SVideoDao dao = getDao();
        List<OilTrack> list = null;
        QueryBuilder<SVideo, String> builder = dao.queryBuilder();
        builder.selectColumns("id", "title", "size", "role", "editorId");

        try {
            List<SVideo> queryList = builder.query();
            list = new ArrayList<OilTrack>();
            for (SVideo video : queryList) {
                Video obj = videoManager.findFirstByResource(video.getId());
                if (obj != null) {
                    Set<FileItem> fileItems = getFileItemsForVideo(obj);
                    addPosterFiles(video.getId(), fileItems);
                    long totalSize = getTotalSize(fileItems);

                    OilTrack item = new OilTrack(video.getId(), video.getTitle(), 0, null,
                            totalSize);
                    // Rank is taken from the role column and order from editorId; the track's
                    // other constructor values are fixed here.
                    item.setRank(video.getRole());
                    item.setOrder(video.getEditorId());
                    list.add(item);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Copies wid and the oid, as a string, into the Like and sets an empty format. When there is
     * no row or the query fails, the Like is left unchanged.
     */
    public void fillLike(String id, Like like) {
        SVideoDao dao = getDao();
        QueryBuilder<SVideo, String> builder = dao.queryBuilder();
        builder.selectColumns("wid", "oid");

        try {
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            SVideo obj = dao.queryForFirst(builder.prepare());
            if (obj != null) {
                like.setWid(obj.getWid());
                like.setKeyId(String.valueOf(obj.getOid()));
                like.setFormat("");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the item is already downloaded, the listener gets the hotspot size and the method
     * returns without onFinish. Otherwise the posters are fetched first, then each video file. The
     * first video failure stops the loop, deletes the files already fetched and reports step 20.
     * Having no video items reports step 21.
     */
    @Override
    public void downloadResourceFiles(String orderId, OilHotSpotSource obj,
            ItemStatusListener listener) {
        listener.onStart();
        SVideoDetail hotSpotItem = (SVideoDetail) obj;

        if (isDownloaded(hotSpotItem)) {
            listener.onSize(obj.getHotSpotOilSize());
            return;
        }

        Set<FileItem> fileItems = hotSpotItem.getFileItems();

        List<String> files = new ArrayList<String>();

        if (fileItems != null && fileItems.size() > 0) {
            // More than one poster item reports error 22, but the loop below still downloads each
            // item.
            if (fileItems.size() != 1)
                listener.onError(22);

            for (FileItem fileItem : fileItems) {
                // Each poster item targets the poster file for this SVideo id, so every pass
                // writes to a file made for the same id.
                JFile file = createPosterFile(hotSpotItem.getId());
                DebugLog.debug(TAG, "downloadForHotSpot poster," + file);
                if (file != null && file.isValid()) {
                    boolean result = download(file.getFile(), getFileUrl(orderId, fileItem, false),
                            listener);
                    if (!result) {
                        listener.onError(22);
                    }
                } else {
                    listener.onError(22);
                }
            }
        }

        VideoDetail videoDetail = hotSpotItem.getVideo();
        Set<FileItem> fileItems2 = videoDetail.getFileItems();
        if (fileItems2 != null && fileItems2.size() >= 1) {
            boolean downloadAllFiles = true;
            boolean fromP2P = videoDetail.isFromP2P();
            for (FileItem fileItem : fileItems2) {
                JFile file = null;
                // Non-P2P videos write to one file named from the SVideo id, local file name and
                // size; P2P videos get one file per item under the content id.
                if (!fromP2P) {
                    file = createFile(hotSpotItem.getId(), videoDetail.getLocalFile(),
                            videoDetail.getSize());
                } else {
                    file = createP2PFile(videoDetail.getCid(), fileItem);
                }

                DebugLog.debug(TAG, "downloadForHotSpot video file," + file);
                if (file != null && file.isValid()) {
                    boolean downloadResult = download(file.getFile(),
                            getFileUrl(orderId, fileItem, !fromP2P), listener);
                    if (!downloadResult) {
                        downloadAllFiles = false;
                        break;
                    }
                    // A path is recorded only after its download succeeds, so the cleanup below
                    // removes just the complete files.
                    files.add(file.getFile().getAbsolutePath());
                } else {
                    downloadAllFiles = false;
                    break;
                }
            }

            // Runs only when every video file arrived. onFilesReady saves the SVideo side, the
            // Video row is saved, and then the listener is told the work is finished.
            if (downloadAllFiles) {
                onFilesReady(hotSpotItem);
                VideoBiz videoManager = new VideoBiz(context);
                videoManager.saveToDb(videoDetail);
                listener.onFinish();
            } else {
                // 文件操作
                deleteFiles(files);
                // The files fetched earlier have already been deleted, so no partial set is left
                // behind.
                listener.onStep(20);
            }
        } else {
            listener.onStep(21);
        }
    }

    /**
     * Status 3 or 4 on entry ends the call at once. After that the method builds a VideoDto from
     * the SVideoDto, downloads the video with resume support, fetches the poster, saves everything
     * and clears the item's OilFile rows. It checks the status again after each download step.
     */
    public void downloadForBsl(String orderId, SVideoDto sVideoDto, final OilEventListener listener,
            OilItem oilItem) {
        DebugLog.debug(TAG, "downloadForBsl,id=" + sVideoDto.getId());

        if (oilItem.getStatus() == 3) {
            listener.onResume();
            return;
        } else if (oilItem.getStatus() == 4) {
            listener.onFinish();
            return;
        }

        parseTags(sVideoDto);

        VideoDto videoDto = new VideoDto();
        /**
         * video title
         */
        videoDto.setTitle(sVideoDto.getTitle());
        videoDto.setVid(sVideoDto.getVid());
        videoDto.setSize(sVideoDto.getSize());

        if (org.apache.commons.lang3.StringUtils.isNotBlank(sVideoDto.getLocalFile())) {
            videoDto.setLocalFile(sVideoDto.getLocalFile());
        }
        videoDto.setVideoTime(sVideoDto.getVideoTime());
        sVideoDto.setVideoDto(videoDto);
        // Joins the order id and local file name, for example "o1" and "v.mp4" give "o1/v.mp4".
        String filePath = orderId + File.separator + videoDto.getLocalFile();

        OilBiz oilBiz = OilBiz.getInstance(context);
        File tempFile = null;
        boolean startDownload = true;
        // The record key is the item id, "_" and the local file, so item "42" with "v.mp4" looks
        // up "42_v.mp4".
        OilFile oilFile = oilBiz.queryOilFileById(oilItem.getId() + "_" + sVideoDto.getLocalFile());
        if (oilFile != null && oilFile.getLocalFile() != null) {
            File file = new File(oilFile.getLocalFile());
            if (file.exists()) {
                startDownload = false;
                // A recorded ".temp" path loses its last extension, so "/s/v.mp4.temp" becomes
                // "/s/v.mp4", and the download is given the final name.
                if (oilFile.getLocalFile().endsWith(".temp")) {
                    int index = oilFile.getLocalFile().lastIndexOf(".");
                    tempFile = new File(oilFile.getLocalFile().substring(0, index));
                } else {
                    tempFile = new File(oilFile.getLocalFile());
                }
            } else {
                // The recorded file is gone from disk, so the saved progress is reset to 0 and a
                // new target file is created below.
                oilItem.setHasOilSize(0);
            }
        }

        if (startDownload) {
            JFile file = createFile(sVideoDto.getId(), videoDto.getLocalFile(), videoDto.getSize());
            if (file != null && file.isValid()) {
                tempFile = file.getFile();
                oilFile = new OilFile(oilItem.getId(), sVideoDto.getLocalFile());
            } else {
                // No valid target file could be made, so the item status is set to 11 and the
                // method returns without calling the listener.
                OilBiz.getInstance(context).updateItemStatus(oilItem, 11);
                return;
            }
        }

        // A download that succeeds with its OilFile already marked is not saved again. A failed
        // download pauses the item, unless the item is already at 3 or 4.
        if (download(tempFile, filePath, listener, oilItem, oilFile)) {
            if (!oilFile.isDownload()) {
                oilFile.setDownload(true);
                oilBiz.saveOilFile(oilFile);
            }
        } else if (oilItem.getStatus() != 3 && oilItem.getStatus() != 4) {
            oilItem.setStatus(3);
            oilBiz.updateStatus(oilItem.getId(), 3);
            listener.onResume();
            return;
        }

        // The status can change while the download runs, so it is read again before the poster
        // step.
        if (oilItem.getStatus() == 3) {
            listener.onResume();
            return;
        } else if (oilItem.getStatus() == 4) {
            listener.onFinish();
            return;
        }

        // The images JSON supplies the local cover path. The path stays null when the JSON gives
        // no cover object.
        SVideoCoverDto scoverDto = converter.fromBody(sVideoDto.getImages(), SVideoCoverDto.class);
        String localPoster = null;
        if (scoverDto != null) {
            localPoster = scoverDto.getLocalCover();
        }
        downloadPoster(orderId, oilItem, localPoster);
        // downloadPoster gets the OilItem and can change its status, so the same check runs again
        // before anything is saved.
        if (oilItem.getStatus() == 3) {
            listener.onResume();
            return;
        } else if (oilItem.getStatus() == 4) {
            listener.onFinish();
            return;
        }

        saveLocally(sVideoDto);
        //when download completed, delete all rows of OilFile for a track.
        oilBiz.deleteOilFilesByOrderId(oilItem.getId());

        if (listener != null)
            listener.onPause();
    }

    /**
     * Clears weeklyId on both objects before the JSON round trip so the converted DTOs do not
     * carry it into the saved rows. The SVideo and its video are then turned into DTOs, the tags
     * are parsed and everything is saved.
     */
    @Override
    protected void onFilesReady(OilHotSpotSource obj) {
        SVideoDetail object = (SVideoDetail) obj;
        object.setWeeklyId(null);
        VideoDetail video = object.getVideo();
        video.setWeeklyId(null);

        String sVideoJson = converter.toJsonString(object);
        SVideoDto sVideoDto = converter.fromBody(sVideoJson, SVideoDto.class);
        parseTags(sVideoDto);

        String videoJson = converter.toJsonString(video);
        VideoDto videoDto = converter.fromBody(videoJson, VideoDto.class);
        sVideoDto.setVideoDto(videoDto);

        saveLocally(sVideoDto);
    }

    /**
     * Work happens only when qstp yields a StormBox with a non-blank wurl; otherwise the method
     * returns after onStart with no further callback. The wurl drives a P2P task whose size is
     * polled until complete, and the task is stopped and destroyed on every exit path below.
     */
    public void downloadForRecommend(SVideoDto sVideoDto, P2pImpl p2p,
            final OilEventListener listener, OilItem oilItem) {
        DebugLog.debug(TAG, "downloadForRecommend,id=" + sVideoDto.getId());

        if (oilItem.getStatus() == 3) {
            listener.onResume();
            return;
        } else if (oilItem.getStatus() == 4) {
            listener.onFinish();
            return;
        }

        listener.onStart();
        parseTags(sVideoDto);

        VideoDto videoDto = new VideoDto();
        /**
         * video title
         */
        videoDto.setTitle(sVideoDto.getTitle());
        videoDto.setVid(sVideoDto.getVid());
        videoDto.setSize(sVideoDto.getSize());

        // qstp is copied only when it is not blank; otherwise parseParams returns null and nothing
        // is downloaded.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(sVideoDto.getQstp())) {
            videoDto.setQstp(sVideoDto.getQstp());
        }
        videoDto.setVideoTime(sVideoDto.getVideoTime());
        sVideoDto.setVideoDto(videoDto);

        StormBox playParams = parseParams(videoDto);

        if (playParams != null) {
            String stormBoxUrl = playParams.getWurl();

            if (!org.apache.commons.lang3.StringUtils.isBlank(stormBoxUrl)) {
                // The wurl replaces qstp and is also stored as the stormBox value on the saved
                // VideoDto.
                videoDto.setQstp(stormBoxUrl);
                videoDto.setStormBox(stormBoxUrl);

                int ret = p2p.startDownloadTask(stormBoxUrl);

                // A non-zero start result, or a size of 0 or less below, stops and destroys the
                // task and reports an error.
                if (ret != 0) {
                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                    listener.onError();
                    return;
                }

                long totalSize = p2p.getFileSize(stormBoxUrl);

                if (totalSize <= 0) {
                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                    listener.onError();
                    return;
                }

                String cid = p2p.getGCid(stormBoxUrl);
                videoDto.setCid(cid);

                OilBiz oilBiz = OilBiz.getInstance(context);
                // Resume records are keyed by the item id and the content id reported by the P2P
                // task. A new record is made when none exists.
                OilFile oilFile = oilBiz.queryOilFileById(oilItem.getId() + "_"
                        + videoDto.getCid());
                if (oilFile == null) {
                    oilFile = new OilFile(oilItem.getId(), videoDto.getCid());
                }

                boolean downloadSuccess = false;

                long currentSizeSum = p2p.getDownloadSize(stormBoxUrl);

                // Status 3 stops the task but keeps its data. Status 4 also calls p2p.delete. Both
                // save the OilFile record.
                if (oilItem.getStatus() == 3) {
                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                    oilBiz.saveOilFile(oilFile);
                    listener.onResume();
                    return;
                } else if (oilItem.getStatus() == 4) {
                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                    p2p.delete(stormBoxUrl);
                    oilBiz.saveOilFile(oilFile);
                    listener.onFinish();
                    return;
                }

                listener.onStart();
                DebugLog.verbose(TAG, "downloadForRecommend," + sVideoDto.getId() + "," + cid
                        + ",currentSizeSum = " + currentSizeSum + ", totalSum = " + totalSize
                        + ",vid=" + videoDto.getVid() + ",qstp=" + stormBoxUrl);

                // Equal sizes mean the task already holds the whole file, so the polling loop is
                // skipped.
                if (currentSizeSum != totalSize) {
                    // The loop polls every 100 ms and reports the growth since the last poll,
                    // counted from the item's recorded progress. For example, a last size of 1000
                    // and a new read of 1600 give onStatus(600).
                    int delayTime = 100;
                    long lastSize = oilItem.getHasOilSize();

                    while (currentSizeSum < totalSize) {
                        currentSizeSum = p2p.getDownloadSize(stormBoxUrl);

                        try {
                            Thread.sleep(delayTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Re-sets the interrupt flag and stops polling. The size is then read
                            // again below, so no growth is lost.
                            Thread.currentThread().interrupt();
                            currentSizeSum = lastSize;
                            break;
                        }

                        listener.onStatus((int) (currentSizeSum - lastSize));
                        lastSize = currentSizeSum;

                        if (oilItem.getStatus() == 3
                                || oilItem.getStatus() == 4) {
                            break;
                        }
                    }
                    // A last read after the loop reports whatever grew since the final poll.
                    currentSizeSum = p2p.getDownloadSize(stormBoxUrl);
                    listener.onStatus((int) (currentSizeSum - lastSize));

                    // record the downloaded size for resuming the download
                    oilFile.addHasOilsize((int) (currentSizeSum - lastSize));

                    if (oilItem.getStatus() == 3) {
                        p2p.stopDownloadTask(stormBoxUrl);
                        p2p.destroyDownloadTask(stormBoxUrl);
                        oilBiz.saveOilFile(oilFile);
                        listener.onResume();
                        return;
                    } else if (oilItem.getStatus() == 4) {
                        p2p.stopDownloadTask(stormBoxUrl);
                        p2p.destroyDownloadTask(stormBoxUrl);
                        p2p.delete(stormBoxUrl);
                        // Status 4 here also removes the local video files, along with the P2P
                        // data.
                        deleteVideoFiles(videoDto);
                        oilBiz.saveOilFile(oilFile);
                        listener.onFinish();
                        return;
                    }

                    currentSizeSum = p2p.getDownloadSize(stormBoxUrl);
                    // Success needs both the P2P completion flag and a size equal to the reported
                    // total.
                    downloadSuccess = p2p.isFileCompleted(stormBoxUrl) && currentSizeSum == totalSize;

                    if (downloadSuccess) {
                        videoDto.setSize(totalSize);
                        saveLocally(sVideoDto);
                    }

                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                } else {
                    p2p.stopDownloadTask(stormBoxUrl);
                    p2p.destroyDownloadTask(stormBoxUrl);
                    videoDto.setSize(totalSize);
                    saveLocally(sVideoDto);
                    downloadSuccess = true;
                }

                // The poster is fetched only after success, from the URL built by getCoverUrl.
                // Either way, the OilFile rows are then cleared and onPause is called.
                if (downloadSuccess) {
                    String cover = getCoverUrl(sVideoDto.getImages(), sVideoDto.getVid());
                    downloadPosterForRecommendMultimedia(sVideoDto.getId(), cover, oilItem);
                }

                //when download completed, delete all rows of OilFile for a track.
                oilBiz.deleteOilFilesByOrderId(oilItem.getId());

                listener.onPause();
            }
        }
    }

    /**
     * Returns false when no Video shares the id; otherwise downloadVideo decides, using the given
     * volume option.
     */
    public boolean isVideoAvailable(String id, VolumeOpt opt) {
        Video video = videoManager.findFirstByResourceId(id);
        if (video == null)
            return false;
        else
            return downloadVideo(video, opt);
    }

    /**
     * Works like isVideoAvailable, fixed to the READ option.
     */
    public boolean isVideoReadable(final String resourceId) {
        Video video = videoManager.findFirstByResourceId(resourceId);
        if (video == null)
            return false;
        else
            return downloadVideo(video, VolumeOpt.READ);
    }

    /**
     * Returns null when the DAO is missing, the SVideo row is absent or no Video is linked.
     * Otherwise both rows go through a JSON round trip into detail types, and fillDetail adds
     * their files and sizes. On SQLException the error is printed and the current value is
     * returned.
     */
    public SVideoDetail getDetail(String id) {
        SVideoDetail sVideoDetail = null;
        SVideoDao videoDao = getDao();

        if (videoDao == null)
            return sVideoDetail;

        try {
            SVideo sVideo = videoDao.queryForId(id);
            if (sVideo == null)
                return sVideoDetail;

            Video video = videoManager.findFirstByResourceId(id);
            if (video == null)
                return sVideoDetail;

            String sVideoJson = converter.toJsonString(sVideo);
            sVideoDetail = converter.fromBody(sVideoJson, SVideoDetail.class);

            String videoJson = converter.toJsonString(video);
            VideoDetail videoDetail = converter.fromBody(videoJson, VideoDetail.class);

            fillDetail(sVideoDetail, videoDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sVideoDetail;
    }

    /**
     * Returns false for a blank id, when the DAO is missing or when the query fails.
     */
    public boolean exists2(String id) {

        boolean isRecordExists = false;
        SVideoDao dao = getDao();
        if (dao != null && !org.apache.commons.lang3.StringUtils.isBlank(id)) {
            QueryBuilder<SVideo, String> builder = dao.queryBuilder();
            try {
                Where<SVideo, String> where = builder.where();
                where.eq("id", id);

                isRecordExists = dao.queryForFirst(builder.prepare()) != null;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return isRecordExists;
    }

    /**
     * Returns false only when the DAO is missing, and the base deletion has already run by then.
     * After that, SQL errors are printed, and the method still returns true once it gets past the
     * DAO check.
     */
    @Override
    public boolean deleteResource(String id, String trackId) {
        DebugLog.debug(TAG, "deleteResource,id=" + id + ",weeklyId=" + trackId);
        super.deleteResource(id, trackId);

        SVideoDao dao = getDao();
        if (dao == null)
            return false;

        DeleteBuilder<SVideo, String> builder = dao.deleteBuilder();
        try {
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            PreparedDelete<SVideo> preparedDelete = builder.prepare();
            dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The lookup is by resource id in the video table, so the Video is still found after the
        // SVideo row is gone.
        Video video = videoManager.findFirstByResourceId(id);

        if (video != null) {
            videoManager.deleteResource(id, trackId);
        }

        deleteResourceFile(id);

        deleteVideoFiles(video);

        // The history entry shares the SVideo id; a failed deletion is printed and not reported.
        HistoryDao historyDao = getHistoryDao();
        if (historyDao != null) {
            try {
                historyDao.deleteById(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns null for a blank id, a missing DAO or a missing row. The DTO comes from a JSON round
     * trip of the row, and its tags are not parsed here.
     */
    public SVideoDto getDto(String id) {
        SVideoDto sVideoDto = null;
        SVideoDao videoDao = getDao();

        if (videoDao == null || org.apache.commons.lang3.StringUtils.isBlank(id))
            return sVideoDto;

        try {
            QueryBuilder<SVideo, String> builder = videoDao.queryBuilder();
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            SVideo sVideo = videoDao.queryForFirst(builder.prepare());
            if (sVideo == null)
                return sVideoDto;

            String sVideoJson = converter.toJsonString(sVideo);
            sVideoDto = converter.fromBody(sVideoJson, SVideoDto.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sVideoDto;
    }

    /**
     * Selects only the wid column. It returns 0 when there is no row or the query fails.
     */
    public int getWid(String id) {
        SVideoDao dao = getDao();
        QueryBuilder<SVideo, String> builder = dao.queryBuilder();
        builder.selectColumns("wid");
        int wid = 0;
        try {
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            SVideo sv = dao.queryForFirst(builder.prepare());
            if (sv != null) {
                wid = sv.getWid();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return wid;
    }

    /**
     * The sourceVersion column is read as a JSON string map, and then the dataSource value is put
     * under "dataSource". For example, {"a":"1"} with dataSource "x" gives {a=1, dataSource=x}. It
     * returns null when no row matches.
     */
    public HashMap<String, String> getSourceVersionMap(String id) {
        SVideoDao dao = getDao();
        QueryBuilder<SVideo, String> builder = dao.queryBuilder();
        builder.selectColumns("dataSource", "sourceVersion");
        HashMap<String, String> map = null;
        try {
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            SVideo sv = dao.queryForFirst(builder.prepare());
            if (sv != null) {
                map = converter.fromBody(sv.getSourceVersion(), HashMap.class, String.class,
                        String.class);
                map.put("dataSource", sv.getDataSource());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Joins the like table to add each row's like status and keeps rows with utime in the
     * half-open window [start, end) that are not marked deleted. Rows come newest first, at most
     * pageSize of them. It returns null when there is no HomeDao or the query fails.
     */
    @Override
    public List<ListItem> getDataList(PageState state, long start, long end) {
        List<ListItem> list = null;
        DebugLog.debug(TAG, "getDataList,startTime=" + start + ",endTime=" + end);

        HomeDao homeDao = getHomeDao();
        if (homeDao != null) {
            SVideoRowMapper mapper = new SVideoRowMapper(context);
            String sql = "select " + mapper.columnNames() + ",like.status as lk_status "
                    + "from svideo left join like on like.id=svideo.id " + "where svideo.utime>="
                    + start + " and svideo.utime<" + end + " and svideo.deleted<>1 "
                    + "order by svideo.utime desc " + "limit 0," + state.pageSize;
            DebugLog.debug(TAG, "getDataList," + sql);
            try {
                list = homeDao.queryRaw(sql, mapper).getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String getRelativePath(String id) {
        // For example, id "abc" gives the MP4 path, a separator and "abc".
        return Path.MP4.getPath() + File.separator + id;
    }

    /**
     * Options other than WRITE look up a suitable existing file. WRITE creates one quietly on the
     * storage chosen by the "phone_storage" setting, which defaults to false.
     */
    @Override
    public JFile getResourceAbsolutePath(String fileId, VolumeOpt opt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile file;
        if (!opt.equals(VolumeOpt.WRITE)) {
            file = storageManager.lookupFileSuitable(File.separator + Path.MP4.getPath()
                    + File.separator + fileId, opt);
        } else {
            boolean primaryStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage",
                    false);
            file = storageManager.createFileQuiet(false, File.separator + Path.MP4.getPath()
                    + File.separator + fileId, primaryStorage);
        }

        return file;
    }

    /**
     * Works like getResourceAbsolutePath, limited to the secondary volume for both lookup and
     * creation.
     */
    @Override
    public JFile getResourceExternalAbsolutePath(String fileId, VolumeOpt opt) {
        StorageManager storageManager = StorageManager.getInstance();
        JFile file;
        if (!opt.equals(VolumeOpt.WRITE)) {
            file = storageManager.lookupFileSecondary(File.separator + Path.MP4.getPath()
                    + File.separator + fileId, opt);
        } else {
            boolean primaryStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage",
                    false);
            file = storageManager.createSecondaryFile(false, File.separator + Path.MP4.getPath()
                    + File.separator + fileId, false, primaryStorage);
        }
        return file;
    }

    /**
     * Limited to the primary volume. WRITE passes true as the last flag no matter what the
     * "phone_storage" setting says.
     */
    @Override
    public JFile getResourceInternalAbsolutePath(String fileId, VolumeOpt opt) {

        StorageManager storageManager = StorageManager.getInstance();
        JFile file;
        if (!opt.equals(VolumeOpt.WRITE)) {
            file = storageManager.lookupFilePrimary(File.separator + Path.MP4.getPath()
                    + File.separator + fileId, opt);
        } else {
            file = storageManager.createPrimaryFile(false, File.separator + Path.MP4.getPath()
                    + File.separator + fileId, false, true);
        }

        return file;
    }

    /**
     * Sets deleted to 1 instead of removing the row, which makes getDataList skip it. The base
     * markDelete runs even when the DAO is missing. It returns true only when at least one row
     * changed.
     */
    @Override
    public boolean markDelete(String id, String trackId) {
        super.markDelete(id, trackId);
        boolean ret = false;
        SVideoDao dao = getDao();

        if (dao == null)
            return ret;

        UpdateBuilder<SVideo, String> builder = dao.updateBuilder();
        try {
            builder.updateColumnValue("deleted", 1);
            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            int effect = dao.update(builder.prepare());
            ret = effect > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean saveToDb(Resource resource) {
        // Uses field flag 1 as the default for the base save.
        return saveToDb(resource, 1);
    }

    /**
     * The base save runs only when the DAO exists, and its result is ignored. The method returns
     * true when createOrUpdate reports a create or an update. A Resource that is not an SVideo
     * makes the cast throw ClassCastException.
     */
    @Override
    public boolean saveToDb(Resource resource,int fieldFlag) {
        boolean ret = false;
        SVideoDao dao = getDao();

        if (dao == null)
            return ret;

        super.saveToDb(resource,fieldFlag);

        Dao.CreateOrUpdateStatus status = null;
        try {
            status = dao.createOrUpdate((SVideo) resource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (status != null && (status.isCreated() || status.isUpdated())) {
            ret = true;
        }

        return ret;
    }

    /**
     * Writes the isNewOil column for the id. It returns true only when at least one row changed,
     * and false on a missing DAO or an SQL error.
     */
    @Override
    public boolean updateNewOil(String id, int oilNew) {
        SVideoDao dao = getDao();
        boolean ret = false;

        if (dao == null)
            return ret;

        UpdateBuilder<SVideo, String> builder = dao.updateBuilder();
        try {
            builder.updateColumnValue("isNewOil", oilNew);

            Where<SVideo, String> where = builder.where();
            where.eq("id", id);

            PreparedUpdate<SVideo> pu = builder.prepare();
            int effect = dao.update(pu);
            if (effect > 0) {
                ret = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
