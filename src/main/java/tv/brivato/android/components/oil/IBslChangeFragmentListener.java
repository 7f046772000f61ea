/*
 * Asks the owner to switch fragments, chosen by position or by tag.
 */
package tv.brivato.android.components.oil;

public interface IBslChangeFragmentListener {
	
	 void changFragmentByPosition(int position);
	 
	 void changeFragmentByLabel(String tag);

}
