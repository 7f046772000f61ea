/*
 * Ties a channelid to a TabAdPosition holding top and bottom ad codes; OilAd keeps a list of these
 * under ch_pos.
 */
package tv.brivato.android.model.oilListData;

public class TabAd {
    private int channelid;
    private TabAdPosition pos;

    public int getChannelid() {
        return channelid;
    }

    public TabAdPosition getPos() {
        return pos;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setPos(TabAdPosition pos) {
        this.pos = pos;
    }
}
