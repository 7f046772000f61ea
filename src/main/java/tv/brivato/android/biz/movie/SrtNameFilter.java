/*
 * Accepts file names that start with "<episode>_<idx>_" from the given VideoDetail and end in
 * ".srt"; the directory argument is not read. The trailing underscore keeps idx 1 from matching
 * idx 12: with episode 2, "2_1_a.srt" passes and "2_12_a.srt" fails.
 */
package tv.brivato.android.biz.movie;

import java.io.File;
import java.io.FilenameFilter;

import tv.brivato.android.model.video.VideoDetail;

class SrtNameFilter implements FilenameFilter {
    final VideoDetail detail;
    final MovieResourceManager manager;

    SrtNameFilter(MovieResourceManager movieresourcemanager, VideoDetail videodetail) {
        super();
        manager = movieresourcemanager;
        detail = videodetail;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.startsWith((new StringBuilder()).append(detail.getEpisode()).append("_").append(detail.getIdx()).append("_").toString()) && s.endsWith(".srt");
    }
}
