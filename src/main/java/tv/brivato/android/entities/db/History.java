/*
 * Maps a history row through HistoryDao, keyed by a string id the caller supplies, with episode
 * numbers, a histories string, a timestamp and cTime.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.HistoryDao;

@DatabaseTable(daoClass = HistoryDao.class)
public class History {

	@DatabaseField(id = true)
	private String id;

	@DatabaseField()
	private int episode;

	@DatabaseField()
	private String histories;

	@DatabaseField()
	private int recentEpisode;

	@DatabaseField()
	private long timestamp;
	
	@DatabaseField()
    private long cTime;

	/**
	 * Used by ORMLite, which builds instances through a no-argument constructor before filling the
	 * fields.
	 */
	public History() {
	}

	/**
	 * Leaves cTime at 0, so callers that need it must call setcTime.
	 */
	public History(String id, int episode, String histories, int recentEpisode,
			long timestamp) {
		this.id = id;
		this.episode = episode;
		this.histories = histories;
		this.recentEpisode = recentEpisode;
		this.timestamp = timestamp;
	}

	public int getEpisode() {
		return episode;
	}

	public String getHistories() {
		return histories;
	}

	public String getId() {
		return id;
	}

	public int getRecentEpisode() {
		return recentEpisode;
	}

	public long getTimestamp() {
		return timestamp;
	}

    public long getcTime() {
        return cTime;
    }

    public void setEpisode(int episode) {
		this.episode = episode;
	}

	public void setHistories(String histories) {
		this.histories = histories;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRecentEpisode(int recentEpisode) {
		this.recentEpisode = recentEpisode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

}
