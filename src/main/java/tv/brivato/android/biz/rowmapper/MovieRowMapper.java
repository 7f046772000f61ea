/*
 * Maps a movie row to a HistoryItem for list display, joining database columns with local files
 * and play history. fillDetails formats the score, resolves a poster file, and splits the JSON
 * staff list into actor and director strings. It then adds a progress text from HistoryBiz and an
 * episode count text from the JSON oilAlbums map. Both helpers are created once per mapper and
 * reused for every row.
 */
package tv.brivato.android.biz.rowmapper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.dto.movie.StaffRole;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.model.movie.HistoryField;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.oil.OilAlbum;
import tv.brivato.android.modules.storage.JFile;

public class MovieRowMapper extends BaseRowMapper {
    private Context context;
    private MovieResourceManager subtitles;
    private HistoryBiz history;

    public MovieRowMapper(Context context) {
        this.context = context;
        this.subtitles = new MovieResourceManager(context);
        this.history = new HistoryBiz(context);
    }

    @Override
    protected ListItem newEntity() {
        return new HistoryItem();
    }

    /**
     * 根据是否有历史记录选择填充历史记录播集和时长字段
     * */
    @Override
    protected void fillDetails(ListItem entity, HashMap<String, String> result) {
        // This local name shadows the HistoryBiz field, which is why that field is reached as
        // this.history further down.
        HistoryItem history = (HistoryItem) entity;
        history.setName(result.get("brief"));
        history.setImage(result.get("wrec"));
        if(result.get("score") != null) {
            // Formats to one decimal in the default locale, so "7.86" becomes "7.9", or "7,9"
            // where the decimal mark is a comma. A non-numeric score throws NumberFormatException.
            history.setSubtitle(String.format("%.1f", Float.parseFloat(result.get("score"))));
        }

        JFile poster = this.subtitles.getPosterAbsoluteFile(entity.getDescription());

        // The language field is set only when the poster file exists on disk; otherwise it stays
        // unset.
        if(poster != null && poster.exists()) {
            history.setLanguage(poster.getFile().getAbsolutePath());
        }

        List<Staff> staffs = converter.fromBody(result.get("staff"), ArrayList.class, Staff.class);

        if(staffs != null) {
            List<String> mainPerformers = new ArrayList<String>();
            List<String> directors = new ArrayList<String>();

            // Only actor and director roles are kept; other roles are dropped. Names keep the
            // order of the JSON array.
            for(Staff staff : staffs) {
                int roleId = staff.getRoleId();
                if(roleId == StaffRole.ACTOR.getId()) {
                    String name = staff.getName();
                    // Names failing the isNotBlank check are skipped, so a role with only such names
                    // leaves its field unset.
                    if(StringUtils.isNotBlank(name)) {
                        mainPerformers.add(name);
                    }
                } else if(roleId == StaffRole.DIRECTOR.getId()) {
                    String name = staff.getName();
                    if(StringUtils.isNotBlank(name)) {
                        directors.add(name);
                    }
                }
            }

            if(!mainPerformers.isEmpty()) {
                String[] temp = new String[mainPerformers.size()];
                mainPerformers.toArray(temp);
                // Names are joined with single spaces, so actors "A" and "B" become "A B".
                history.setSummary(StringUtils.join(temp, ' '));
            }

            if(!directors.isEmpty()) {
                String[] temp = new String[directors.size()];
                directors.toArray(temp);
                history.setRemark(StringUtils.join(temp, ' '));
            }
        }

        // typeId must be present, since Integer.parseInt throws NumberFormatException on null.
        // fillCommon stores it too when present, and this value is the one that remains.
        int typeId = Integer.parseInt(result.get("typeId"));
        history.setSequence(typeId);
        HistoryField field = this.history.getCurrentHistoryField(entity.getDescription());

        // Without a history record the extra text stays unset; otherwise it is built from the
        // recorded episode and history value.
        if(field != null) {
            int episode = field.getEpisode();
            int historyValue = field.getHistory();
            String extra = MovieResourceManager.formatDuration(this.context, typeId, episode, historyValue);
            history.setExtra(extra);
        }

        HashMap<String, OilAlbum> oilAlbums = converter.fromBody(result.get("oilAlbums"), HashMap.class, String.class, OilAlbum.class);
        String mark = MovieResourceManager.episodeCountText(this.context, typeId, oilAlbums);
        history.setUrl(mark);
    }

    public String columnNames() {
        return columnList("movie")
                + ",wrec,brief,score,staff,share,movie.wid,year,typeId,typeName,categories,complete,playType,latestEpisode,sid,updated,areaName,oilAlbums";
    }
}
