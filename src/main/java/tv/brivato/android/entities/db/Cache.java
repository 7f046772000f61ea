/*
 * Keeps key-value strings in one ORMLite table through CacheDao, with a unique, indexed key
 * column. The constants name the known keys, and ID_MAP gives each key a fixed row id, so adding a
 * key takes both a new constant and a map entry with an unused id.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.dao.CacheDao;

@DatabaseTable(daoClass = CacheDao.class)
public class Cache{

    /**
     * Not generated by the database, so it must be set before insert, for example from ID_MAP.
     */
    @DatabaseField(id=true)
    public int id;

    @DatabaseField(index=true,unique=true)
    public String key;

    @DatabaseField()
    public String value;
    
    public static final String BIG_INFO = "big_info";
	public static final String SMALL_INFO = "small_info";
    public static final String INSERT_POLICY = "insert_policy";
    public static final String SID = "sid";
    public static final String SMALL_LAST_UPDATE_OFFLINE = "small_update_offline";
    public static final String BIG_LAST_UPDATE_OFFLINE = "big_update_offline";
    public static final String SMALL_LAST_DWONLOAD_OFFLINE = "small_download_offline";
    public static final String BIG_LAST_DOWNLOAD_OFFLINE = "big_download_offline";
    public static final String BIG_TIMESTAMP_FOR_LAST_DWONLOAD_SMALL = "big_timestamp_for_last_download_small";

	private static final long serialVersionUID = -5437649575899177782L;
	// indices should be unique!!!
	public static final Map<String, Integer> ID_MAP = new HashMap<String, Integer>() {{
		put(BIG_LAST_UPDATE_OFFLINE, 1);
		put(SMALL_LAST_UPDATE_OFFLINE, 2);
        put(BIG_INFO, 3);
        put(SMALL_INFO, 4);
        put(INSERT_POLICY, 5);
        put(SID, 6);
        put(BIG_LAST_DOWNLOAD_OFFLINE, 7);
        put(SMALL_LAST_DWONLOAD_OFFLINE, 8);
        put(BIG_TIMESTAMP_FOR_LAST_DWONLOAD_SMALL, 9);
    }};
}
