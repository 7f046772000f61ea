/*
 * Persists a row keyed by the String ID, with userId and an updated Long that may be null. The
 * class declares no accessors.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.ThirdInterestListDao;

@DatabaseTable(daoClass = ThirdInterestListDao.class)
public class ThirdInterestList {

    @DatabaseField(id = true)
    private String ID;

    @DatabaseField
    private Long updated;

    @DatabaseField
    private String userId;
}
