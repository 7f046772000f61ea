/*
 * Maps a channel row through ChannelResDao, keyed by channelid. It holds name, data and sort with
 * no accessors, so ORMLite fills them.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.ChannelResDao;

@DatabaseTable(daoClass = ChannelResDao.class)
public class ChannelRes{
	
	@DatabaseField()
    private String data;
	
	@DatabaseField(id=true)
	protected int channelid;

	@DatabaseField()
	private String name;

    @DatabaseField()
    private int sort;

}
