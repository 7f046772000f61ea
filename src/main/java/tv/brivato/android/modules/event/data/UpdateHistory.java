package tv.brivato.android.modules.event.data;

/**
 * Read-only history record with no setters, so its fields are filled from outside, such as by
 * deserialization.
 */
public class UpdateHistory {

	private String id;
	private int episode;
	private int history;
	private long createTime;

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
