package tv.brivato.android.biz.oilbox.rowmapper;

import com.j256.ormlite.dao.RawRowMapper;

import java.util.HashMap;

import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.entities.oilbox.carddata.CardData;

/**
 * Maps one raw ORMLite row to a card of the older oil box screens: builds a name-to-value map,
 * fills the columns every resource table shares, then lets the subclass fill its own card type.
 * Callers select {@link #getQueryFields()} and may append like.status as lk_status, l_look.status
 * as ll_status and home.utime.
 */
public abstract class BaseRowMapper implements RawRowMapper<CardData> {
    /**
     * One converter per mapper, reused for every row it maps. Subclasses use it for JSON columns.
     */
    protected JacksonConverter converter = new JacksonConverter();

    /**
     * The select list for this mapper's table, without the leading "select".
     */
    public abstract String getQueryFields();

    /**
     * Must return a new card for each row. mapRow fills it in place, so a shared instance would
     * make every row the same object.
     */
    protected abstract CardData newCardData();

    /**
     * Runs after the common columns are set, so getId() and getTypeId() already hold this row's
     * values.
     */
    protected abstract void fillDetails(CardData card, HashMap<String, String> row);

    /**
     * Id, title, oid, weeklyId, isNewOil and uTime are qualified with the table name, so the list
     * stays unambiguous when the caller joins home, like or l_look; subclasses append their own
     * columns after it.
     */
    protected String commonFields(String tableName) {
        // For "apps" this gives "apps.id,apps.title,apps.oid,editorId,...,apps.uTime". The
        // unqualified names must exist in only one of the joined tables, or the query is
        // ambiguous.
        return tableName + ".id,"
                + tableName + ".title,"
                + tableName + ".oid,"
                + "editorId,"
                + "editorName,"
                + "role,"
                + "tpl,"
                + "cc,"
                + "favc,"
                + "shrc,"
                + "recommend,"
                + "oilSize,"
                + tableName + ".weeklyId,"
                + tableName + ".isNewOil,"
                + tableName + ".uTime";
    }

    @Override
    public CardData mapRow(String[] columnNames, String[] resultColumns) {
        // Keys are the column names as the cursor reports them. fillCommon reads plain names such
        // as id and title, not apps.id.
        HashMap<String, String> row = new HashMap<String, String>();
        // If two columns share a name, the one listed first wins because it is put last.
        for (int i = columnNames.length - 1; i >= 0; --i) {
            row.put(columnNames[i], resultColumns[i]);
        }
        // fillDetails may read the id that fillCommon stored.
        CardData card = newCardData();
        fillCommon(card, row);
        fillDetails(card, row);
        return card;
    }

    /**
     * Each number is set only when its column is present and not NULL, so absent columns keep the
     * card's defaults. typeId is not in commonFields; it is set only when a subclass selects it.
     */
    private void fillCommon(CardData card, HashMap<String, String> row) {
        card.setId(row.get("id"));
        card.setTitle(row.get("title"));
        Integer isNewOil = intValue(row, "isNewOil");
        if (isNewOil != null) {
            card.setNewOil(isNewOil);
        }
        Integer editorId = intValue(row, "editorId");
        if (editorId != null) {
            card.setEditorId(editorId);
        }
        card.setEditorName(row.get("editorName"));
        Integer role = intValue(row, "role");
        if (role != null) {
            card.setRoleId(role);
        }
        Integer tpl = intValue(row, "tpl");
        if (tpl != null) {
            card.setTplId(tpl);
        }
        Integer typeId = intValue(row, "typeId");
        if (typeId != null) {
            card.setTypeId(typeId);
        }
        Integer cc = intValue(row, "cc");
        if (cc != null) {
            card.setCommentCount(cc);
        }
        Integer favc = intValue(row, "favc");
        if (favc != null) {
            card.setColleted(favc);
        }
        Integer shrc = intValue(row, "shrc");
        if (shrc != null) {
            card.setSharedCount(shrc);
        }
        card.setRecommend(row.get("recommend"));
        card.setWeeklyId(row.get("weeklyId"));
        // These aliased columns exist only when the caller selects them. Without the join the card
        // keeps its defaults.
        Integer likeStatus = intValue(row, "lk_status");
        if (likeStatus != null) {
            card.setLikeStatus(likeStatus);
        }
        Integer lookStatus = intValue(row, "ll_status");
        if (lookStatus != null) {
            card.setLookStatus(lookStatus);
        }
        Long likeTime = longValue(row, "lk_time");
        if (likeTime != null) {
            card.setLikeTime(likeTime);
        }
        // The paging cursor: home.utime when the caller joined home (the list is ordered by it),
        // otherwise the resource's own uTime.
        Long tagTime = longValue(row, "utime");
        // HashMap keys are case-sensitive, so utime and uTime are separate entries here.
        if (tagTime == null) {
            tagTime = longValue(row, "uTime");
        }
        if (tagTime != null) {
            card.setTagTime(tagTime);
        }
    }

    /**
     * The column as an int, or null when it is absent or SQL NULL. A non-numeric value throws
     * NumberFormatException.
     */
    protected Integer intValue(HashMap<String, String> row, String column) {
        String value = row.get(column);
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Same rules as intValue: null when absent or SQL NULL, NumberFormatException when the value
     * is not a number.
     */
    protected Long longValue(HashMap<String, String> row, String column) {
        String value = row.get(column);
        return value == null ? null : Long.valueOf(value);
    }
}
