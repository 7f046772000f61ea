/*
 * Assigns an int identifier to each named drawable resource of the tv.brivato.android package.
 * Each identifier is a public static final field holding a literal, so the class has no methods,
 * no mutable state and no initialization order to respect. All 532 values lie between 2130837504
 * (0x7F020000) and 2130838035 (0x7F020213), so they share the high half 0x7F02 and differ in the
 * low 16 bits. Apart from b, the values rise by one from each field to the next, starting at a. In
 * the Android resource ID layout the top byte is the package and the next byte the type, so these
 * ints must match the packaged resource table they index.
 */
package tv.brivato.android;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one, and every member is static. Each field is a static final int set from a literal, which
 * makes it a constant variable in Java. Any class that reads one copies the number into its own
 * bytecode at compile time. If a value here changes and those classes are not recompiled, they
 * keep the old number.
 */
public final class R$drawable {
    /**
     * a holds 2130837504, which is 0x7F020000: the shared prefix 0x7F02 with entry 0. Every other
     * value equals this base plus its own entry number, so entry = value − 2130837504. For
     * example, ic_launcher gives 2130837707 − 2130837504 = 203, which is 0xCB.
     */
    public static final int a      = 2130837504;
    /**
     * b holds 2130837581, which is entry 77 (0x4D). It is declared second, but its value falls
     * between app_open_normal (2130837580, entry 76) and back_bg (2130837582, entry 78). The run
     * below skips that one number, and b fills it. With b, the 532 fields cover the 532 values
     * from 2130837504 to 2130838035.
     */
    public static final int b      = 2130837581;

