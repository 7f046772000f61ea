/*
 * Maps an ad row through AdDao for ORMLite, adding four columns to those of Resource. Jackson
 * reads and writes the entries string under the JSON key "l", passing it through
 * MetadataSerializer on output and MetadataDeserializer on input.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.ad.AdDao;

@DatabaseTable(daoClass = AdDao.class)
public class Ad extends Resource{

	@DatabaseField()
    private String dt;
    
    @DatabaseField()
    private String entries;

    @DatabaseField()
    private long size;
    
    @DatabaseField()
    private int sort;

    public String getDt() {
		return dt;
	}

	@JsonProperty("l")
	@JsonSerialize(using = MetadataSerializer.class)
	public String getEntries() {
		return entries;
	}

	/**
	 * Returns the same stored size as getSize, so the Resource-level size and the ad's own size
	 * can never differ.
	 */
	@Override
	public long getNeedOilSize() {
		return size;
	}

	public long getSize() {
		return size;
	}

	public int getSort() {
		return sort;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	@JsonProperty("l")
	@JsonDeserialize(using = MetadataDeserializer.class)
	public void setEntries(String entries) {
		this.entries = entries;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
