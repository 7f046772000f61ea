/*
 * Holds the string keys under which Config reads and writes values in its preferences file,
 * grouped by area: storage, the stored size choice, advertising, home-page tips, user info and
 * settings. Changing the text of any key leaves values already stored under the old text
 * unreachable.
 */
package tv.brivato.android.modules.config;

/**
 * 该类作用于:
 * 
 * <p>
 * keys of config that will presist the data
 * 
 */
public class ConfigKey {

    /**
     * Read by getOilSize with a default of false and passed on to StorageManager's usable-space
     * query.
     */
    public static final String ONLY_PHONE_STORAGE = "phone_storage";

    /** 保存自动加油的大小限制 **/
    public static final String KEP_ADD_OIL_MAX_SIZE_TYPE = "add_oil_max_size_type";

    public static final String DATA_SOURCE = "data_source";

    public static final String SID = "sid";

    public static final String PACKAGE_ID = "package_id";

    public static final String PACKAGE_VERSION = "package_version";

    public static final String UPDATE_TIME = "update_time";

    /***** advertisement *****/
    public static final String AD_WELCOME_JSON = "ad_welcome_json";


    /**
     * These AD_ constants hold fixed code strings instead of lower-case key names like the entries
     * around them.
     */
    public static final String AD_WELCOME = "5GA3UQRJ"; // 欢迎页
    public static final String AD_RECOMMEND_TOP = "YPIA15G7"; // 推荐tab页头部
    public static final String AD_RECOMMEND_BOTTOM = "RXAVV5RA"; // 推荐tab页底部
    public static final String AD_GAME_TOP = "8TMNN2A9";// 专区--游戏 页头部
    public static final String AD_APP_TOP = "WXXAUHIN";// 专区--应用 页头部
    public static final String AD_MOVIE_TOP = "SOXP8XIN";// 电影tab页头部
    public static final String AD_SVIDEO_TOP = "PGN5VV2K";// 视频tab页头部
    public static final String AD_RECOMMEND_MIDDLE = "41EIN1HI";// 推荐插屏广告
    public static final String AD_PLAY_BOTTOM = "JUC54NCK";// 播放页底部
    public static final String AD_PLAY_MOVIE_PAUSE = "T2D73I8B";
    public static final String AD_LOCAL_INSERT = "N14UC1AZ";
    /**
     * These two are ordinary lower-case key names, unlike the code strings just above them.
     */
    public static final String AD_LOCAL_INSERT_MAX = "ad_local_insert_max";
    public static final String AD_LOCAL_INSERT_NUMBER = "ad_local_insert_number";

    /**
     * 欢迎页出现的次数
     */
    public static final String SHOW_WELCOME_COUNT = "show_welcome_count";

    /**** 首页相关 ****/
    // 上次自动加油的时间
    public static final String KEY_LAST_AUTO_OIL = "KEY_LAST_AUTO_OIL";

    public static final String KEY_LAST_VERSION = "KEY_LAST_VERSION";

    // 应用提示
    public static final String KEY_LAST_OPEN_APPLICATION = "KEY_LAST_OPEN_APPLICATION";

    // 首页大球的tip
    public static final String KEY_BIG_BALL_TIP = "KEY_BIG_BALL_TIP";

    // 无网发现tab中新建tip
    public static final String KEY_WIFI_TAB_TIP = "KEY_WIFI_TAB_TIP";

    // 我的tab中提醒tip
    public static final String KEY_MINE_TAB_TIP = "KEY_MINE_TAB_TIP";

    /**** userinfo ****/
    public static final String KEY_LOGIN_UID = "KEY_LOGIN_UID";
    /**
     * The comment on KEY_OFID marks it as the old value of the key above it.
     */
    public static final String KEY_FID = "KEY_FID";
    public static final String KEY_OFID = "KEY_OFID"; // 旧fid
    public static final String KEY_UFID = "KEY_UFID";
    // 上次自动登录的时间
    public static final String KEY_AUTOLOGIN_TIME = "KEY_AUTOLOGIN_TIME";

    public static final String SHOW_UP_STICK_RESLIST_PROMOPT = "show_up_stick_reslist_prompt";

    /**** 设置 ****/
    public static final String KEY_IMMEDIATE_INSTALL = "immediate_install";
    public static final String KEY_REMIND_IMMEDIATE_INSTALL = "remind_immediate_install";
    public static final String KEY_REMIND_AUTO_DELETE_APK = "remind_auto_delete_apk";
    public static final String KEY_AUTO_DELETE_APK = "auto_delete_apk";
    // 在amuse分享应用时，是否显示最新安装的应用
    public static final String SHOW_NEW_AT_SHARE_APP = "show_new_at_share_app";

    /**** 加油站设置 ****/
    // 是否让资源在wifi条件下自动加载
    public static final String KEY_AUTO_ADD_OIL_IN_WIFI = "auto_add_oil_in_wifi";
}
