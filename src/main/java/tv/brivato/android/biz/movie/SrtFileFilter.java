/*
 * Selects the .srt subtitle files of one video by the name prefix "<episode>_<idx>_" built from
 * the VideoDetail, ignoring the directory. For episode 3 and idx 1, "3_1_en.srt" is accepted but
 * "3_10_en.srt" is not.
 */
package tv.brivato.android.biz.movie;

import java.io.File;
import java.io.FilenameFilter;

import tv.brivato.android.model.video.VideoDetail;

class SrtFileFilter implements FilenameFilter {
    final MovieResourceManager manager;
    final VideoDetail detail;

    @Override
    public boolean accept(File file, String s) {
        return s.startsWith((new StringBuilder()).append(detail.getEpisode()).append("_").append(detail.getIdx()).append("_").toString()) && s.endsWith(".srt");
    }

    SrtFileFilter(MovieResourceManager movieresourcemanager, VideoDetail videodetail) {
        super();
        manager = movieresourcemanager;
        detail = videodetail;
    }
}
