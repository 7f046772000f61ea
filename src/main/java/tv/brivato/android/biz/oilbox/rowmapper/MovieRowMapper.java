/*
 * Fills a MovieCardData after the base mapper has stored the shared columns, so the id is already
 * set when fillDetails runs. The poster comes from a file on the volumes, the staff JSON is split
 * by role id into name lists, and the oilAlbums JSON map together with typeId feeds MovieBiz's
 * episode text. Each row also costs a poster file check and a history lookup through HistoryBiz.
 */
package tv.brivato.android.biz.oilbox.rowmapper;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.entities.dto.movie.StaffRole;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.MovieCardData;
import tv.brivato.android.model.movie.HistoryField;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.model.oil.OilAlbum;
import tv.brivato.android.modules.storage.JFile;

/**
 * Maps movie rows to movie cards: actors and directors come from the staff JSON, the score is
 * shown with one decimal, "newest" is the downloaded-episode text from the oil albums, and the
 * play history line is filled only when the movie has a history record.
 */
public class MovieRowMapper extends BaseRowMapper {
    /**
     * Passed to MovieBiz's static text helpers for the newest and play history lines.
     */
    private Context context;
    private MovieBiz movieBiz;
    private HistoryBiz historyBiz;

    public MovieRowMapper(Context context) {
        this.context = context;
        this.movieBiz = new MovieBiz(context);
        this.historyBiz = new HistoryBiz(context);
    }

    @Override
    public String getQueryFields() {
        // The wid column is qualified with the table name, yet fillDetails reads it from the row
        // under the key wid.
        return commonFields("movie")
                + ",wrec,brief,score,staff,share,movie.wid,year,typeId,typeName,categories,complete,playType,latestEpisode,sid,updated,areaName,oilAlbums";
    }

    @Override
    protected CardData newCardData() {
        return new MovieCardData();
    }

    @Override
    protected void fillDetails(CardData card, HashMap<String, String> row) {
        MovieCardData movie = (MovieCardData) card;
        String id = movie.getId();
        movie.setBrief(row.get("brief"));
        movie.setWrec(row.get("wrec"));
        Integer wid = intValue(row, "wid");
        if (wid != null) {
            movie.setWid(wid);
        }
        String score = row.get("score");
        if (score != null) {
            // This keeps one decimal, so "8" gives "8.0" and "7.26" gives "7.3". A non-numeric
            // score throws NumberFormatException.
            movie.setScore(String.format("%.1f", Float.parseFloat(score)));
        }

        JFile poster = movieBiz.getPosterAbsoluteFile(id);
        // When the file does not exist, posterUrl is left as the new card has it.
        if (poster != null && poster.exists()) {
            movie.setPosterUrl(poster.getFile().getAbsolutePath());
        }

        List<Staff> staffs = converter.fromBody(row.get("staff"), ArrayList.class, Staff.class);
        // When the converter yields no list, actors and directors stay unset.
        if (staffs != null) {
            List<String> actors = new ArrayList<String>();
            List<String> directors = new ArrayList<String>();
            for (Staff staff : staffs) {
                String name = staff.getName();
                // Blank names are skipped so the joined text has no empty parts. Staff with any
                // other role id are ignored.
                if (StringUtils.isBlank(name)) {
                    continue;
                }
                if (staff.getRoleId() == StaffRole.ACTOR.getId()) {
                    actors.add(name);
                } else if (staff.getRoleId() == StaffRole.DIRECTOR.getId()) {
                    directors.add(name);
                }
            }
            if (!actors.isEmpty()) {
                // Names are joined by single spaces, e.g. two actors A and B give "A B".
                movie.setActors(StringUtils.join(actors, ' '));
            }
            if (!directors.isEmpty()) {
                movie.setDirectors(StringUtils.join(directors, ' '));
            }
        }

        // typeId is set by the common columns; it decides the episode or issue wording below.
        int typeId = movie.getTypeId();
        HashMap<String, OilAlbum> oilAlbums = converter.fromBody(row.get("oilAlbums"), HashMap.class, String.class, OilAlbum.class);
        if (oilAlbums != null) {
            movie.setNewest(MovieBiz.getOilEpisodeStr(context, typeId, oilAlbums));
        }
        HistoryField field = historyBiz.getCurrentHistoryField(id);
        // A movie without a history record keeps no play history line.
        if (field != null) {
            movie.setPlayHistory(MovieBiz.getHistoryString(context, typeId, field.getEpisode(), field.getHistory()));
        }
    }
}
