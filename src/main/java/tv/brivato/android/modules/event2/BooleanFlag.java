/*
 * Mutable boolean box that starts false, with a package-visible field and public accessors.
 */
package tv.brivato.android.modules.event2;

public class BooleanFlag {

	boolean flag = false;
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
