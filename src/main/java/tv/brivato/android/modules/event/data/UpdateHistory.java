package tv.brivato.android.modules.event.data;

/**
 * Read-only history record with no setters, posted when a play position is saved; the creation
 * time is the moment the record is made.
 */
public class UpdateHistory {

	private String id;
	private int episode;
	private int history;
	private long createTime;

	public UpdateHistory(String id, int episode, int history) {
		this.id = id;
		this.episode = episode;
		this.history = history;
		this.createTime = System.currentTimeMillis();
	}

	public String getId() {
		return id;
	}

	public int getEpisode() {
		return episode;
	}

	public int getHistory() {
		return history;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String toString() {
		return "UpdateHistory{" +
				"id='" + id + '\'' +
				", episode=" + episode +
				", history=" + history +
				", createTime=" + createTime +
				'}';
	}
}
