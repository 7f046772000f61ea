/*
 * Holds the grid view of the single panel row built by OilSvideoPanelAdapter.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.GridView;

class GridHolder
{
    final OilSvideoPanelAdapter panelAdapter;
    
    GridView gridView;
    
    GridHolder(OilSvideoPanelAdapter panelAdapter)
    {
        this.panelAdapter = panelAdapter;
    }
}
