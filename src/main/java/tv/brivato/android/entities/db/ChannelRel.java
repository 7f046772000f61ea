/*
 * Maps rows of table g_channel_rel, each pairing an ID string with a channelid under its own relid
 * key.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="g_channel_rel")
public class ChannelRel{

    @DatabaseField(id=true)
    protected int relid;

    @DatabaseField()
    protected String ID;
    
    @DatabaseField()
    protected int channelid;
    
}
