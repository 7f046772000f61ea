/*
 * Tab identifiers pairing a code with the display name that TabPagerAdapter.getPageTitle shows;
 * page order comes from TabPagerAdapter.initTabs, not from declaration order.
 */
package tv.brivato.android.components.tab;

public enum OilBoxTab {

    HOME(0, "首页"),
    MOVIE(1, "影视"),
    APPS(2, "应用"),
    APP_GAME(3, "游戏"),
    S_VIDEO(4, "短视频"),
    IMAGE_ALBUM(5, "图集"),
    LOCAL_FILE(5, "本地目录");

    private int tabCode;
    private String tabName;

    private OilBoxTab(int tabCode, String tabName) {
        this.tabCode = tabCode;
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

}
