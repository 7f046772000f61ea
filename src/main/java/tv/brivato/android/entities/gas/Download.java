/*
 * Holds two Package references, big and small; each stays null until its setter runs, and neither
 * setter checks its argument.
 */
package tv.brivato.android.entities.gas;

public class Download {

	private Package big;

	private Package small;

	public Package getBig() {
		return big;
	}

	public void setBig(Package big) {
		this.big = big;
	}

	public Package getSmall() {
		return small;
	}

	public void setSmall(Package small) {
		this.small = small;
	}

	
	
}
