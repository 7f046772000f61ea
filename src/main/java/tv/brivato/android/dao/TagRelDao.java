/*
 * Serves TagRel rows keyed by Integer through inherited BaseDaoImpl methods; each constructor only
 * hands its arguments to the matching superclass one.
 */
package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

import tv.brivato.android.entities.db.TagRel;

/**
 * DAO of the l_tag_rel table (TagRel rows with a generated Integer id).
 */
public class TagRelDao extends BaseDaoImpl<TagRel, Integer> {

    /**
     * Used with the config OrmConfigUtil caches for TagRel, so the annotations are not read again.
     */
    public TagRelDao(ConnectionSource connectionSource, DatabaseTableConfig<TagRel> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public TagRelDao(ConnectionSource connectionSource, Class<TagRel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public TagRelDao(Class<TagRel> dataClass) throws SQLException {
        super(dataClass);
    }
}
