/*
 * Maps a tab position to the colour value used for that tab.
 */
package tv.brivato.android.components.tab;

public interface TabColorProvider {

    int getTabColor(int position);

}
