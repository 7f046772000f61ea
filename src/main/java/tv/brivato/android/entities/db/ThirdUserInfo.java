/*
 * Persists a row in third_user_info keyed by the String ID, holding userId, Info, platform and an
 * updated Long that may be null. The class declares no accessors.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.ThirdUserInfoDao;

@DatabaseTable(daoClass = ThirdUserInfoDao.class, tableName = "third_user_info")
public class ThirdUserInfo {

    @DatabaseField(id = true)
    private String ID;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String Info;

    @DatabaseField
    private Long updated;

    @DatabaseField
    private String platform;

}
