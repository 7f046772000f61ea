/*
 * Maps a channel row through ChannelDao, keyed by channelid with an index on res_type. Its fields
 * are protected with no accessors here, so they are filled by ORMLite.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.ChannelDao;

/**
 * A channel representation in db
 */
@DatabaseTable(daoClass = ChannelDao.class)
public class Channel {

	@DatabaseField(index=true)
	protected int res_type;
	
	@DatabaseField(id=true)
	protected int channelid;
	
	@DatabaseField()
	protected String name;

	@DatabaseField()
	protected String data;
	
	@DatabaseField()
	protected int sort;
}