    /**
     * The run from here to the end of the class starts at 2130837505 (entry 1) and rises by one
     * per line. The one exception is the step from app_open_normal to back_bg, which jumps by two
     * around b. The field k lines below this one (counting this one as k = 0) therefore holds
     * 2130837505 + k, plus 1 once past app_open_normal. For example, k = 76 gives back_bg =
     * 2130837582.
     */
    public static final int abc_ab_share_pack_mtrl_alpha            = 2130837505;
    public static final int abc_btn_borderless_material             = 2130837506;
    public static final int abc_btn_check_material                  = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_000            = 2130837508;
    public static final int abc_btn_check_to_on_mtrl_015            = 2130837509;
    public static final int abc_btn_default_mtrl_shape              = 2130837510;
    public static final int abc_btn_radio_material                  = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_000            = 2130837512;
    public static final int abc_btn_radio_to_on_mtrl_015            = 2130837513;
    public static final int abc_btn_rating_star_off_mtrl_alpha      = 2130837514;
    public static final int abc_btn_rating_star_on_mtrl_alpha       = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00001         = 2130837516;
    public static final int abc_btn_switch_to_on_mtrl_00012         = 2130837517;
    public static final int abc_cab_background_internal_bg          = 2130837518;
    public static final int abc_cab_background_top_material         = 2130837519;
    public static final int abc_cab_background_top_mtrl_alpha       = 2130837520;
    public static final int abc_dialog_material_background_dark     = 2130837521;
    public static final int abc_dialog_material_background_light    = 2130837522;
    public static final int abc_edit_text_material                  = 2130837523;
    /**
     * 2130837524 is entry 20 (0x14). The fifty-nine abc_ constants sit on consecutive lines with
     * consecutive values, from 2130837505 (entry 1) to abc_textfield_search_material at 2130837563
     * (entry 59).
     */
    public static final int abc_ic_ab_back_mtrl_am_alpha            = 2130837524;
    public static final int abc_ic_clear_mtrl_alpha                 = 2130837525;
    public static final int abc_ic_commit_search_api_mtrl_alpha     = 2130837526;
    public static final int abc_ic_go_search_api_mtrl_alpha         = 2130837527;
    public static final int abc_ic_menu_copy_mtrl_am_alpha          = 2130837528;
    public static final int abc_ic_menu_cut_mtrl_alpha              = 2130837529;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha     = 2130837530;
    public static final int abc_ic_menu_paste_mtrl_am_alpha         = 2130837531;
    public static final int abc_ic_menu_selectall_mtrl_alpha        = 2130837532;
    public static final int abc_ic_menu_share_mtrl_alpha            = 2130837533;
    public static final int abc_ic_search_api_mtrl_alpha            = 2130837534;
    public static final int abc_ic_voice_search_api_mtrl_alpha      = 2130837535;
    /**
     * The _holo_dark and _holo_light pairs here and below differ by one, with dark first. For
     * example, abc_item_background_holo_dark is 2130837536 and abc_item_background_holo_light is
     * 2130837537. This follows from d sorting before l and from the values rising with declaration
     * order.
     */
    public static final int abc_item_background_holo_dark           = 2130837536;
    public static final int abc_item_background_holo_light          = 2130837537;
    public static final int abc_list_divider_mtrl_alpha             = 2130837538;
    public static final int abc_list_focused_holo                   = 2130837539;
    public static final int abc_list_longpressed_holo               = 2130837540;
    public static final int abc_list_pressed_holo_dark              = 2130837541;
    public static final int abc_list_pressed_holo_light             = 2130837542;
    /**
     * The two long names break the column alignment, which has no effect on the values: they are
     * 2130837543 and 2130837544, entries 39 and 40, the next two in sequence.
     */
    public static final int abc_list_selector_background_transition_holo_dark  = 2130837543;
    public static final int abc_list_selector_background_transition_holo_light = 2130837544;
    public static final int abc_list_selector_disabled_holo_dark    = 2130837545;
    public static final int abc_list_selector_disabled_holo_light   = 2130837546;
    public static final int abc_list_selector_holo_dark             = 2130837547;
    public static final int abc_list_selector_holo_light            = 2130837548;
    public static final int abc_menu_hardkey_panel_mtrl_mult        = 2130837549;
    public static final int abc_popup_background_mtrl_mult          = 2130837550;
    public static final int abc_ratingbar_full_material             = 2130837551;
    public static final int abc_spinner_mtrl_am_alpha               = 2130837552;
    public static final int abc_spinner_textfield_background_material = 2130837553;
    public static final int abc_switch_thumb_material               = 2130837554;
    public static final int abc_switch_track_mtrl_alpha             = 2130837555;
    public static final int abc_tab_indicator_material              = 2130837556;
    public static final int abc_tab_indicator_mtrl_alpha            = 2130837557;
    public static final int abc_text_cursor_mtrl_alpha              = 2130837558;
    public static final int abc_textfield_activated_mtrl_alpha      = 2130837559;
    public static final int abc_textfield_default_mtrl_alpha        = 2130837560;
    public static final int abc_textfield_search_activated_mtrl_alpha  = 2130837561;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837562;
    public static final int abc_textfield_search_material           = 2130837563;
    /**
     * The six ad_ constants take entries 60 through 65, from 2130837564 to 2130837569, in
     * declaration order. ad_banner_dot_normal (0x7F02003C) and ad_banner_dot_select (0x7F02003D)
     * are adjacent.
     */
    public static final int ad_banner_dot_normal                    = 2130837564;
    public static final int ad_banner_dot_select                    = 2130837565;
    public static final int ad_movie_pause_close                    = 2130837566;
    public static final int ad_video_back                           = 2130837567;
    public static final int ad_video_mute                           = 2130837568;
    public static final int ad_video_normal                         = 2130837569;
    public static final int advanced_setting_item_bg                = 2130837570;
    /**
     * animation1 is 2130837571 (0x7F020043, entry 67). Its trailing digit has no bearing on the
     * number, which comes from where the field sits in the sequence.
     */
    public static final int animation1                              = 2130837571;
    public static final int ap_share_res_btn_bg                     = 2130837572;
    public static final int app_install_btn_bg                      = 2130837573;
    public static final int app_install_download_normal             = 2130837574;
    public static final int app_install_download_press              = 2130837575;
    public static final int app_install_normal                      = 2130837576;
    public static final int app_install_press                       = 2130837577;
    public static final int app_open_btn_bg                         = 2130837578;
    public static final int app_open_click                          = 2130837579;
    public static final int app_open_normal                         = 2130837580;
    /**
     * back_bg is 2130837582, the first value after b's slot. From this line to the last field,
     * each constant is exactly one more than the one on the line above.
     */
    public static final int back_bg                                 = 2130837582;
    public static final int back_bg_normal                          = 2130837583;
    public static final int back_bg_pressed                         = 2130837584;
    public static final int back_head_btn                           = 2130837585;
    public static final int back_head_btn_disable                   = 2130837586;
    public static final int back_head_btn_normal                    = 2130837587;
    public static final int back_head_btn_pressed                   = 2130837588;
    /**
     * 2130837589 is entry 85. The nine constants from here through bsl_uncheck take 2130837589 to
     * 2130837597, one per line.
     */
    public static final int bls_recommend_app_install_download_btn_bg = 2130837589;
    public static final int blue_deep_bg                            = 2130837590;
    public static final int bsl_check                               = 2130837591;
    public static final int bsl_recommend_app_install               = 2130837592;
    public static final int bsl_recommend_app_open                  = 2130837593;
    public static final int bsl_storage_progress_bg                 = 2130837594;
    public static final int bsl_tab_normal                          = 2130837595;
    public static final int bsl_tab_press                           = 2130837596;
    public static final int bsl_unable                              = 2130837597;
    public static final int bsl_uncheck                             = 2130837598;
    /**
     * btn_bg is 2130837599 (0x7F02005F, entry 95). The sequence ignores name prefixes, so
     * btn_connect_bg (2130837609) and card_daily_new_dot (2130837610) are adjacent values even
     * though their prefixes differ.
     */
    public static final int btn_bg                                  = 2130837599;
    public static final int btn_card_back                           = 2130837600;
    public static final int btn_card_back_normal                    = 2130837601;
    public static final int btn_card_back_pressed                   = 2130837602;
    public static final int btn_card_delete                         = 2130837603;
    public static final int btn_card_more                           = 2130837604;
    public static final int btn_card_more_bg                        = 2130837605;
    public static final int btn_confirm_window                      = 2130837606;
    public static final int btn_confirm_window_normal               = 2130837607;
    public static final int btn_confirm_window_pressed              = 2130837608;
    public static final int btn_connect_bg                          = 2130837609;
    public static final int card_daily_new_dot                      = 2130837610;
    public static final int card_more_normal                        = 2130837611;
    public static final int card_more_press                         = 2130837612;
    public static final int card_more_right_bg                      = 2130837613;
    public static final int card_more_right_bg_normal               = 2130837614;
    public static final int card_more_right_bg_press                = 2130837615;
    public static final int card_play_button                        = 2130837616;
    public static final int checkbox_bg                             = 2130837617;
    /**
     * clean_cache_view is 2130837618, entry 114. It sits between checkbox_bg (2130837617) and
     * collect_no_press (2130837619), one apart on each side.
     */
    public static final int clean_cache_view                        = 2130837618;
    public static final int collect_no_press                        = 2130837619;
    public static final int collect_pressed                         = 2130837620;
    /**
     * These four color_ names are still drawable IDs in this class. They carry the same 0x7F02
     * prefix as the rest, with values 2130837621 to 2130837624 (entries 117 to 120).
     */
    public static final int color_batch_delete                      = 2130837621;
    public static final int color_text_graywhite_green              = 2130837622;
    public static final int color_text_white_faintgreen             = 2130837623;
    public static final int color_text_whitegray_gray               = 2130837624;
    public static final int comment_input                           = 2130837625;
    public static final int comment_list_bg_selector                = 2130837626;
    public static final int comment_star                            = 2130837627;
    public static final int config_about_icon                       = 2130837628;
    public static final int config_item_mark                        = 2130837629;
    public static final int config_item_signs                       = 2130837630;
    public static final int config_update_new_version               = 2130837631;
    public static final int connect_item_                           = 2130837632;
    /**
     * default1 and default2 are 2130837633 and 2130837634 (entries 129 and 130), and default_ad
     * follows at 2130837635. The trailing digits match the order here only because the two fields
     * are adjacent. The value still comes from position, not from the digit.
     */
    public static final int default1                                = 2130837633;
    public static final int default2                                = 2130837634;
    public static final int default_ad                              = 2130837635;
    public static final int default_comment_face                    = 2130837636;
    public static final int delete_no_press                         = 2130837637;
    public static final int delete_pressed                          = 2130837638;
    public static final int detail_episode_update                   = 2130837639;
    public static final int detail_sort_btn                         = 2130837640;
    public static final int detail_unsort_btn                       = 2130837641;
    public static final int detail_viewpager_cursor                 = 2130837642;
    public static final int dialog_cancle                           = 2130837643;
    public static final int dialog_ok                               = 2130837644;
    public static final int dialog_update_bg                        = 2130837645;
    public static final int dm_bg                                   = 2130837646;
    public static final int dotline                                 = 2130837647;
    public static final int dotline_drawable                        = 2130837648;
    /**
     * download_animation is 2130837649 (0x7F020091, entry 145). The four download_btn constants
     * after it take 2130837650 to 2130837653.
     */
    public static final int download_animation                      = 2130837649;
    public static final int download_btn                            = 2130837650;
    public static final int download_btn_bg                         = 2130837651;
    public static final int download_btn_normal                     = 2130837652;
    public static final int download_btn_press                      = 2130837653;
    public static final int dustbin_bg                              = 2130837654;
    public static final int edit_bg_                                = 2130837655;
    public static final int edittext_delete_background              = 2130837656;
    public static final int edittext_delete_normal                  = 2130837657;
    public static final int edittext_delete_pressed                 = 2130837658;
    /**
     * The seven episode_ constants run from 2130837659 to 2130837665, entries 155 to 161, each one
     * more than the last.
     */
    public static final int episode_close                           = 2130837659;
    public static final int episode_downloaded                      = 2130837660;
    public static final int episode_landscape_back                  = 2130837661;
    public static final int episode_landscape_backgroud_normal      = 2130837662;
    public static final int episode_landscape_download_no_backgroud = 2130837663;
    public static final int episode_landscape_download_yes_backgroud= 2130837664;
    public static final int episode_select_icon                     = 2130837665;
    public static final int find_wifi_close_btn                     = 2130837666;
    /**
     * The ten fuel_ constants span 2130837667 to 2130837676 (entries 163 to 172). The seven
     * fuel_3g_alert_ names come first, then the three fuel_resource_ names.
     */
    public static final int fuel_3g_alert_bg                        = 2130837667;
    public static final int fuel_3g_alert_cancel                    = 2130837668;
    public static final int fuel_3g_alert_cancel_click_bg           = 2130837669;
    public static final int fuel_3g_alert_cancel_normal_bg          = 2130837670;
    public static final int fuel_3g_alert_submit                    = 2130837671;
    public static final int fuel_3g_alert_submit_click_bg           = 2130837672;
    public static final int fuel_3g_alert_submit_normal_bg          = 2130837673;
    public static final int fuel_resource_armband                   = 2130837674;
    public static final int fuel_resource_default_bg                = 2130837675;
    public static final int fuel_resource_disable_bg                = 2130837676;
    public static final int grade_thumb_bg                          = 2130837677;
    public static final int grade_thumb_normal                      = 2130837678;
    public static final int grade_thumb_press                       = 2130837679;
    /**
     * The eleven hot_spot_ constants (2130837680, entry 176 = 0xB0, to 2130837690) come before the
     * fourteen hotspot_ constants (2130837691 to 2130837704). That order is consistent with '_'
     * (0x5F) sorting before 's' (0x73).
     */
    public static final int hot_spot_app_type                       = 2130837680;
    public static final int hot_spot_bg                             = 2130837681;
    public static final int hot_spot_cartoon_type                   = 2130837682;
    public static final int hot_spot_file_type                      = 2130837683;
    public static final int hot_spot_game_type                      = 2130837684;
    public static final int hot_spot_help                           = 2130837685;
    public static final int hot_spot_img_type                       = 2130837686;
    public static final int hot_spot_juji_type                      = 2130837687;
    public static final int hot_spot_movie_type                     = 2130837688;
    public static final int hot_spot_svideo_type                    = 2130837689;
    public static final int hot_spot_zongyi_type                    = 2130837690;
    public static final int hotspot_create_failed                   = 2130837691;
    public static final int hotspot_creating                        = 2130837692;
    public static final int hotspot_creating_bg                     = 2130837693;
    public static final int hotspot_download_bg                     = 2130837694;
    public static final int hotspot_download_light                  = 2130837695;
    public static final int hotspot_download_refresh                = 2130837696;
    public static final int hotspot_download_refresharrow           = 2130837697;
    public static final int hotspot_download_refreshtip             = 2130837698;
    public static final int hotspot_download_server_disable         = 2130837699;
    public static final int hotspot_download_server_enable          = 2130837700;
    public static final int hotspot_download_tipclose               = 2130837701;
    public static final int hotspot_download_tips_normal            = 2130837702;
    public static final int hotspot_download_tips_selected          = 2130837703;
    public static final int hotspot_progress_drawable               = 2130837704;
    /**
     * 2130837705 and 2130837706 are entries 201 and 202. They are used as written; renaming either
     * field would need every reference to change with it.
     */
    public static final int iamge_detail_title_url_bg_normal        = 2130837705;
    public static final int iamge_detail_title_url_bg_pressed       = 2130837706;
    /**
     * ic_launcher is 2130837707 and ic_seekbar_thumb is 2130837708, consecutive like their
     * neighbours.
     */
    public static final int ic_launcher                             = 2130837707;
    public static final int ic_seekbar_thumb                        = 2130837708;
    public static final int icon_back                               = 2130837709;
    public static final int icon_delete_history_item                = 2130837710;
    public static final int icon_new                                = 2130837711;
    /**
     * The three image_albume_ constants are 2130837712 to 2130837714, entries 208 to 210.
     */
    public static final int image_albume_disable                    = 2130837712;
    public static final int image_albume_download                   = 2130837713;
    public static final int image_albume_enable                     = 2130837714;
    public static final int image_detail_title_url_bg_selector      = 2130837715;
    public static final int image_detail_webview_source_normal      = 2130837716;
    public static final int image_detail_webview_source_pressed     = 2130837717;
    public static final int image_detail_webview_source_selector    = 2130837718;
    public static final int image_loading_process                   = 2130837719;
    public static final int image_shopping_normal                   = 2130837720;
    public static final int image_shopping_pressed                  = 2130837721;
    public static final int internet_bg                             = 2130837722;
    public static final int iv_dm_pen                               = 2130837723;
    public static final int iv_tm_bg                                = 2130837724;
    public static final int line_solid                              = 2130837725;
    /**
     * loading is 2130837726 (0x7F0200DE, entry 222). The bare name precedes the eleven loading_
     * frames that follow.
     */
    public static final int loading                                 = 2130837726;
    /**
     * The frames loading_00000 to loading_00020 carry even suffixes 0, 2, …, 20 but take the
     * consecutive values 2130837727 to 2130837737. A suffix is therefore not an offset.
     * loading_00010 is 2130837732, the sixth in the run, while 2130837727 + 10 = 2130837737 is
     * loading_00020.
     */
    public static final int loading_00000                           = 2130837727;
    public static final int loading_00002                           = 2130837728;
    public static final int loading_00004                           = 2130837729;
    public static final int loading_00006                           = 2130837730;
    public static final int loading_00008                           = 2130837731;
    public static final int loading_00010                           = 2130837732;
    public static final int loading_00012                           = 2130837733;
    public static final int loading_00014                           = 2130837734;
    public static final int loading_00016                           = 2130837735;
    public static final int loading_00018                           = 2130837736;
    public static final int loading_00020                           = 2130837737;
    /**
     * These two loading_ names follow the numbered frames, consistent with '0' (0x30) sorting
     * before 'c' (0x63) and 'p' (0x70). They hold 2130837738 and 2130837739.
     */
    public static final int loading_clean_cache_animate             = 2130837738;
    public static final int loading_progress_animate                = 2130837739;
    public static final int local_file_arrow                        = 2130837740;
    public static final int local_file_icon                         = 2130837741;
    public static final int local_file_search_icon                  = 2130837742;
    public static final int local_folder_icon                       = 2130837743;
    public static final int local_phone_icon                        = 2130837744;
    public static final int local_sd_icon                           = 2130837745;
    /**
     * login_btn_text_color is a drawable ID here (2130837746, entry 242) despite its wording, and
     * it shares the 0x7F02 prefix. The nine login_ constants take 2130837746 to 2130837754.
     */
    public static final int login_btn_text_color                    = 2130837746;
    public static final int login_button_background                 = 2130837747;
    public static final int login_edittext_bg                       = 2130837748;
    public static final int login_icon                              = 2130837749;
    public static final int login_input_password                    = 2130837750;
    public static final int login_input_user                        = 2130837751;
    public static final int login_progress_animate                  = 2130837752;
    public static final int login_show_password                     = 2130837753;
    public static final int login_unshow_password                   = 2130837754;
    public static final int logo_qq_normal                          = 2130837755;
    public static final int logo_qq_press                           = 2130837756;
    /**
     * Each _normal and _press pair in this block differs by one, with _normal first, because 'n'
     * sorts before 'p'. For example, logo_shortmessage_normal is 2130837757 and
     * logo_shortmessage_press is 2130837758.
     */
    public static final int logo_shortmessage_normal                = 2130837757;
    public static final int logo_shortmessage_press                 = 2130837758;
    public static final int logo_sinaweibo_normal                   = 2130837759;
    public static final int logo_sinaweibo_press                    = 2130837760;
    public static final int logo_wechat_normal                      = 2130837761;
    public static final int logo_wechat_press                       = 2130837762;
    public static final int logo_wechatmoments_normal               = 2130837763;
    public static final int logo_wechatmoments_press                = 2130837764;
    /**
     * main_box_normal is 2130837765, which is 0x7F020105, entry 261. Entries have passed 255 by
     * this point. That changes only the low 16 bits: the highest entry in the class is 531, far
     * below 65536, so the 0x7F02 half never changes.
     */
    public static final int main_box_normal                         = 2130837765;
    public static final int main_box_press                          = 2130837766;
    /**
     * main_download1 to main_download3 are 2130837767 to 2130837769, so main_downloadN =
     * 2130837766 + N. That holds only because the three fields are adjacent and in digit order in
     * this list.
     */
    public static final int main_download1                          = 2130837767;
    public static final int main_download2                          = 2130837768;
    public static final int main_download3                          = 2130837769;
    public static final int main_header_refresh                     = 2130837770;
    public static final int main_mine_normal                        = 2130837771;
    public static final int main_mine_press                         = 2130837772;
    public static final int main_refresh_clip                       = 2130837773;
    public static final int main_refresh_gray                       = 2130837774;
    public static final int main_refresh_green                      = 2130837775;
    /**
     * main_wifi_level_1 to main_wifi_level_4 are 2130837776 to 2130837779, so level n maps to
     * 2130837775 + n. For example, level 3 is 2130837778. Any arithmetic on a level number depends
     * on these four staying adjacent and in this order.
     */
    public static final int main_wifi_level_1                       = 2130837776;
    public static final int main_wifi_level_2                       = 2130837777;
    public static final int main_wifi_level_3                       = 2130837778;
    public static final int main_wifi_level_4                       = 2130837779;
    /**
     * The twenty-five mine_ constants in this block run from 2130837780 (entry 276) to 2130837804
     * (entry 300). Each _icon is immediately followed by its _icon_press, one higher: for example,
     * mine_item_download_icon is 2130837784 and mine_item_download_icon_press is 2130837785.
     */
    public static final int mine_download_icon_bg                   = 2130837780;
    public static final int mine_download_tab_line_selector         = 2130837781;
    public static final int mine_fragment_list_item_bg              = 2130837782;
    public static final int mine_history_icon_bg                    = 2130837783;
    public static final int mine_item_download_icon                 = 2130837784;
    public static final int mine_item_download_icon_press           = 2130837785;
    public static final int mine_item_favorites_icon                = 2130837786;
    public static final int mine_item_favorites_icon_press          = 2130837787;
    public static final int mine_item_history_icon                  = 2130837788;
    public static final int mine_item_history_icon_press            = 2130837789;
    public static final int mine_item_setting_icon                  = 2130837790;
    public static final int mine_item_setting_icon_press            = 2130837791;
    public static final int mine_item_sharing_bg                    = 2130837792;
    public static final int mine_item_text_color_bg                 = 2130837793;
    public static final int mine_like_icon_bg                       = 2130837794;
    public static final int mine_list_bg                            = 2130837795;
    public static final int mine_login_btn_bg                       = 2130837796;
    public static final int mine_login_btn_normal                   = 2130837797;
    public static final int mine_login_btn_press                    = 2130837798;
    public static final int mine_setting_icon_bg                    = 2130837799;
    public static final int mine_share_apk_new_icon                 = 2130837800;
    public static final int mine_share_app_icon                     = 2130837801;
    public static final int mine_share_app_icon_press               = 2130837802;
    public static final int mine_share_icon_bg                      = 2130837803;
    public static final int mine_user_icon                          = 2130837804;
    /**
     * The ten minfo_ constants take 2130837805 to 2130837814, entries 301 to 310 (0x12D to 0x136).
     */
    public static final int minfo_background                        = 2130837805;
    public static final int minfo_entry_backgroud_download          = 2130837806;
    public static final int minfo_entry_backgroud_normal            = 2130837807;
    public static final int minfo_entry_backgroud_pressed           = 2130837808;
    public static final int minfo_entry_backgroud_selected          = 2130837809;
    public static final int minfo_small_background                  = 2130837810;
    public static final int minfo_small_entry_backgroud_normal      = 2130837811;
    public static final int minfo_small_entry_backgroud_selected    = 2130837812;
    public static final int minfo_small_text                        = 2130837813;
    public static final int minfo_text                              = 2130837814;
    public static final int more_wifi_btn                           = 2130837815;
    public static final int movie_can_download                      = 2130837816;
    public static final int movie_detail_download_btn               = 2130837817;
    public static final int movie_downloaded                        = 2130837818;
    public static final int new_main_footer_tip                     = 2130837819;
    /**
     * oil_ball_inner is 2130837820 (0x7F02013C, entry 316). The eight oil_ names come before
     * oilball_progress_drawable (2130837828) and the three oilentry_ names (2130837829 to
     * 2130837831), consistent with '_' sorting before lowercase letters.
     */
    public static final int oil_ball_inner                          = 2130837820;
    public static final int oil_ball_outer                          = 2130837821;
    public static final int oil_box_empty_view                      = 2130837822;
    public static final int oil_item_pause                          = 2130837823;
    public static final int oil_item_start                          = 2130837824;
    public static final int oil_item_warning                        = 2130837825;
    public static final int oil_list_fail_icon                      = 2130837826;
    public static final int oil_progress_drawable                   = 2130837827;
    public static final int oilball_progress_drawable               = 2130837828;
    public static final int oilentry_list_bg                        = 2130837829;
    public static final int oilentry_progress_bg                    = 2130837830;
    public static final int oilentry_progress_drawable              = 2130837831;
    public static final int online_filter_btn_icon_normal           = 2130837832;
    public static final int online_filter_btn_icon_press            = 2130837833;
    /**
     * Each operate_ base name comes just before its _normal and _pressed variants. For example,
     * operate_comment is 2130837834, then 2130837835 and 2130837836. operate_liked (2130837840)
     * follows operate_like_pressed (2130837839) because '_' (0x5F) sorts before 'd' (0x64).
     */
    public static final int operate_comment                         = 2130837834;
    public static final int operate_comment_normal                  = 2130837835;
    public static final int operate_comment_pressed                 = 2130837836;
    public static final int operate_like                            = 2130837837;
    public static final int operate_like_normal                     = 2130837838;
    public static final int operate_like_pressed                    = 2130837839;
    public static final int operate_liked                           = 2130837840;
    public static final int operate_share                           = 2130837841;
    public static final int operate_share_normal                     = 2130837842;
    public static final int operate_share_pressed                   = 2130837843;
    public static final int panel_view_rounded_container            = 2130837844;
    public static final int panel_view_rounded_top                  = 2130837845;
    public static final int pin                                     = 2130837846;
    /**
     * play_lock is 2130837847 and play_lock_checkbox_bg is 2130837848. The five play_ constants in
     * this block take entries 343 to 347.
     */
    public static final int play_lock                               = 2130837847;
    public static final int play_lock_checkbox_bg                   = 2130837848;
    public static final int play_normal                             = 2130837849;
    public static final int play_pressed                            = 2130837850;
    public static final int play_unlock                             = 2130837851;
    public static final int po_seekbar                              = 2130837852;
    /**
     * The six popupwindow_ constants are 2130837853 to 2130837858: three for cancel, then three
     * for ok, each group led by its _background name.
     */
    public static final int popupwindow_cancel_background           = 2130837853;
    public static final int popupwindow_cancel_nomal                = 2130837854;
    public static final int popupwindow_cancel_pressed              = 2130837855;
    public static final int popupwindow_ok_background               = 2130837856;
    public static final int popupwindow_ok_nomal                    = 2130837857;
    public static final int popupwindow_ok_pressed                  = 2130837858;
    public static final int prompt_bg                               = 2130837859;
    /**
     * The ten recommend_ constants span 2130837860 to 2130837869, entries 356 to 365.
     */
    public static final int recommend_add_click                     = 2130837860;
    public static final int recommend_add_normal                    = 2130837861;
    public static final int recommend_app                           = 2130837862;
    public static final int recommend_click_unable                  = 2130837863;
    public static final int recommend_episode                       = 2130837864;
    public static final int recommend_false_icon                    = 2130837865;
    public static final int recommend_game                          = 2130837866;
    public static final int recommend_image_albume                  = 2130837867;
    public static final int recommend_movie                         = 2130837868;
    public static final int recommend_music                         = 2130837869;
    /**
     * regist_succeed_icon (2130837870) comes before register_bg (2130837871) because '_' (0x5F)
     * sorts before 'e' (0x65). register_bg_01 and register_bg_02 follow at 2130837872 and
     * 2130837873.
     */
    public static final int regist_succeed_icon                     = 2130837870;
    public static final int register_bg                             = 2130837871;
    public static final int register_bg_01                          = 2130837872;
    public static final int register_bg_02                          = 2130837873;
    public static final int register_failed                         = 2130837874;
    public static final int register_process                        = 2130837875;
    public static final int register_success                        = 2130837876;
    public static final int reminder_bg                             = 2130837877;
    public static final int resource_btn                            = 2130837878;
    public static final int save_image_btn                          = 2130837879;
    public static final int save_image_normal                       = 2130837880;
    public static final int save_image_pressed                      = 2130837881;
    /**
     * The seven search_ constants span 2130837882 to 2130837888, entries 378 to 384.
     */
    public static final int search_delete                           = 2130837882;
    public static final int search_delete_history_btn               = 2130837883;
    public static final int search_delete_normal                    = 2130837884;
    public static final int search_delete_press                     = 2130837885;
    public static final int search_icon                             = 2130837886;
    public static final int search_list_bg                          = 2130837887;
    public static final int search_list_text                        = 2130837888;
    public static final int section_normal                          = 2130837889;
    public static final int section_press                           = 2130837890;
    public static final int seekbar_style                           = 2130837891;
    public static final int seekbar_thumb                           = 2130837892;
    public static final int seen_no_press                           = 2130837893;
    public static final int select_episode_normal                   = 2130837894;
    /**
     * The ten selector_ constants take 2130837895 to 2130837904, entries 391 to 400. Their values
     * do not depend on the names those IDs may point at.
     */
    public static final int selector_config_logout_bg               = 2130837895;
    public static final int selector_hotspot_download_tips          = 2130837896;
    public static final int selector_item_check_box_btn             = 2130837897;
    public static final int selector_mine_item                      = 2130837898;
    public static final int selector_more_selector_item             = 2130837899;
    public static final int selector_oil_entry_collect_bg           = 2130837900;
    public static final int selector_play_section                   = 2130837901;
    public static final int selector_play_section_text_color        = 2130837902;
    public static final int selector_recommend_add_btn_bg           = 2130837903;
    public static final int selector_search_button_bg               = 2130837904;
    /**
     * sf_progress_dialog_anim is 2130837905, entry 401. The five shape_ constants after it run
     * from 2130837906 to 2130837910.
     */
    public static final int sf_progress_dialog_anim                 = 2130837905;
    public static final int shape_config_itemgroup                  = 2130837906;
    public static final int shape_mine_list_divider                 = 2130837907;
    public static final int shape_search_button_normal              = 2130837908;
    public static final int shape_search_button_pressed             = 2130837909;
    public static final int shape_search_edittext                   = 2130837910;
    /**
     * share_message_icon is 2130837911, entry 407. The nine share_ constants continue one per line
     * up to 2130837919.
     */
    public static final int share_message_icon                      = 2130837911;
    public static final int share_qq_icon                           = 2130837912;
    public static final int share_qqzone_icon                       = 2130837913;
    public static final int share_qqzone_icon_normal                = 2130837914;
    public static final int share_qqzone_icon_press                 = 2130837915;
    public static final int share_sina_icon                         = 2130837916;
    public static final int share_vp_back                           = 2130837917;
    public static final int share_wechat_icon                       = 2130837918;
    public static final int share_wechat_moment_icon                = 2130837919;
    public static final int show_wifi_list                          = 2130837920;
    public static final int solid                                   = 2130837921;
    public static final int ssdk_oks_classic_platform_cell_back     = 2130837922;
    public static final int ssdk_oks_classic_progressbar            = 2130837923;
    public static final int ssdk_oks_ptr_ptr                        = 2130837924;
    /**
     * star1 and star2 are 2130837925 and 2130837926, entries 421 and 422.
     */
    public static final int star1                                   = 2130837925;
    public static final int star2                                   = 2130837926;
    /**
     * The twenty-three start_icon_ constants have gapped suffixes (00001, 00003, 00004, …, 00053)
     * but consecutive values 2130837927 to 2130837949. For example, start_icon_00025 is
     * 2130837935, the ninth in the run. start_icon_00053 is 2130837949, not 2130837927 + 52.
     */
    public static final int start_icon_00001                        = 2130837927;
    public static final int start_icon_00003                        = 2130837928;
    public static final int start_icon_00004                        = 2130837929;
    public static final int start_icon_00006                        = 2130837930;
    public static final int start_icon_00008                        = 2130837931;
    public static final int start_icon_00009                        = 2130837932;
    public static final int start_icon_00010                        = 2130837933;
    public static final int start_icon_00012                        = 2130837934;
    public static final int start_icon_00025                        = 2130837935;
    public static final int start_icon_00026                        = 2130837936;
    public static final int start_icon_00028                        = 2130837937;
    public static final int start_icon_00029                        = 2130837938;
    public static final int start_icon_00031                        = 2130837939;
    public static final int start_icon_00032                        = 2130837940;
    public static final int start_icon_00033                        = 2130837941;
    public static final int start_icon_00034                        = 2130837942;
    public static final int start_icon_00035                        = 2130837943;
    public static final int start_icon_00042                        = 2130837944;
    public static final int start_icon_00044                        = 2130837945;
    public static final int start_icon_00050                        = 2130837946;
    public static final int start_icon_00051                        = 2130837947;
    public static final int start_icon_00052                        = 2130837948;
    public static final int start_icon_00053                        = 2130837949;
    /**
     * The three start_oil_ constants are 2130837950 to 2130837952, entries 446 to 448.
     */
    public static final int start_oil_blue_normal                   = 2130837950;
    public static final int start_oil_blue_press                    = 2130837951;
    public static final int start_oil_gray                          = 2130837952;
    public static final int styleai_bg                              = 2130837953;
    /**
     * tab_background is 2130837954 (entry 450). The three tabbg_ names follow at 2130837955 to
     * 2130837957, consistent with '_' sorting before 'b'.
     */
    public static final int tab_background                          = 2130837954;
    public static final int tabbg_linear                            = 2130837955;
    public static final int tabbg_off                               = 2130837956;
    public static final int tabbg_on                                = 2130837957;
    public static final int text_recover                            = 2130837958;
    public static final int tip_mine_tab                            = 2130837959;
    /**
     * title_bar_more (2130837960, entry 456) and the four title_switch_ names (2130837961 to
     * 2130837964) come before the fifteen titlebar_ names (2130837965 to 2130837979). The
     * underscore after "title" orders them first.
     */
    public static final int title_bar_more                          = 2130837960;
    public static final int title_switch_left_normal                = 2130837961;
    public static final int title_switch_left_press                 = 2130837962;
    public static final int title_switch_right_normal               = 2130837963;
    public static final int title_switch_right_press                = 2130837964;
    public static final int titlebar_cancle                         = 2130837965;
    public static final int titlebar_cancle_normal                  = 2130837966;
    public static final int titlebar_cancle_pressed                 = 2130837967;
    public static final int titlebar_gray_bg                        = 2130837968;
    public static final int titlebar_more_bg                        = 2130837969;
    public static final int titlebar_more_normal                    = 2130837970;
    public static final int titlebar_more_pressed                   = 2130837971;
    /**
     * titlebar_ok is 2130837972, and its _disabled, _normal and _pressed variants are 2130837973,
     * 2130837974 and 2130837975 (entries 468 to 471).
     */
    public static final int titlebar_ok                             = 2130837972;
    public static final int titlebar_ok_disabled                    = 2130837973;
    public static final int titlebar_ok_normal                      = 2130837974;
    public static final int titlebar_ok_pressed                     = 2130837975;
    public static final int titlebar_search                         = 2130837976;
    public static final int titlebar_spinner_icon                   = 2130837977;
    public static final int titlebar_spinner_icon_checked           = 2130837978;
    public static final int titlebar_spinner_icon_normal            = 2130837979;
    /**
     * The four toggle_ constants are 2130837980 to 2130837983, entries 476 to 479.
     */
    public static final int toggle_butt_close                       = 2130837980;
    public static final int toggle_butt_on                          = 2130837981;
    public static final int toggle_button_bg                        = 2130837982;
    public static final int toggle_button_selector                  = 2130837983;
    /**
     * The eighteen constants from here to 2130838001 take entries 480 to 497, one per line. Each
     * _normal name sits directly above its _pressed or _selected partner.
     */
    public static final int umeng_fb_arrow_right                    = 2130837984;
    public static final int umeng_fb_back_normal                    = 2130837985;
    public static final int umeng_fb_back_selected                  = 2130837986;
    public static final int umeng_fb_bar_bg                         = 2130837987;
    public static final int umeng_fb_conversation_bg                = 2130837988;
    public static final int umeng_fb_list_item                      = 2130837989;
    public static final int umeng_fb_list_item_pressed              = 2130837990;
    public static final int umeng_fb_logo                           = 2130837991;
    public static final int umeng_fb_reply_left_bg                  = 2130837992;
    public static final int umeng_fb_reply_right_bg                 = 2130837993;
    public static final int umeng_fb_see_list_normal                = 2130837994;
    public static final int umeng_fb_see_list_pressed               = 2130837995;
    public static final int umeng_fb_statusbar_icon                 = 2130837996;
    public static final int umeng_fb_tick_normal                    = 2130837997;
    public static final int umeng_fb_tick_selected                  = 2130837998;
    public static final int umeng_fb_user_bubble                    = 2130837999;
    public static final int umeng_fb_write_normal                   = 2130838000;
    public static final int umeng_fb_write_pressed                  = 2130838001;
    /**
     * vp_back is 2130838002 (0x7F0201F2, entry 498). The eleven vp_ constants run to
     * vp_status_loading at 2130838012.
     */
    public static final int vp_back                                 = 2130838002;
    public static final int vp_bottom                               = 2130838003;
    public static final int vp_fullscreen                           = 2130838004;
    public static final int vp_loading                              = 2130838005;
    public static final int vp_pause                                = 2130838006;
    public static final int vp_play                                 = 2130838007;
    public static final int vp_play_bg                              = 2130838008;
    public static final int vp_play_click                           = 2130838009;
    public static final int vp_play_complete_selector               = 2130838010;
    public static final int vp_play_normal                          = 2130838011;
    public static final int vp_status_loading                       = 2130838012;
    /**
     * welcome is 2130838013 (0x7F0201FD, entry 509). welcome1 and welcome2 (2130838014,
     * 2130838015) come before welcome_fish (2130838016), consistent with '1' and '2' sorting
     * before '_'.
     */
    public static final int welcome                                 = 2130838013;
    public static final int welcome1                                = 2130838014;
    public static final int welcome2                                = 2130838015;
    public static final int welcome_fish                            = 2130838016;
    public static final int welcome_pageindicator_focused           = 2130838017;
    public static final int welcome_pageindicator_unfocused         = 2130838018;
    public static final int welcome_water                           = 2130838019;
    /**
     * white_bg is 2130838020, entry 516. The eight wifi_ constants after it take 2130838021 to
     * 2130838028.
     */
    public static final int white_bg                                = 2130838020;
    public static final int wifi_break_ball                         = 2130838021;
    public static final int wifi_break_bg                           = 2130838022;
    public static final int wifi_btn                                = 2130838023;
    public static final int wifi_circle_bg                          = 2130838024;
    public static final int wifi_circle_white                       = 2130838025;
    public static final int wifi_gray_circle                        = 2130838026;
    public static final int wifi_green_anim                         = 2130838027;
    public static final int wifi_item_bg_selector                   = 2130838028;
    /**
     * mine_list_bg_normal is 2130838029 (0x7F02020D, entry 525). From here the names no longer
     * follow alphabetical order relative to the block above; by name it would sit near
     * mine_list_bg at 2130837795. The values still rise by one per line, so a value follows
     * declaration order, not name order.
     */
    public static final int mine_list_bg_normal                     = 2130838029;
    public static final int mine_list_bg_pressed                    = 2130838030;
    /**
     * notification_template_icon_bg is 2130838031, entry 527, one above mine_list_bg_pressed.
     */
    public static final int notification_template_icon_bg           = 2130838031;
    public static final int picture_comment_head                    = 2130838032;
    /**
     * Despite the text_color wording, this is a drawable ID: 2130838033, entry 529, with the same
     * 0x7F02 prefix.
     */
    public static final int play_section_text_color_pressed         = 2130838033;
    public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130838034;
    /**
     * 2130838035 is 0x7F020213, entry 531, the highest value in the class. With a at entry 0, the
     * 532 fields cover entries 0 to 531.
     */
    public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130838035;
}
