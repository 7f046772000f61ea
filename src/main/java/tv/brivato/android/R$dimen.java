/*
 * Maps each dimension resource name to the int ID that Android's Resources methods take, such as
 * getDimension, getDimensionPixelSize and getDimensionPixelOffset, which return the size in pixels
 * for the current display. The class holds no sizes and keeps no state; callers pass these IDs and
 * get values at run time. Every field is a public static final int compile-time constant, so javac
 * copies its value into each class that reads it, and changing an ID here without rebuilding those
 * classes leaves them using the old number. Every ID here shares the 0x7f07 prefix, and the low 16
 * bits give the entry index.
 */
package tv.brivato.android;

/**
 * Declared final with only static members, so callers read the fields directly as R$dimen.name and
 * never need an instance.
 */
public final class R$dimen {
    /**
     * Fields appear in name order, but the low entry indexes do not follow that order: this first
     * field is 0x7f07000c, while abc_alert_dialog_button_bar_height below holds 0x7f070000. From
     * 0x7f07001b upward the indexes do track name order, but code should still treat each ID as an
     * opaque key and never derive one ID from another by adding an offset.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07000c;
    public static final int abc_action_bar_default_height_material = 0x7f070001;
    public static final int abc_action_bar_default_padding_material = 0x7f070002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07001b;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f07000d;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000e;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07001c;
    public static final int abc_action_bar_progress_bar_size = 0x7f070003;
    public static final int abc_action_bar_stacked_max_height = 0x7f07001d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07001e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07001f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070020;
    public static final int abc_action_button_min_height_material = 0x7f070021;
    public static final int abc_action_button_min_width_material = 0x7f070022;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070023;
    /**
     * Holds 0x7f070000, the smallest ID in the class. A resource ID of 0 is never valid on
     * Android, so code that stores "no dimension" as 0 cannot clash with this field or any other
     * field here.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f070000;
    public static final int abc_button_inset_horizontal_material = 0x7f070024;
    public static final int abc_button_inset_vertical_material = 0x7f070025;
    public static final int abc_button_padding_horizontal_material = 0x7f070026;
    public static final int abc_button_padding_vertical_material = 0x7f070027;
    /**
     * Names mix styles, as in abc_config_prefDialogWidth or card_back_btn_paddingBottom. A lookup
     * by string through Resources.getIdentifier(name, "dimen", packageName) must match the
     * spelling here exactly, case included, or it returns 0.
     */
    public static final int abc_config_prefDialogWidth = 0x7f070006;
    public static final int abc_control_corner_material = 0x7f070028;
    public static final int abc_control_inset_material = 0x7f070029;
    public static final int abc_control_padding_material = 0x7f07002a;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f07002b;
    public static final int abc_dialog_min_width_major = 0x7f07002c;
    public static final int abc_dialog_min_width_minor = 0x7f07002d;
    public static final int abc_dialog_padding_material = 0x7f07002e;
    public static final int abc_dialog_padding_top_material = 0x7f07002f;
    /**
     * abc_disabled_alpha_material_dark and its _light partner are separate entries from
     * disabled_alpha_material_dark and disabled_alpha_material_light further down (0x7f070030 and
     * 0x7f070031 against 0x7f0700db and 0x7f0700dc). Changing one of these resources does not
     * change the others.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070030;
    public static final int abc_disabled_alpha_material_light = 0x7f070031;
    public static final int abc_dropdownitem_icon_width = 0x7f070032;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070033;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070034;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070035;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070036;
    public static final int abc_edit_text_inset_top_material = 0x7f070037;
    public static final int abc_floating_window_z = 0x7f070038;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070039;
    public static final int abc_panel_menu_list_width = 0x7f07003a;
    public static final int abc_search_view_preferred_width = 0x7f07003b;
    public static final int abc_search_view_text_min_width = 0x7f070007;
    public static final int abc_switch_padding = 0x7f07000f;
    /**
     * A text size read through getDimension is already in pixels. TextView.setTextSize(float)
     * treats its argument as sp, so passing that value would scale it a second time, while
     * setTextSize(TypedValue.COMPLEX_UNIT_PX, size) uses it as is.
     */
    public static final int abc_text_size_body_1_material = 0x7f07003c;
    public static final int abc_text_size_body_2_material = 0x7f07003d;
    public static final int abc_text_size_button_material = 0x7f07003e;
    public static final int abc_text_size_caption_material = 0x7f07003f;
    public static final int abc_text_size_display_1_material = 0x7f070040;
    public static final int abc_text_size_display_2_material = 0x7f070041;
    public static final int abc_text_size_display_3_material = 0x7f070042;
    public static final int abc_text_size_display_4_material = 0x7f070043;
    public static final int abc_text_size_headline_material = 0x7f070044;
    public static final int abc_text_size_large_material = 0x7f070045;
    public static final int abc_text_size_medium_material = 0x7f070046;
    public static final int abc_text_size_menu_material = 0x7f070047;
    public static final int abc_text_size_small_material = 0x7f070048;
    public static final int abc_text_size_subhead_material = 0x7f070049;
    /**
     * abc_text_size_subtitle_material_toolbar (0x7f070004) and
     * abc_text_size_title_material_toolbar (0x7f070005) take low indexes, while their neighbours
     * take 0x7f07003c to 0x7f07004a. Neighbouring names say nothing about neighbouring IDs.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070004;
    public static final int abc_text_size_title_material = 0x7f07004a;
    public static final int abc_text_size_title_material_toolbar = 0x7f070005;
    /**
     * Names lose the abc_ prefix from here on, but the index sequence carries straight on: this
     * field is 0x7f07004b, one past abc_text_size_title_material at 0x7f07004a.
     */
    public static final int activity_horizontal_margin = 0x7f07004b;
    public static final int activity_vertical_margin = 0x7f07004c;
    /**
     * Padding comes as a separate ID for each side (Bottom, Left, Right, Top), and View.setPadding
     * takes pixel ints, so each side needs its own lookup. For a resource worth 0.4 px,
     * getDimensionPixelSize rounds and keeps a non-zero value at least one pixel, giving 1, while
     * getDimensionPixelOffset truncates and gives 0.
     */
    public static final int batch_delete_height = 0x7f07004d;
    public static final int batch_delete_margin = 0x7f07004e;
    public static final int batch_delete_paddingBottom = 0x7f07004f;
    public static final int batch_delete_paddingLeft = 0x7f070050;
    public static final int batch_delete_paddingRight = 0x7f070051;
    public static final int batch_delete_paddingTop = 0x7f070052;
    public static final int bsl_recommend_item_title_text_size = 0x7f070053;
    public static final int btn_card_delete_marginTop = 0x7f070054;
    public static final int btn_card_new_marginTop = 0x7f070055;
    public static final int capacity_view_divider = 0x7f070056;
    public static final int capacity_view_height = 0x7f070057;
    public static final int card_back_btn_paddingBottom = 0x7f070058;
    public static final int card_back_btn_paddingLeft = 0x7f070059;
    public static final int card_back_btn_paddingRight = 0x7f07005a;
    public static final int card_back_btn_paddingTop = 0x7f07005b;
    public static final int card_front_paddingBottom = 0x7f07005c;
    public static final int card_front_paddingLeft = 0x7f07005d;
    public static final int card_front_paddingRight = 0x7f07005e;
    public static final int card_front_paddingTop = 0x7f07005f;
    public static final int card_head_bottom = 0x7f070060;
    public static final int card_head_desc_bottom = 0x7f070061;
    public static final int card_head_image_right = 0x7f070062;
    public static final int card_head_name_right = 0x7f070063;
    public static final int card_head_top = 0x7f070064;
    public static final int card_info_marginTop = 0x7f070065;
    public static final int card_left_right = 0x7f070066;
    public static final int card_list_divider_height = 0x7f070067;
    public static final int card_marginLeft = 0x7f070068;
    public static final int card_marginRight = 0x7f070069;
    public static final int card_marginTop = 0x7f07006a;
    public static final int card_operator_left = 0x7f07006b;
    public static final int card_poster_marginRight = 0x7f07006c;
    public static final int card_template_3_play_top = 0x7f07006d;
    public static final int card_template_3_tag_top = 0x7f07006e;
    public static final int card_template_4_info_top = 0x7f07006f;
    public static final int card_template_4_title_top = 0x7f070070;
    public static final int card_text_bottom = 0x7f070071;
    public static final int card_title_marginBottom = 0x7f070072;
    public static final int card_width = 0x7f070073;
    public static final int card_wrec_marginBottom = 0x7f070074;
    public static final int card_wrec_marginLeft = 0x7f070075;
    public static final int card_wrec_marginRight = 0x7f070076;
    /**
     * Height and width are separate IDs, as with channel_poster_ho_height and
     * channel_poster_ho_width. Code that keeps an aspect ratio must read both, because neither
     * entry refers to the other.
     */
    public static final int channel_background_height = 0x7f070077;
    public static final int channel_bottom = 0x7f070078;
    public static final int channel_poster_ho_height = 0x7f070079;
    public static final int channel_poster_ho_width = 0x7f07007a;
    public static final int channel_poster_ve_height = 0x7f07007b;
    public static final int channel_poster_ve_width = 0x7f07007c;
    public static final int channel_text_padding = 0x7f07007d;
    public static final int channel_text_size = 0x7f07007e;
    public static final int comment_user_name_width = 0x7f07007f;
    public static final int confirm_window_height = 0x7f070080;
    public static final int confirm_window_width = 0x7f070081;
    public static final int default_head_height = 0x7f070082;
    public static final int detail_viewpager_cursor_padding_left = 0x7f070083;
    public static final int dialog_content_height = 0x7f070084;
    public static final int dialog_content_margin_bottom = 0x7f070085;
    public static final int dialog_content_margin_left_right = 0x7f070086;
    public static final int dialog_content_margin_top = 0x7f070087;
    /**
     * dialog_fixed_height_major through dialog_fixed_width_minor hold the consecutive low indexes
     * 0x7f070008 to 0x7f07000b, while dialog_height just below takes the main run back up at
     * 0x7f070088.
     */
    public static final int dialog_fixed_height_major = 0x7f070008;
    public static final int dialog_fixed_height_minor = 0x7f070009;
    public static final int dialog_fixed_width_major = 0x7f07000a;
    public static final int dialog_fixed_width_minor = 0x7f07000b;
    public static final int dialog_height = 0x7f070088;
    public static final int dialog_margin_bottom = 0x7f070089;
    public static final int dialog_maxheight = 0x7f07008a;
    public static final int dialog_minheight = 0x7f07008b;
    public static final int dialog_update_title_line_height = 0x7f07008c;
    public static final int dialog_update_title_margin_bottom = 0x7f07008d;
    public static final int dialog_update_title_margin_top = 0x7f07008e;
    public static final int dialog_width = 0x7f07008f;
    /**
     * The dimen_ names sort as strings, not as numbers: dimen_1 is 0x7f070090, dimen_10 follows at
     * 0x7f070091 and dimen_100 at 0x7f070092, while dimen_2 only comes at 0x7f0700a4. The number
     * in a name is part of the identifier, and the size it resolves to comes from Resources at run
     * time, so code must not read the name as the value.
     */
    public static final int dimen_1 = 0x7f070090;
    public static final int dimen_10 = 0x7f070091;
    public static final int dimen_100 = 0x7f070092;
    public static final int dimen_11 = 0x7f070093;
    public static final int dimen_110 = 0x7f070094;
    public static final int dimen_116 = 0x7f070095;
    public static final int dimen_12 = 0x7f070096;
    public static final int dimen_120 = 0x7f070097;
    public static final int dimen_127 = 0x7f070098;
    public static final int dimen_13 = 0x7f070099;
    public static final int dimen_135 = 0x7f07009a;
    public static final int dimen_14 = 0x7f07009b;
    public static final int dimen_140 = 0x7f07009c;
    public static final int dimen_15 = 0x7f07009d;
    public static final int dimen_16 = 0x7f07009e;
    public static final int dimen_160 = 0x7f07009f;
    public static final int dimen_168 = 0x7f0700a0;
    public static final int dimen_17 = 0x7f0700a1;
    public static final int dimen_18 = 0x7f0700a2;
    public static final int dimen_19 = 0x7f0700a3;
    public static final int dimen_2 = 0x7f0700a4;
    public static final int dimen_20 = 0x7f0700a5;
    public static final int dimen_200 = 0x7f0700a6;
    /**
     * dimen_20sp (0x7f0700a7) is a different entry from dimen_20 (0x7f0700a5). An ID carries no
     * unit: getDimension converts whatever unit the resource declares into pixels using the
     * current DisplayMetrics, so callers get pixels either way.
     */
    public static final int dimen_20sp = 0x7f0700a7;
    public static final int dimen_21 = 0x7f0700a8;
    public static final int dimen_213 = 0x7f0700a9;
    public static final int dimen_22 = 0x7f0700aa;
    public static final int dimen_23 = 0x7f0700ab;
    public static final int dimen_24 = 0x7f0700ac;
    public static final int dimen_25 = 0x7f0700ad;
    public static final int dimen_250 = 0x7f0700ae;
    public static final int dimen_26 = 0x7f0700af;
    public static final int dimen_265 = 0x7f0700b0;
    public static final int dimen_27 = 0x7f0700b1;
    public static final int dimen_29 = 0x7f0700b2;
    public static final int dimen_290 = 0x7f0700b3;
    public static final int dimen_3 = 0x7f0700b4;
    public static final int dimen_30 = 0x7f0700b5;
    public static final int dimen_300 = 0x7f0700b6;
    public static final int dimen_31 = 0x7f0700b7;
    public static final int dimen_315 = 0x7f0700b8;
    public static final int dimen_32 = 0x7f0700b9;
    public static final int dimen_33 = 0x7f0700ba;
    public static final int dimen_34 = 0x7f0700bb;
    public static final int dimen_35 = 0x7f0700bc;
    public static final int dimen_36 = 0x7f0700bd;
    public static final int dimen_39 = 0x7f0700be;
    public static final int dimen_4 = 0x7f0700bf;
    public static final int dimen_40 = 0x7f0700c0;
    public static final int dimen_400 = 0x7f0700c1;
    public static final int dimen_41 = 0x7f0700c2;
    public static final int dimen_42 = 0x7f0700c3;
    public static final int dimen_44 = 0x7f0700c4;
    public static final int dimen_45 = 0x7f0700c5;
    public static final int dimen_46 = 0x7f0700c6;
    public static final int dimen_48 = 0x7f0700c7;
    public static final int dimen_5 = 0x7f0700c8;
    public static final int dimen_50 = 0x7f0700c9;
    public static final int dimen_52 = 0x7f0700ca;
    public static final int dimen_53 = 0x7f0700cb;
    public static final int dimen_55 = 0x7f0700cc;
    public static final int dimen_56 = 0x7f0700cd;
    public static final int dimen_6 = 0x7f0700ce;
    public static final int dimen_60 = 0x7f0700cf;
    public static final int dimen_64 = 0x7f0700d0;
    public static final int dimen_66 = 0x7f0700d1;
    public static final int dimen_7 = 0x7f0700d2;
    public static final int dimen_70 = 0x7f0700d3;
    public static final int dimen_79 = 0x7f0700d4;
    public static final int dimen_8 = 0x7f0700d5;
    public static final int dimen_80 = 0x7f0700d6;
    public static final int dimen_86 = 0x7f0700d7;
    public static final int dimen_9 = 0x7f0700d8;
    public static final int dimen_93 = 0x7f0700d9;
    /**
     * Sorts after every numbered dimen_ name because "p" comes after the digits, so it takes
     * 0x7f0700da, one past dimen_93.
     */
    public static final int dimen_progressbar = 0x7f0700da;
    public static final int disabled_alpha_material_dark = 0x7f0700db;
    public static final int disabled_alpha_material_light = 0x7f0700dc;
    public static final int edittext_padding_left = 0x7f0700dd;
    public static final int edittext_rightdrawable_padding = 0x7f0700de;
    public static final int filmcard_tabhost_height = 0x7f0700df;
    public static final int filmcard_tabhost_textsize = 0x7f0700e0;
    public static final int filter_bottom_margin = 0x7f0700e1;
    public static final int filter_bottom_padding = 0x7f0700e2;
    public static final int filter_buttom_text_left_padding = 0x7f0700e3;
    public static final int filter_buttom_top_mergin = 0x7f0700e4;
    public static final int filter_button_text_size = 0x7f0700e5;
    public static final int filter_continer_bottom_padding = 0x7f0700e6;
    public static final int filter_item_entry_bottom_padding = 0x7f0700e7;
    public static final int filter_item_halfMargin = 0x7f0700e8;
    public static final int filter_item_margin = 0x7f0700e9;
    public static final int filter_item_padding = 0x7f0700ea;
    public static final int filter_item_paddingBottom = 0x7f0700eb;
    public static final int filter_item_paddingLeft = 0x7f0700ec;
    public static final int filter_item_paddingRight = 0x7f0700ed;
    public static final int filter_item_paddingTop = 0x7f0700ee;
    public static final int filter_item_padding_left_and_right = 0x7f0700ef;
    public static final int filter_item_text_big_size = 0x7f0700f0;
    public static final int filter_item_text_size = 0x7f0700f1;
    public static final int filter_label_height = 0x7f0700f2;
    public static final int filter_layout_paddingLeft = 0x7f0700f3;
    public static final int filter_layout_paddingRight = 0x7f0700f4;
    public static final int filter_layout_paddingTop = 0x7f0700f5;
    public static final int filter_left_and_right_padding = 0x7f0700f6;
    public static final int filter_listview_left_margin = 0x7f0700f7;
    public static final int filter_listview_top_margin = 0x7f0700f8;
    public static final int filter_row_all_marginBottom = 0x7f0700f9;
    public static final int filter_row_other_marginBottom = 0x7f0700fa;
    public static final int filter_sort_background_stroke = 0x7f0700fb;
    public static final int filter_sort_text_left_padding = 0x7f0700fc;
    public static final int filter_sort_text_size = 0x7f0700fd;
    public static final int filter_top_padding = 0x7f0700fe;
    /**
     * first_tab_title_spacing holds the low index 0x7f070010, yet it sits between
     * filter_top_padding at 0x7f0700fe and float_toast_paddingLeft at 0x7f0700ff.
     */
    public static final int first_tab_title_spacing = 0x7f070010;
    public static final int float_toast_paddingLeft = 0x7f0700ff;
    public static final int float_toast_paddingRight = 0x7f070100;
    public static final int home_float_layout_height = 0x7f070101;
    public static final int image_big_ho_size_height = 0x7f070102;
    public static final int image_big_ho_size_width = 0x7f070103;
    public static final int image_card_head_height = 0x7f070104;
    public static final int image_card_head_radius = 0x7f070105;
    public static final int image_card_head_width = 0x7f070106;
    public static final int image_center_size_height = 0x7f070107;
    public static final int image_center_size_width = 0x7f070108;
    public static final int image_default_size_height = 0x7f070109;
    public static final int image_default_size_width = 0x7f07010a;
    /**
     * The image_ho_size pair holds the low indexes 0x7f070011 and 0x7f070012, while the matching
     * image_ve_size pair below holds 0x7f07010b and 0x7f07010c.
     */
    public static final int image_ho_size_height = 0x7f070011;
    public static final int image_ho_size_width = 0x7f070012;
    public static final int image_ve_size_height = 0x7f07010b;
    public static final int image_ve_size_width = 0x7f07010c;
    public static final int main_ball_x_offset = 0x7f07010d;
    public static final int main_ball_y_offset = 0x7f07010e;
    public static final int main_header_pop_off_x = 0x7f07010f;
    public static final int main_header_pop_off_y = 0x7f070110;
    public static final int menu_radius_adapt_value = 0x7f070111;
    public static final int minfo_background_stroke = 0x7f070112;
    public static final int minfo_entry_height = 0x7f070113;
    public static final int minfo_entry_width = 0x7f070114;
    public static final int minfo_horizontalSpacing = 0x7f070115;
    public static final int minfo_last_margin_bottom = 0x7f070116;
    public static final int minfo_last_text_size = 0x7f070117;
    public static final int minfo_padding_left = 0x7f070118;
    public static final int minfo_padding_right = 0x7f070119;
    public static final int minfo_padding_top = 0x7f07011a;
    public static final int minfo_small_entry_height = 0x7f07011b;
    public static final int minfo_small_entry_width = 0x7f07011c;
    public static final int minfo_small_horizontalSpacing = 0x7f07011d;
    public static final int minfo_small_text_size = 0x7f07011e;
    public static final int minfo_small_verticalSpacing = 0x7f07011f;
    public static final int minfo_sort_height = 0x7f070120;
    public static final int minfo_sort_layout_padding_bottom = 0x7f070121;
    public static final int minfo_sort_layout_padding_top = 0x7f070122;
    public static final int minfo_sort_size = 0x7f070123;
    public static final int minfo_sort_width = 0x7f070124;
    public static final int minfo_text_size = 0x7f070125;
    public static final int minfo_verticalSpacing = 0x7f070126;
    public static final int movie_poster_height = 0x7f070127;
    public static final int movie_poster_width = 0x7f070128;
    public static final int notification_large_icon_height = 0x7f070129;
    public static final int notification_large_icon_width = 0x7f07012a;
    public static final int notification_subtext_size = 0x7f07012b;
    public static final int oil_ball_speed_number_text_size = 0x7f07012c;
    public static final int oil_ball_speed_unit_text_size = 0x7f07012d;
    public static final int player_definite_height = 0x7f07012e;
    public static final int player_definite_width = 0x7f07012f;
    public static final int player_fullscreen_width = 0x7f070130;
    public static final int player_height = 0x7f070131;
    public static final int poster_vertical_height = 0x7f070132;
    public static final int poster_vertical_width = 0x7f070133;
    public static final int regist_hint_text_size = 0x7f070134;
    public static final int regist_regbtn_text_size = 0x7f070135;
    public static final int regist_tip_text_size = 0x7f070136;
    public static final int regist_uname_text_size = 0x7f070137;
    public static final int search_callword_width = 0x7f070138;
    public static final int search_download_icon_padding = 0x7f070139;
    public static final int search_list_left = 0x7f07013a;
    public static final int search_list_top = 0x7f07013b;
    public static final int search_result_width = 0x7f07013c;
    public static final int sort_text_padding = 0x7f07013d;
    /**
     * statusbar_height is an entry in this app's own 0x7f package, read like any other field here.
     * Its value comes from the resource table for the current configuration and is not a
     * measurement of the device's status bar.
     */
    public static final int statusbar_height = 0x7f07013e;
    /**
     * tab_title_hight, tab_title_spacing and tab_underline take the low indexes 0x7f070013 to
     * 0x7f070015, while the text_ fields after them take 0x7f07013f onward.
     */
    public static final int tab_title_hight = 0x7f070013;
    public static final int tab_title_spacing = 0x7f070014;
    public static final int tab_underline = 0x7f070015;
    /**
     * A name ending in px, such as text_14px, only names the entry. getDimension converts by the
     * unit the resource declares, so on a given screen the pixels returned need not equal the
     * number in the name.
     */
    public static final int text_14px = 0x7f07013f;
    public static final int text_16px = 0x7f070140;
    public static final int text_18px = 0x7f070141;
    public static final int text_20px = 0x7f070142;
    public static final int text_22px = 0x7f070143;
    public static final int text_24px = 0x7f070144;
    public static final int text_26px = 0x7f070145;
    public static final int text_28px = 0x7f070146;
    /**
     * text_size_18 holds the low index 0x7f070016, while text_size_20 on the next line is
     * 0x7f070147, so these two fields are far apart in the table.
     */
    public static final int text_size_18 = 0x7f070016;
    public static final int text_size_20 = 0x7f070147;
    public static final int text_size_amazing_large = 0x7f070148;
    public static final int text_size_big = 0x7f070149;
    public static final int text_size_bigger = 0x7f07014a;
    public static final int text_size_biggest = 0x7f07014b;
    public static final int text_size_large = 0x7f07014c;
    public static final int text_size_least = 0x7f07014d;
    public static final int text_size_middle = 0x7f07014e;
    /**
     * The text_size_old_ entries are separate from the text_size_ entries with matching suffixes:
     * for example, text_size_large is 0x7f07014c and text_size_old_large is 0x7f07014f. Editing
     * one resource leaves its counterpart unchanged.
     */
    public static final int text_size_old_large = 0x7f07014f;
    public static final int text_size_old_least = 0x7f070150;
    public static final int text_size_old_middle = 0x7f070151;
    public static final int text_size_old_small = 0x7f070152;
    public static final int text_size_old_smaller = 0x7f070153;
    public static final int text_size_old_super_large = 0x7f070154;
    public static final int text_size_old_tiny = 0x7f070155;
    public static final int text_size_small = 0x7f070156;
    public static final int text_size_smaller = 0x7f070157;
    public static final int text_size_smallest = 0x7f070158;
    public static final int text_size_super_large = 0x7f070159;
    public static final int text_size_tiny = 0x7f07015a;
    public static final int time_line_paddingBottom = 0x7f07015b;
    public static final int time_line_paddingLeft = 0x7f07015c;
    public static final int time_line_paddingRight = 0x7f07015d;
    public static final int time_line_paddingTop = 0x7f07015e;
    /**
     * title_bar_btn_spacing, title_bar_hight, title_max_textsize and title_size hold the low
     * indexes 0x7f070017 to 0x7f07001a, while title_nor_textsize and titlebar_height take
     * 0x7f07015f and 0x7f070160. title_bar_hight and titlebar_height are two distinct entries with
     * distinct IDs.
     */
    public static final int title_bar_btn_spacing = 0x7f070017;
    public static final int title_bar_hight = 0x7f070018;
    public static final int title_max_textsize = 0x7f070019;
    public static final int title_nor_textsize = 0x7f07015f;
    public static final int title_size = 0x7f07001a;
    public static final int titlebar_height = 0x7f070160;
    public static final int titlebar_padding = 0x7f070161;
    public static final int titlebar_title_maxwidth = 0x7f070162;
    public static final int toast_custom_width = 0x7f070163;
    public static final int toast_margin = 0x7f070164;
    public static final int umeng_fb_item_content_size = 0x7f070165;
    public static final int umeng_fb_item_height = 0x7f070166;
    public static final int umeng_fb_item_line_height = 0x7f070167;
    public static final int umeng_fb_item_time_size = 0x7f070168;
    public static final int umeng_fb_spinner_padding_left = 0x7f070169;
    public static final int up_stick_check_app_lengch = 0x7f07016a;
    public static final int up_stick_check_poster_height = 0x7f07016b;
    public static final int up_stick_check_poster_width = 0x7f07016c;
    public static final int up_stick_img_poster_height = 0x7f07016d;
    public static final int up_stick_img_poster_width = 0x7f07016e;
    public static final int up_stick_necessary_poster_height = 0x7f07016f;
    /**
     * Holds 0x7f070170, the highest index in the class, well within the 16-bit entry part of the
     * ID.
     */
    public static final int up_stick_necessary_poster_width = 0x7f070170;
}
