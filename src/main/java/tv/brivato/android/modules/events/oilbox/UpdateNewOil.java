/*
 * Pairs a String id with an int named newOil. The constructor sets both values, and the setters
 * can replace either one.
 */
package tv.brivato.android.modules.events.oilbox;

public class UpdateNewOil {
	private String id;
	private int newOil;

	public UpdateNewOil(String id, int newOil) {
		super();
		this.id = id;
		this.newOil = newOil;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNewOil() {
		return newOil;
	}

	public void setNewOil(int newOil) {
		this.newOil = newOil;
	}
}
