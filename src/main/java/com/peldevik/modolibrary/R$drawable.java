/*
 * Holds a fixed table of named int constants that other code can cite by name instead of writing
 * raw numbers. Every value shares the upper half 0x7f07 and differs only in its low 16 bits, and
 * those bits rise strictly from the first field to the last, so no two names share a value. Each
 * field is static final with a constant initializer, so Java copies the number into every class
 * that reads it when that class is compiled. The table has no methods, no mutable state and no
 * required call order, but editing a value here has no effect on callers that were already
 * compiled until they are rebuilt.
 */
package com.peldevik.modolibrary;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java still supplies a
 * public no-argument one, but every member is static and an instance adds nothing. The values
 * follow the Android resource-ID layout: byte 0x7f names the package, byte 0x07 names the resource
 * type, and the low 16 bits give the entry index. For example, (0x7f070008 >>> 16) is 0x7f07 and
 * (0x7f070008 & 0xffff) is 8.
 */
public final class R$drawable {
  /**
   * Lowest value in the class. 0x7f070008 minus the shared base 0x7f070000 leaves entry 8, so
   * entries 0 to 7 carry no name here. In decimal this is 2131165192, a positive int because the
   * top byte 0x7f is below 0x80. Code that keeps 0 or -1 as a "nothing chosen" marker therefore
   * never collides with any field.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070008;
  
  /**
   * Each abc_ field takes the next index after the one before it. This one is 0x0009, and the run
   * has no gaps up to abc_vector_test at 0x005d: 86 fields over 86 consecutive entries.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070009;
  
  public static final int abc_btn_borderless_material = 0x7f07000a;
  
  /**
   * The plain check name is entry 0x000b and its _anim sibling just below is 0x000c. They are
   * separate constants with no shared value, so code that switches between the static and animated
   * forms must name each one explicitly.
   */
  public static final int abc_btn_check_material = 0x7f07000b;
  
  public static final int abc_btn_check_material_anim = 0x7f07000c;
  
  /**
   * The suffixes _000 and _015 are only text in the name. The IDs are 0x000d and 0x000e, one
   * apart, so the suffix number cannot be turned into an offset from the first ID.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000d;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000e;
  
  public static final int abc_btn_colored_material = 0x7f07000f;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070010;
  
  public static final int abc_btn_radio_material = 0x7f070011;
  
  public static final int abc_btn_radio_material_anim = 0x7f070012;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070013;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070014;
  
  /**
   * The same holds for _00001 and _00012. 0x7f070015 and 0x7f070016 differ by 1, not by 11. Any
   * mapping from such a suffix to an ID has to go through the field names.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070015;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070016;
  
  public static final int abc_cab_background_internal_bg = 0x7f070017;
  
  public static final int abc_cab_background_top_material = 0x7f070018;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070019;
  
  public static final int abc_control_background_material = 0x7f07001a;
  
  public static final int abc_dialog_material_background = 0x7f07001b;
  
  public static final int abc_edit_text_material = 0x7f07001c;
  
  /**
   * Entries 0x001d through 0x002f form an unbroken block of abc_ic_ names. That keeps related
   * icons together in value order, but nothing in this class makes their relative order part of
   * any contract.
   */
  public static final int abc_ic_ab_back_material = 0x7f07001d;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001e;
  
  public static final int abc_ic_clear_material = 0x7f07001f;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070020;
  
  public static final int abc_ic_go_search_api_material = 0x7f070021;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070022;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070024;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070025;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070026;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070027;
  
  public static final int abc_ic_search_api_material = 0x7f070028;
  
  /**
   * The three size suffixes 16dp, 36dp and 48dp fall on entries 0x0029, 0x002a and 0x002b. The
   * half-star set below repeats them at 0x002c to 0x002e, so here a full star and the half star of
   * the same size are exactly three entries apart.
   */
  public static final int abc_ic_star_black_16dp = 0x7f070029;
  
  public static final int abc_ic_star_black_36dp = 0x7f07002a;
  
  public static final int abc_ic_star_black_48dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002c;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002d;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002e;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002f;
  
  /**
   * The dark form comes first and the light form follows one entry later (0x0030 then 0x0031). The
   * same dark-then-light order holds for the pressed, transition, disabled and plain list-selector
   * pairs below, at 0x36/0x37, 0x38/0x39, 0x3a/0x3b and 0x3c/0x3d.
   */
  public static final int abc_item_background_holo_dark = 0x7f070030;
  
  public static final int abc_item_background_holo_light = 0x7f070031;
  
  public static final int abc_list_divider_material = 0x7f070032;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070033;
  
  public static final int abc_list_focused_holo = 0x7f070034;
  
  public static final int abc_list_longpressed_holo = 0x7f070035;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070036;
  
  public static final int abc_list_pressed_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f07003b;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003c;
  
  public static final int abc_list_selector_holo_light = 0x7f07003d;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003e;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003f;
  
  /**
   * The indicator, plain and small variants take 0x0040, 0x0041 and 0x0042. Because every constant
   * is distinct, all three can appear as case labels in a single switch without a duplicate-label
   * compile error.
   */
  public static final int abc_ratingbar_indicator_material = 0x7f070040;
  
  public static final int abc_ratingbar_material = 0x7f070041;
  
  public static final int abc_ratingbar_small_material = 0x7f070042;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070043;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070044;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070045;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070046;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070047;
  
  public static final int abc_seekbar_thumb_material = 0x7f070048;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070049;
  
  public static final int abc_seekbar_track_material = 0x7f07004a;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f07004b;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004c;
  
  public static final int abc_switch_thumb_material = 0x7f07004d;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_tab_indicator_material = 0x7f07004f;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070050;
  
  public static final int abc_text_cursor_material = 0x7f070051;
  
  /**
   * The text-select-handle constants pair dark then light for each position: left at 0x52/0x53,
   * middle at 0x54/0x55, right at 0x56/0x57. The light ID of a position is always its dark ID plus
   * one within these six fields.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070055;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070056;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070057;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
  
  public static final int abc_textfield_search_material = 0x7f07005c;
  
  /**
   * Last abc_ entry, 0x005d. The next field starts at 0x005f, so entry 0x005e has no name in this
   * class.
   */
  public static final int abc_vector_test = 0x7f07005d;
  
  /**
   * The three age_tips_ values run 0x005f, 0x0060, 0x0061 in the order 12, 16, 8. The numeric
   * suffix therefore does not rank the IDs, and age_tips_8 holds the largest of the three.
   */
  public static final int age_tips_12 = 0x7f07005f;
  
  public static final int age_tips_16 = 0x7f070060;
  
  public static final int age_tips_8 = 0x7f070061;
  
  /**
   * The index jumps from 0x0061 to 0x0069, leaving seven entries (0x0062 to 0x0068) without a
   * field here. The IDs are therefore not a dense range. A lookup array keyed by entry index would
   * need slots for these unnamed positions, or a map instead.
   */
  public static final int anti_addiction_btn_bg = 0x7f070069;
  
  public static final int anti_addiction_dialog_bg = 0x7f07006a;
  
  public static final int anti_addiction_icon = 0x7f07006b;
  
  public static final int anti_addiction_icon_bg = 0x7f07006c;
  
  /**
   * A two-field pair at 0x006d and 0x006e, hide before show. Both share the 0x7f07 upper half like
   * every other field, so a check of (id >>> 16) == 0x7f07 accepts them.
   */
  public static final int avd_hide_password = 0x7f07006d;
  
  public static final int avd_show_password = 0x7f07006e;
  
  /**
   * The bd_ group fills 0x006f to 0x0073 without gaps. Entry 0x0074 right after it is unnamed, and
   * the btn_checkbox_ run resumes at 0x0075.
   */
  public static final int bd_bg_blur_white = 0x7f07006f;
  
  public static final int bd_bg_square_round_corner_blue = 0x7f070070;
  
  public static final int bd_progress_bar_horizontal_blue = 0x7f070071;
  
  public static final int bd_rsp_big_red_heart = 0x7f070072;
  
  public static final int bd_rsp_small_red_heart = 0x7f070073;
  
  /**
   * Four btn_checkbox_ constants at 0x0075 to 0x0078. The checked-to-unchecked transition (0x0076)
   * sits between the two static states, so value order does not follow a state sequence.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070075;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070076;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070077;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070078;
  
  /**
   * The btn_radio_ set starts at 0x007b, skipping 0x0079 and 0x007a. Inside the set the pattern
   * matches the checkbox one above: a static state followed by its transition, at 0x7b/0x7c and
   * 0x7d/0x7e.
   */
  public static final int btn_radio_off_mtrl = 0x7f07007b;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07007c;
  
  public static final int btn_radio_on_mtrl = 0x7f07007d;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07007e;
  
  /**
   * Entry 0x0081. The two entries before it (0x007f, 0x0080) and the two after (0x0082, 0x0083)
   * have no field in this class.
   */
  public static final int checkbox_style = 0x7f070081;
  
  /**
   * The design_ group covers 0x0084 to 0x0089 in one run. The visibility icon and its _off form
   * sit on adjacent entries 0x0086 and 0x0087.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070084;
  
  public static final int design_fab_background = 0x7f070085;
  
  public static final int design_ic_visibility = 0x7f070086;
  
  public static final int design_ic_visibility_off = 0x7f070087;
  
  public static final int design_password_eye = 0x7f070088;
  
  public static final int design_snackbar_background = 0x7f070089;
  
  /**
   * Single field at 0x008b, with 0x008a unnamed before it and 0x008c to 0x008f unnamed after it
   * until the gdt_ run begins.
   */
  public static final int edit_text_bg = 0x7f07008b;
  
  /**
   * The gdt_ run spans 0x0090 to 0x00a8 without gaps: 25 fields over 25 consecutive entries. Each
   * volume pair in it puts _off one entry before _on, for example 0x009a/0x009b for the express
   * pair and 0x00a7/0x00a8 for the plain one.
   */
  public static final int gdt_ic_back = 0x7f070090;
  
  public static final int gdt_ic_browse = 0x7f070091;
  
  public static final int gdt_ic_download = 0x7f070092;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f070093;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f070094;
  
  public static final int gdt_ic_express_back_to_port = 0x7f070095;
  
  public static final int gdt_ic_express_close = 0x7f070096;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f070097;
  
  public static final int gdt_ic_express_pause = 0x7f070098;
  
  public static final int gdt_ic_express_play = 0x7f070099;
  
  public static final int gdt_ic_express_volume_off = 0x7f07009a;
  
  public static final int gdt_ic_express_volume_on = 0x7f07009b;
  
  public static final int gdt_ic_native_back = 0x7f07009c;
  
  public static final int gdt_ic_native_download = 0x7f07009d;
  
  public static final int gdt_ic_native_volume_off = 0x7f07009e;
  
  public static final int gdt_ic_native_volume_on = 0x7f07009f;
  
  public static final int gdt_ic_pause = 0x7f0700a0;
  
  public static final int gdt_ic_play = 0x7f0700a1;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f0700a2;
  
  public static final int gdt_ic_replay = 0x7f0700a3;
  
  public static final int gdt_ic_seekbar_background = 0x7f0700a4;
  
  public static final int gdt_ic_seekbar_progress = 0x7f0700a5;
  
  public static final int gdt_ic_video_detail_close = 0x7f0700a6;
  
  public static final int gdt_ic_volume_off = 0x7f0700a7;
  
  public static final int gdt_ic_volume_on = 0x7f0700a8;
  
  /**
   * Entry 0x00aa. 0x00a9 before it is unnamed.
   */
  public static final int health_game_icon = 0x7f0700aa;
  
  /**
   * The largest jump so far. After 0x00aa the next named entry is 0x00d9, so the 46 entries from
   * 0x00ab to 0x00d8 have no constant here. Worked: 0xd8 - 0xab + 1 = 216 - 171 + 1 = 46.
   */
  public static final int ic_launcher = 0x7f0700d9;
  
  /**
   * The ic_mtrl_ fields take 0x00db to 0x00de and skip 0x00da, which lies between this field and
   * ic_launcher.
   */
  public static final int ic_mtrl_checked_circle = 0x7f0700db;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0700dc;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700dd;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0700de;
  
  /**
   * Ten ic_nath_ fields on consecutive entries 0x00df through 0x00e8. The volume pair at the end
   * again orders _off (0x00e7) before _on (0x00e8).
   */
  public static final int ic_nath_ads_close = 0x7f0700df;
  
  public static final int ic_nath_ads_feedback_back = 0x7f0700e0;
  
  public static final int ic_nath_ads_feedback_next = 0x7f0700e1;
  
  public static final int ic_nath_ads_leftback = 0x7f0700e2;
  
  public static final int ic_nath_ads_pause = 0x7f0700e3;
  
  public static final int ic_nath_ads_reload = 0x7f0700e4;
  
  public static final int ic_nath_ads_skip = 0x7f0700e5;
  
  public static final int ic_nath_ads_titlebar_close = 0x7f0700e6;
  
  public static final int ic_nath_ads_volume_off = 0x7f0700e7;
  
  public static final int ic_nath_ads_volume_on = 0x7f0700e8;
  
  public static final int ic_stat_bd_notif_download = 0x7f0700e9;
  
  /**
   * The ic_tornerel_ group runs 0x00ea to 0x00ee, directly after ic_stat_bd_notif_download at
   * 0x00e9. The last two are the off/on volume pair at 0x00ed/0x00ee.
   */
  public static final int ic_tornerel_ads_close = 0x7f0700ea;
  
  public static final int ic_tornerel_ads_comm_star = 0x7f0700eb;
  
  public static final int ic_tornerel_ads_comm_star_fill = 0x7f0700ec;
  
  public static final int ic_tornerel_ads_volume_off = 0x7f0700ed;
  
  public static final int ic_tornerel_ads_volume_on = 0x7f0700ee;
  
  public static final int ic_toutiao_pause_icon = 0x7f0700ef;
  
  /**
   * The klevin_ group starts at 0x0116 after a gap of 38 unnamed entries, 0x00f0 through 0x0115
   * (0x115 - 0xf0 + 1 = 277 - 240 + 1 = 38). It then runs unbroken to 0x012a.
   */
  public static final int klevin_apkdownloader_dialog_bg = 0x7f070116;
  
  public static final int klevin_apkdownloader_dialog_bottom_bg = 0x7f070117;
  
  /**
   * Negative comes one entry before positive here (0x0118, 0x0119). The same order recurs in the
   * non-apkdownloader dialog pair at 0x011f and 0x0120.
   */
  public static final int klevin_apkdownloader_dialog_negative = 0x7f070118;
  
  public static final int klevin_apkdownloader_dialog_positive = 0x7f070119;
  
  public static final int klevin_apkdownloader_no_more_remebers_bg = 0x7f07011a;
  
  public static final int klevin_apkdownloader_notification_progress = 0x7f07011b;
  
  public static final int klevin_back = 0x7f07011c;
  
  public static final int klevin_dialog_bg = 0x7f07011d;
  
  public static final int klevin_dialog_bottom_bg = 0x7f07011e;
  
  public static final int klevin_dialog_negative = 0x7f07011f;
  
  public static final int klevin_dialog_positive = 0x7f070120;
  
  public static final int klevin_interstitial_logo_half_ellipsebg = 0x7f070121;
  
  public static final int klevin_loading_anim = 0x7f070122;
  
  public static final int klevin_reward_download_bg = 0x7f070123;
  
  public static final int klevin_reward_interaction_top_bg = 0x7f070124;
  
  public static final int klevin_reward_skip_bg = 0x7f070125;
  
  public static final int klevin_reward_text_underline = 0x7f070126;
  
  public static final int klevin_splash_compliance_button_bg = 0x7f070127;
  
  public static final int klevin_splash_logo_ellipsebg = 0x7f070128;
  
  public static final int klevin_splash_skip_bg = 0x7f070129;
  
  public static final int klevin_splashad_slide_activated_bg = 0x7f07012a;
  
  /**
   * The ksad_ run begins at 0x012b, directly after the last klevin_ entry, and continues without
   * gaps to 0x01f5. That is 203 fields over 203 consecutive entries, the longest unbroken run in
   * the class (0x1f5 - 0x12b + 1 = 501 - 299 + 1 = 203).
   */
  public static final int ksad_ad_dislike_bottom = 0x7f07012b;
  
  public static final int ksad_ad_dislike_gray = 0x7f07012c;
  
  public static final int ksad_ad_dislike_white = 0x7f07012d;
  
  public static final int ksad_ad_hand = 0x7f07012e;
  
  public static final int ksad_ad_live_end = 0x7f07012f;
  
  public static final int ksad_api_default_app_icon = 0x7f070130;
  
  public static final int ksad_arrow_left = 0x7f070131;
  
  public static final int ksad_author_icon_bg = 0x7f070132;
  
  public static final int ksad_click_wave_bg = 0x7f070133;
  
  public static final int ksad_compliance_view_bg = 0x7f070134;
  
  public static final int ksad_compliance_white_bg = 0x7f070135;
  
  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f070136;
  
  public static final int ksad_coupon_dialog_bg = 0x7f070137;
  
  public static final int ksad_default_app_icon = 0x7f070138;
  
  public static final int ksad_download_progress_mask_bg = 0x7f070139;
  
  public static final int ksad_draw_bottom_bg = 0x7f07013a;
  
  public static final int ksad_draw_card_close = 0x7f07013b;
  
  public static final int ksad_draw_card_white_bg = 0x7f07013c;
  
  public static final int ksad_draw_concert_light_bg = 0x7f07013d;
  
  /**
   * A press/unpress pair at 0x013e and 0x013f. The name with "light" and no suffix sits just
   * before them at 0x013d, so the three are adjacent but in no state order.
   */
  public static final int ksad_draw_convert_light_press = 0x7f07013e;
  
  public static final int ksad_draw_convert_light_unpress = 0x7f07013f;
  
  public static final int ksad_draw_convert_normal_bg = 0x7f070140;
  
  public static final int ksad_draw_download_progress = 0x7f070141;
  
  public static final int ksad_feed_app_download_before_bg = 0x7f070142;
  
  public static final int ksad_feed_download_progress = 0x7f070143;
  
  public static final int ksad_feed_immerse_image_bg = 0x7f070144;
  
  public static final int ksad_feed_immerse_video_bg = 0x7f070145;
  
  public static final int ksad_feed_shake_bg = 0x7f070146;
  
  public static final int ksad_feed_webview_bg = 0x7f070147;
  
  public static final int ksad_ic_arrow_right = 0x7f070148;
  
  public static final int ksad_ic_arrow_right_main_color = 0x7f070149;
  
  public static final int ksad_ic_clock = 0x7f07014a;
  
  public static final int ksad_ic_clock_grey = 0x7f07014b;
  
  public static final int ksad_ic_default_user_avatar = 0x7f07014c;
  
  public static final int ksad_ic_fire = 0x7f07014d;
  
  public static final int ksad_ic_reflux_recommend = 0x7f07014e;
  
  public static final int ksad_ic_rotate_line = 0x7f07014f;
  
  public static final int ksad_ic_rotate_phone = 0x7f070150;
  
  public static final int ksad_ic_shake_hand = 0x7f070151;
  
  public static final int ksad_ic_shake_phone = 0x7f070152;
  
  public static final int ksad_icon_auto_close = 0x7f070153;
  
  public static final int ksad_install_dialog_bg = 0x7f070154;
  
  public static final int ksad_install_tips_bg = 0x7f070155;
  
  public static final int ksad_install_tips_bottom_bg = 0x7f070156;
  
  public static final int ksad_install_tips_btn_install_bg = 0x7f070157;
  
  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f070158;
  
  public static final int ksad_install_tips_ic_close = 0x7f070159;
  
  public static final int ksad_interstitail_guide_bg = 0x7f07015a;
  
  public static final int ksad_interstitail_guide_landing_page_bg = 0x7f07015b;
  
  public static final int ksad_interstitial_actionbar_app_progress = 0x7f07015c;
  
  public static final int ksad_interstitial_btn_bg = 0x7f07015d;
  
  public static final int ksad_interstitial_btn_voice = 0x7f07015e;
  
  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f07015f;
  
  public static final int ksad_interstitial_close = 0x7f070160;
  
  public static final int ksad_interstitial_guide_button_img = 0x7f070161;
  
  public static final int ksad_interstitial_guide_button_img_vertical = 0x7f070162;
  
  public static final int ksad_interstitial_guide_h_bg = 0x7f070163;
  
  public static final int ksad_interstitial_guide_v_bg = 0x7f070164;
  
  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f070165;
  
  /**
   * Left and right slide constants are not paired by value. The arrow and slide background for the
   * left side are 0x0166/0x0167, and the right side starts only at 0x016a, after the mute and
   * playable timer entries.
   */
  public static final int ksad_interstitial_left_arrow = 0x7f070166;
  
  public static final int ksad_interstitial_left_slide_bg = 0x7f070167;
  
  public static final int ksad_interstitial_mute = 0x7f070168;
  
  public static final int ksad_interstitial_playable_timer_bg = 0x7f070169;
  
  public static final int ksad_interstitial_right_arrow = 0x7f07016a;
  
  public static final int ksad_interstitial_right_slide_bg = 0x7f07016b;
  
  public static final int ksad_interstitial_toast_bg = 0x7f07016c;
  
  public static final int ksad_interstitial_toast_logo = 0x7f07016d;
  
  public static final int ksad_interstitial_unmute = 0x7f07016e;
  
  public static final int ksad_interstitial_video_play = 0x7f07016f;
  
  public static final int ksad_jinniu_light_sweep = 0x7f070170;
  
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f070171;
  
  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f070172;
  
  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f070173;
  
  public static final int ksad_live_icon_corner_badge_bg = 0x7f070174;
  
  public static final int ksad_live_top_back = 0x7f070175;
  
  public static final int ksad_logo_bg_big_radius = 0x7f070176;
  
  public static final int ksad_logo_gray = 0x7f070177;
  
  public static final int ksad_logo_white = 0x7f070178;
  
  public static final int ksad_main_color_card_bg = 0x7f070179;
  
  public static final int ksad_message_toast_2_bg = 0x7f07017a;
  
  public static final int ksad_message_toast_bg = 0x7f07017b;
  
  public static final int ksad_native_video_duration_bg = 0x7f07017c;
  
  /**
   * The two navigation selectors (0x017d, 0x017e) come before the four plain and pressed images
   * they presumably select between (0x017f to 0x0182). Each plain image is followed by its
   * _pressed form.
   */
  public static final int ksad_navi_back_selector = 0x7f07017d;
  
  public static final int ksad_navi_close_selector = 0x7f07017e;
  
  public static final int ksad_navigation_back = 0x7f07017f;
  
  public static final int ksad_navigation_back_pressed = 0x7f070180;
  
  public static final int ksad_navigation_close = 0x7f070181;
  
  public static final int ksad_navigation_close_pressed = 0x7f070182;
  
  public static final int ksad_notification_control_btn_bg_checked = 0x7f070183;
  
  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f070184;
  
  public static final int ksad_notification_default_icon = 0x7f070185;
  
  public static final int ksad_notification_install_bg = 0x7f070186;
  
  public static final int ksad_notification_progress = 0x7f070187;
  
  public static final int ksad_notification_small_icon = 0x7f070188;
  
  public static final int ksad_page_close = 0x7f070189;
  
  public static final int ksad_photo_video_play_icon_2 = 0x7f07018a;
  
  public static final int ksad_play_again_dialog_img = 0x7f07018b;
  
  public static final int ksad_play_again_dialog_img_bg = 0x7f07018c;
  
  public static final int ksad_playable_pre_tips_bg = 0x7f07018d;
  
  public static final int ksad_reward_apk_stars_divider = 0x7f07018e;
  
  public static final int ksad_reward_apk_tags_divider = 0x7f07018f;
  
  public static final int ksad_reward_call_bg = 0x7f070190;
  
  public static final int ksad_reward_card_bg = 0x7f070191;
  
  public static final int ksad_reward_card_close = 0x7f070192;
  
  public static final int ksad_reward_card_tag_bg = 0x7f070193;
  
  public static final int ksad_reward_card_tag_white_bg = 0x7f070194;
  
  public static final int ksad_reward_deep_task_icon_bg = 0x7f070195;
  
  public static final int ksad_reward_deep_task_view_bg = 0x7f070196;
  
  public static final int ksad_reward_follow_add = 0x7f070197;
  
  public static final int ksad_reward_follow_arrow_down = 0x7f070198;
  
  public static final int ksad_reward_gift = 0x7f070199;
  
  public static final int ksad_reward_install_btn_bg = 0x7f07019a;
  
  public static final int ksad_reward_jinniu_close = 0x7f07019b;
  
  public static final int ksad_reward_live_action_bottom_bg = 0x7f07019c;
  
  public static final int ksad_reward_live_app_download_bg = 0x7f07019d;
  
  public static final int ksad_reward_live_download_progress = 0x7f07019e;
  
  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f07019f;
  
  public static final int ksad_reward_live_end_bottom_bg = 0x7f0701a0;
  
  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f0701a1;
  
  public static final int ksad_reward_open_land_page_time_bg = 0x7f0701a2;
  
  public static final int ksad_reward_order_card_coupon_divider = 0x7f0701a3;
  
  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f0701a4;
  
  public static final int ksad_reward_origrin_live_button_bg = 0x7f0701a5;
  
  public static final int ksad_reward_preload = 0x7f0701a6;
  
  public static final int ksad_reward_preview_skip_div = 0x7f0701a7;
  
  public static final int ksad_reward_preview_skip_image = 0x7f0701a8;
  
  public static final int ksad_reward_red_right_arrow = 0x7f0701a9;
  
  public static final int ksad_reward_reflux_recommand = 0x7f0701aa;
  
  public static final int ksad_reward_reflux_title_close = 0x7f0701ab;
  
  public static final int ksad_reward_step_big_icon_forground = 0x7f0701ac;
  
  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f0701ad;
  
  public static final int ksad_reward_step_icon_checked = 0x7f0701ae;
  
  public static final int ksad_reward_task_dialog_bg = 0x7f0701af;
  
  public static final int ksad_sdk_logo = 0x7f0701b0;
  
  public static final int ksad_seekbar_btn_slider = 0x7f0701b1;
  
  public static final int ksad_seekbar_btn_slider_gray = 0x7f0701b2;
  
  public static final int ksad_shake_center_bg = 0x7f0701b3;
  
  public static final int ksad_shake_layout_bg = 0x7f0701b4;
  
  public static final int ksad_shake_tips_bg = 0x7f0701b5;
  
  public static final int ksad_shake_tips_icon_bg = 0x7f0701b6;
  
  public static final int ksad_skip_view_bg = 0x7f0701b7;
  
  public static final int ksad_splash_actionbar_bg = 0x7f0701b8;
  
  public static final int ksad_splash_bg_slide = 0x7f0701b9;
  
  public static final int ksad_splash_endcard_btn_bg = 0x7f0701ba;
  
  public static final int ksad_splash_endcard_close = 0x7f0701bb;
  
  public static final int ksad_splash_endcard_close_bg = 0x7f0701bc;
  
  public static final int ksad_splash_endcard_giftbox = 0x7f0701bd;
  
  public static final int ksad_splash_endcard_title = 0x7f0701be;
  
  public static final int ksad_splash_float_white_bg = 0x7f0701bf;
  
  /**
   * The splash hand set fills 0x01c0 to 0x01c4: the unsuffixed name first, then the lb, lt, rb and
   * rt variants, one entry each.
   */
  public static final int ksad_splash_hand = 0x7f0701c0;
  
  public static final int ksad_splash_hand_lb = 0x7f0701c1;
  
  public static final int ksad_splash_hand_lt = 0x7f0701c2;
  
  public static final int ksad_splash_hand_rb = 0x7f0701c3;
  
  public static final int ksad_splash_hand_rt = 0x7f0701c4;
  
  public static final int ksad_splash_logo = 0x7f0701c5;
  
  public static final int ksad_splash_logo_bg = 0x7f0701c6;
  
  /**
   * The mute and unmute images each take two adjacent entries with _pressed second (0x01c7/0x01c8
   * and 0x01cb/0x01cc). The side background and sound selector entries lie between them, so mute
   * and unmute are not neighbours.
   */
  public static final int ksad_splash_mute = 0x7f0701c7;
  
  public static final int ksad_splash_mute_pressed = 0x7f0701c8;
  
  public static final int ksad_splash_side_bg = 0x7f0701c9;
  
  public static final int ksad_splash_sound_selector = 0x7f0701ca;
  
  public static final int ksad_splash_unmute = 0x7f0701cb;
  
  public static final int ksad_splash_unmute_pressed = 0x7f0701cc;
  
  public static final int ksad_splash_vplus_close = 0x7f0701cd;
  
  public static final int ksad_split_mini_video_close_btn = 0x7f0701ce;
  
  /**
   * Three star states: checked 0x01cf, half 0x01d0, unchecked 0x01d1. Value order matches a
   * full-to-empty sequence only among these three fields.
   */
  public static final int ksad_star_checked = 0x7f0701cf;
  
  public static final int ksad_star_half = 0x7f0701d0;
  
  public static final int ksad_star_unchecked = 0x7f0701d1;
  
  public static final int ksad_tips_card_bg = 0x7f0701d2;
  
  public static final int ksad_toast_corner_bg = 0x7f0701d3;
  
  public static final int ksad_toast_text = 0x7f0701d4;
  
  public static final int ksad_video_actionbar_app_progress = 0x7f0701d5;
  
  public static final int ksad_video_actionbar_cover_bg = 0x7f0701d6;
  
  public static final int ksad_video_actionbar_cover_normal = 0x7f0701d7;
  
  public static final int ksad_video_actionbar_cover_pressed = 0x7f0701d8;
  
  public static final int ksad_video_actionbar_h5_bg = 0x7f0701d9;
  
  /**
   * Here the numeric suffixes do rise with the IDs: 12, 16 and 20 map to 0x01da, 0x01db and
   * 0x01dc. Contrast age_tips_ above, where 12, 16, 8 also rise in ID, so the suffix alone never
   * predicts the ID.
   */
  public static final int ksad_video_app_12_bg = 0x7f0701da;
  
  public static final int ksad_video_app_16_bg = 0x7f0701db;
  
  public static final int ksad_video_app_20_bg = 0x7f0701dc;
  
  public static final int ksad_video_btn_bg = 0x7f0701dd;
  
  public static final int ksad_video_closedialog_bg = 0x7f0701de;
  
  public static final int ksad_video_install_bg = 0x7f0701df;
  
  public static final int ksad_video_play_165 = 0x7f0701e0;
  
  public static final int ksad_video_play_176 = 0x7f0701e1;
  
  public static final int ksad_video_player_back_btn = 0x7f0701e2;
  
  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f0701e3;
  
  public static final int ksad_video_player_fullscreen_btn = 0x7f0701e4;
  
  public static final int ksad_video_player_pause_btn = 0x7f0701e5;
  
  public static final int ksad_video_player_pause_center = 0x7f0701e6;
  
  public static final int ksad_video_player_play_btn = 0x7f0701e7;
  
  public static final int ksad_video_progress = 0x7f0701e8;
  
  public static final int ksad_video_progress_normal = 0x7f0701e9;
  
  public static final int ksad_video_reward_deep_task_icon = 0x7f0701ea;
  
  public static final int ksad_video_reward_icon = 0x7f0701eb;
  
  public static final int ksad_video_skip_icon = 0x7f0701ec;
  
  /**
   * The close and open sound images take 0x01ed and 0x01ee, and the selector that follows them
   * takes 0x01ef, the reverse of the splash group, where the selector sat between the images.
   */
  public static final int ksad_video_sound_close = 0x7f0701ed;
  
  public static final int ksad_video_sound_open = 0x7f0701ee;
  
  public static final int ksad_video_sound_selector = 0x7f0701ef;
  
  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f0701f0;
  
  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f0701f1;
  
  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f0701f2;
  
  public static final int ksad_web_reward_task_img = 0x7f0701f3;
  
  public static final int ksad_web_reward_task_text_bg = 0x7f0701f4;
  
  /**
   * Last ksad_ entry, 0x01f5. The next field is at 0x0219, so the 35 entries from 0x01f6 to 0x0218
   * carry no name here.
   */
  public static final int ksad_web_tip_bar_close_button = 0x7f0701f5;
  
  /**
   * Seven material_ic_ fields on consecutive entries 0x0219 to 0x021f. The mbridge_ run follows
   * directly at 0x0220.
   */
  public static final int material_ic_calendar_black_24dp = 0x7f070219;
  
  public static final int material_ic_clear_black_24dp = 0x7f07021a;
  
  public static final int material_ic_edit_black_24dp = 0x7f07021b;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07021c;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07021d;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07021e;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07021f;
  
  /**
   * The mbridge_ run spans 0x0220 to 0x02c1 with no gaps: 162 fields over 162 consecutive entries
   * (0x2c1 - 0x220 + 1 = 705 - 544 + 1 = 162).
   */
  public static final int mbridge_banner_close = 0x7f070220;
  
  public static final int mbridge_bottom_media_control = 0x7f070221;
  
  public static final int mbridge_cm_alertview_bg = 0x7f070222;
  
  /**
   * The alertview button backgrounds come in triples: the bare name, then _nor, then _pressed.
   * Cancel takes 0x0223 to 0x0225 and confirm takes 0x0226 to 0x0228.
   */
  public static final int mbridge_cm_alertview_cancel_bg = 0x7f070223;
  
  public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f070224;
  
  public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f070225;
  
  public static final int mbridge_cm_alertview_confirm_bg = 0x7f070226;
  
  public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f070227;
  
  public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f070228;
  
  /**
   * The backward navigation image has four forms: bare 0x0229, _disabled 0x022a, _nor 0x022b,
   * _selected 0x022c. The forward set below repeats the same four-step layout at 0x0239 to 0x023c,
   * sixteen entries later.
   */
  public static final int mbridge_cm_backward = 0x7f070229;
  
  public static final int mbridge_cm_backward_disabled = 0x7f07022a;
  
  public static final int mbridge_cm_backward_nor = 0x7f07022b;
  
  public static final int mbridge_cm_backward_selected = 0x7f07022c;
  
  public static final int mbridge_cm_btn_shake = 0x7f07022d;
  
  public static final int mbridge_cm_circle_50black = 0x7f07022e;
  
  public static final int mbridge_cm_end_animation = 0x7f07022f;
  
  /**
   * Exits and refresh follow a three-form layout without a disabled state: bare, _nor, _selected.
   * Exits uses 0x0230 to 0x0232 and refresh uses 0x0242 to 0x0244.
   */
  public static final int mbridge_cm_exits = 0x7f070230;
  
  public static final int mbridge_cm_exits_nor = 0x7f070231;
  
  public static final int mbridge_cm_exits_selected = 0x7f070232;
  
  public static final int mbridge_cm_feedback_btn_bg = 0x7f070233;
  
  public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f070234;
  
  public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f070235;
  
  public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f070236;
  
  public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f070237;
  
  public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f070238;
  
  public static final int mbridge_cm_forward = 0x7f070239;
  
  public static final int mbridge_cm_forward_disabled = 0x7f07023a;
  
  public static final int mbridge_cm_forward_nor = 0x7f07023b;
  
  public static final int mbridge_cm_forward_selected = 0x7f07023c;
  
  public static final int mbridge_cm_head = 0x7f07023d;
  
  public static final int mbridge_cm_highlight = 0x7f07023e;
  
  public static final int mbridge_cm_progress = 0x7f07023f;
  
  public static final int mbridge_cm_progress_drawable = 0x7f070240;
  
  public static final int mbridge_cm_progress_icon = 0x7f070241;
  
  public static final int mbridge_cm_refresh = 0x7f070242;
  
  public static final int mbridge_cm_refresh_nor = 0x7f070243;
  
  public static final int mbridge_cm_refresh_selected = 0x7f070244;
  
  public static final int mbridge_cm_tail = 0x7f070245;
  
  public static final int mbridge_cpb_background = 0x7f070246;
  
  public static final int mbridge_demo_star_nor = 0x7f070247;
  
  public static final int mbridge_demo_star_sel = 0x7f070248;
  
  public static final int mbridge_download_message_dialog_button_shape = 0x7f070249;
  
  public static final int mbridge_download_message_dialog_close = 0x7f07024a;
  
  public static final int mbridge_download_message_dialog_expand = 0x7f07024b;
  
  public static final int mbridge_download_message_dialog_hide = 0x7f07024c;
  
  public static final int mbridge_download_message_dialog_line_shape = 0x7f07024d;
  
  public static final int mbridge_download_message_dialog_star_sel = 0x7f07024e;
  
  public static final int mbridge_download_message_dilaog_star_nor = 0x7f07024f;
  
  public static final int mbridge_download_notice_content_icon_download = 0x7f070250;
  
  public static final int mbridge_download_progress_drawable = 0x7f070251;
  
  public static final int mbridge_downlod_diaolog_background = 0x7f070252;
  
  public static final int mbridge_finger_media_control = 0x7f070253;
  
  public static final int mbridge_ic_action_accept = 0x7f070254;
  
  public static final int mbridge_ic_action_cancel = 0x7f070255;
  
  public static final int mbridge_icon_click_circle = 0x7f070256;
  
  public static final int mbridge_icon_click_hand = 0x7f070257;
  
  public static final int mbridge_icon_play_bg = 0x7f070258;
  
  public static final int mbridge_interstitial_close = 0x7f070259;
  
  public static final int mbridge_interstitial_over = 0x7f07025a;
  
  public static final int mbridge_native_advanced_close_icon = 0x7f07025b;
  
  public static final int mbridge_native_bg_loading_camera = 0x7f07025c;
  
  public static final int mbridge_nativex_close = 0x7f07025d;
  
  /**
   * Each orientation has a _nor/_pre pair, with land at 0x025e/0x025f before por at 0x0260/0x0261.
   */
  public static final int mbridge_nativex_cta_land_nor = 0x7f07025e;
  
  public static final int mbridge_nativex_cta_land_pre = 0x7f07025f;
  
  public static final int mbridge_nativex_cta_por_nor = 0x7f070260;
  
  public static final int mbridge_nativex_cta_por_pre = 0x7f070261;
  
  public static final int mbridge_nativex_full_land_close = 0x7f070262;
  
  public static final int mbridge_nativex_full_protial_close = 0x7f070263;
  
  public static final int mbridge_nativex_fullview_background = 0x7f070264;
  
  public static final int mbridge_nativex_pause = 0x7f070265;
  
  public static final int mbridge_nativex_play = 0x7f070266;
  
  public static final int mbridge_nativex_play_bg = 0x7f070267;
  
  public static final int mbridge_nativex_play_progress = 0x7f070268;
  
  /**
   * The eight numbered sound fields occupy consecutive entries. sound1 is 0x0269 and soundN is
   * 0x0269 + (N - 1), so sound8 is 0x0270. That arithmetic holds only for the values as written
   * here; the class itself does not enforce it.
   */
  public static final int mbridge_nativex_sound1 = 0x7f070269;
  
  public static final int mbridge_nativex_sound2 = 0x7f07026a;
  
  public static final int mbridge_nativex_sound3 = 0x7f07026b;
  
  public static final int mbridge_nativex_sound4 = 0x7f07026c;
  
  public static final int mbridge_nativex_sound5 = 0x7f07026d;
  
  public static final int mbridge_nativex_sound6 = 0x7f07026e;
  
  public static final int mbridge_nativex_sound7 = 0x7f07026f;
  
  public static final int mbridge_nativex_sound8 = 0x7f070270;
  
  public static final int mbridge_nativex_sound_animation = 0x7f070271;
  
  public static final int mbridge_nativex_sound_bg = 0x7f070272;
  
  public static final int mbridge_nativex_sound_close = 0x7f070273;
  
  public static final int mbridge_nativex_sound_open = 0x7f070274;
  
  public static final int mbridge_order_layout_list_bg = 0x7f070275;
  
  public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f070276;
  
  public static final int mbridge_reward_close = 0x7f070277;
  
  public static final int mbridge_reward_close_ec = 0x7f070278;
  
  public static final int mbridge_reward_end_close_shape_oval = 0x7f070279;
  
  public static final int mbridge_reward_end_land_shape = 0x7f07027a;
  
  public static final int mbridge_reward_end_pager_logo = 0x7f07027b;
  
  public static final int mbridge_reward_end_shape_oval = 0x7f07027c;
  
  public static final int mbridge_reward_flag_cn = 0x7f07027d;
  
  public static final int mbridge_reward_flag_en = 0x7f07027e;
  
  public static final int mbridge_reward_more_offer_default_bg = 0x7f07027f;
  
  public static final int mbridge_reward_notice = 0x7f070280;
  
  public static final int mbridge_reward_popview_close = 0x7f070281;
  
  public static final int mbridge_reward_shape_choice = 0x7f070282;
  
  public static final int mbridge_reward_shape_choice_rl = 0x7f070283;
  
  public static final int mbridge_reward_shape_end_pager = 0x7f070284;
  
  public static final int mbridge_reward_shape_mf_selector = 0x7f070285;
  
  public static final int mbridge_reward_shape_mof_like_normal = 0x7f070286;
  
  public static final int mbridge_reward_shape_mof_like_pressed = 0x7f070287;
  
  public static final int mbridge_reward_shape_order = 0x7f070288;
  
  public static final int mbridge_reward_shape_order_history = 0x7f070289;
  
  public static final int mbridge_reward_shape_progress = 0x7f07028a;
  
  public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f07028b;
  
  public static final int mbridge_reward_sound_close = 0x7f07028c;
  
  public static final int mbridge_reward_sound_open = 0x7f07028d;
  
  /**
   * The two-title images pair _land then _por on adjacent entries, with land always on the even
   * entry: arabia 0x028e/0x028f, en 0x0290/0x0291, and on through russian at 0x029a/0x029b.
   */
  public static final int mbridge_reward_two_title_arabia_land = 0x7f07028e;
  
  public static final int mbridge_reward_two_title_arabia_por = 0x7f07028f;
  
  public static final int mbridge_reward_two_title_en_land = 0x7f070290;
  
  public static final int mbridge_reward_two_title_en_por = 0x7f070291;
  
  public static final int mbridge_reward_two_title_france_land = 0x7f070292;
  
  public static final int mbridge_reward_two_title_france_por = 0x7f070293;
  
  public static final int mbridge_reward_two_title_germany_land = 0x7f070294;
  
  public static final int mbridge_reward_two_title_germany_por = 0x7f070295;
  
  public static final int mbridge_reward_two_title_japan_land = 0x7f070296;
  
  public static final int mbridge_reward_two_title_japan_por = 0x7f070297;
  
  public static final int mbridge_reward_two_title_korea_land = 0x7f070298;
  
  public static final int mbridge_reward_two_title_korea_por = 0x7f070299;
  
  public static final int mbridge_reward_two_title_russian_land = 0x7f07029a;
  
  public static final int mbridge_reward_two_title_russian_por = 0x7f07029b;
  
  /**
   * The zh and zh_trad names have no land/por split and take single entries, 0x029c and 0x029d.
   */
  public static final int mbridge_reward_two_title_zh = 0x7f07029c;
  
  public static final int mbridge_reward_two_title_zh_trad = 0x7f07029d;
  
  public static final int mbridge_reward_user = 0x7f07029e;
  
  public static final int mbridge_reward_vast_end_close = 0x7f07029f;
  
  public static final int mbridge_reward_vast_end_ok = 0x7f0702a0;
  
  public static final int mbridge_reward_video_icon = 0x7f0702a1;
  
  public static final int mbridge_reward_video_progress_bg = 0x7f0702a2;
  
  public static final int mbridge_reward_video_progressbar_bg = 0x7f0702a3;
  
  public static final int mbridge_reward_video_time_count_num_bg = 0x7f0702a4;
  
  public static final int mbridge_shape_btn = 0x7f0702a5;
  
  public static final int mbridge_shape_corners_bg = 0x7f0702a6;
  
  public static final int mbridge_shape_line = 0x7f0702a7;
  
  public static final int mbridge_shape_splash_circle_14 = 0x7f0702a8;
  
  public static final int mbridge_shape_splash_corners_14 = 0x7f0702a9;
  
  public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7f0702aa;
  
  public static final int mbridge_slide_hand = 0x7f0702ab;
  
  public static final int mbridge_slide_rightarrow = 0x7f0702ac;
  
  public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7f0702ad;
  
  public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7f0702ae;
  
  public static final int mbridge_splash_adchoice = 0x7f0702af;
  
  public static final int mbridge_splash_btn_arrow_right = 0x7f0702b0;
  
  public static final int mbridge_splash_btn_circle = 0x7f0702b1;
  
  public static final int mbridge_splash_btn_finger = 0x7f0702b2;
  
  public static final int mbridge_splash_btn_go = 0x7f0702b3;
  
  public static final int mbridge_splash_btn_light = 0x7f0702b4;
  
  public static final int mbridge_splash_button_bg_gray = 0x7f0702b5;
  
  public static final int mbridge_splash_button_bg_gray_55 = 0x7f0702b6;
  
  public static final int mbridge_splash_button_bg_green = 0x7f0702b7;
  
  public static final int mbridge_splash_close_bg = 0x7f0702b8;
  
  public static final int mbridge_splash_m_circle = 0x7f0702b9;
  
  public static final int mbridge_splash_notice = 0x7f0702ba;
  
  public static final int mbridge_splash_pop_ad = 0x7f0702bb;
  
  public static final int mbridge_splash_pop_ad_en = 0x7f0702bc;
  
  public static final int mbridge_splash_popview_close = 0x7f0702bd;
  
  public static final int mbridge_splash_popview_default = 0x7f0702be;
  
  /**
   * Last mbridge_ entry at 0x02c1. The mtrl_ group follows at 0x02c2 without a gap.
   */
  public static final int mbridge_video_common_full_star = 0x7f0702bf;
  
  public static final int mbridge_video_common_full_while_star = 0x7f0702c0;
  
  public static final int mbridge_video_common_half_star = 0x7f0702c1;
  
  public static final int mtrl_dialog_background = 0x7f0702c2;
  
  public static final int mtrl_dropdown_arrow = 0x7f0702c3;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0702c4;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0702c5;
  
  public static final int mtrl_ic_cancel = 0x7f0702c6;
  
  public static final int mtrl_ic_error = 0x7f0702c7;
  
  /**
   * The default popup-menu background is 0x02c8 and its _dark form follows at 0x02c9.
   */
  public static final int mtrl_popupmenu_background = 0x7f0702c8;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0702c9;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0702ca;
  
  /**
   * Eleven nath_ads_ fields on consecutive entries 0x02cb to 0x02d5, directly after the last mtrl_
   * entry at 0x02ca.
   */
  public static final int nath_ads_advertise_text_bg = 0x7f0702cb;
  
  public static final int nath_ads_bottom_text_bg = 0x7f0702cc;
  
  public static final int nath_ads_circle_bg = 0x7f0702cd;
  
  public static final int nath_ads_close_titlebar = 0x7f0702ce;
  
  public static final int nath_ads_feedback_dialog_bg = 0x7f0702cf;
  
  public static final int nath_ads_feedback_text_bg = 0x7f0702d0;
  
  public static final int nath_ads_leftback_title = 0x7f0702d1;
  
  public static final int nath_ads_splash_text_bg = 0x7f0702d2;
  
  public static final int nath_ads_timer_bg = 0x7f0702d3;
  
  public static final int nath_ads_toast_text_bg = 0x7f0702d4;
  
  public static final int nath_ads_volume_bg = 0x7f0702d5;
  
  public static final int nav_back = 0x7f0702d6;
  
  public static final int navigation_empty_icon = 0x7f0702d7;
  
  /**
   * Entries 0x02d8 and 0x02d9 are skipped before this group. The notification_ fields then run
   * 0x02da to 0x02e4, with each background's _pressed form one entry after its _normal form
   * (0x02dd/0x02de and 0x02df/0x02e0).
   */
  public static final int notification_action_background = 0x7f0702da;
  
  public static final int notification_bg = 0x7f0702db;
  
  public static final int notification_bg_low = 0x7f0702dc;
  
  public static final int notification_bg_low_normal = 0x7f0702dd;
  
  public static final int notification_bg_low_pressed = 0x7f0702de;
  
  public static final int notification_bg_normal = 0x7f0702df;
  
  public static final int notification_bg_normal_pressed = 0x7f0702e0;
  
  public static final int notification_icon_background = 0x7f0702e1;
  
  public static final int notification_template_icon_bg = 0x7f0702e2;
  
  public static final int notification_template_icon_low_bg = 0x7f0702e3;
  
  public static final int notification_tile_bg = 0x7f0702e4;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0702e5;
  
  public static final int permission_icon_vert = 0x7f0702e6;
  
  /**
   * In the privacy_ group each false/true pair puts false first: checkbox 0x02e7/0x02e8 and dialog
   * button background 0x02ea/0x02eb.
   */
  public static final int privacy_checkbox_false = 0x7f0702e7;
  
  public static final int privacy_checkbox_true = 0x7f0702e8;
  
  public static final int privacy_dialog_bg = 0x7f0702e9;
  
  public static final int privacy_dialog_btn_bg_false = 0x7f0702ea;
  
  public static final int privacy_dialog_btn_bg_true = 0x7f0702eb;
  
  public static final int privacy_dialog_icon_bg = 0x7f0702ec;
  
  public static final int privacy_icon = 0x7f0702ed;
  
  public static final int red_envelope = 0x7f0702ee;
  
  public static final int reward_ad_tips_bg = 0x7f0702ef;
  
  public static final int scroll_bar_bg = 0x7f0702f0;
  
  /**
   * After scroll_bar_bg at 0x02f0, entries 0x02f1 and 0x02f2 are unnamed. The sig_ run then fills
   * 0x02f3 to 0x0303.
   */
  public static final int sig_cta_bg = 0x7f0702f3;
  
  public static final int sig_dislike_layout_background = 0x7f0702f4;
  
  public static final int sig_dislike_suggest_ev = 0x7f0702f5;
  
  public static final int sig_image_shake = 0x7f0702f6;
  
  public static final int sig_image_video_back_left = 0x7f0702f7;
  
  public static final int sig_image_video_back_left_black = 0x7f0702f8;
  
  public static final int sig_image_video_back_right = 0x7f0702f9;
  
  public static final int sig_image_video_background_block = 0x7f0702fa;
  
  public static final int sig_image_video_background_white = 0x7f0702fb;
  
  public static final int sig_image_video_fullscreen = 0x7f0702fc;
  
  /**
   * Mute (0x02fd) and unmute (0x0301) are four entries apart, with the play, replay and small
   * images between them. Adjacency of related names cannot be assumed inside this group.
   */
  public static final int sig_image_video_mute = 0x7f0702fd;
  
  public static final int sig_image_video_play = 0x7f0702fe;
  
  public static final int sig_image_video_replay = 0x7f0702ff;
  
  public static final int sig_image_video_small = 0x7f070300;
  
  public static final int sig_image_video_unmute = 0x7f070301;
  
  public static final int sig_shake_layout_background = 0x7f070302;
  
  public static final int sig_video_bottom_progress = 0x7f070303;
  
  /**
   * The tornerel_ads_ group runs 0x0308 to 0x030e after four unnamed entries, 0x0304 to 0x0307.
   * Its _no/_yes pair puts _no first at 0x030a.
   */
  public static final int tornerel_ads_native_button_bg = 0x7f070308;
  
  public static final int tornerel_ads_nativead_card_bg = 0x7f070309;
  
  public static final int tornerel_ads_nativead_full_5_button_bg_no = 0x7f07030a;
  
  public static final int tornerel_ads_nativead_full_5_button_bg_yes = 0x7f07030b;
  
  public static final int tornerel_ads_ratingbar_progress = 0x7f07030c;
  
  public static final int tornerel_ads_splash_skip_view_bg = 0x7f07030d;
  
  public static final int tornerel_ads_volume_bg = 0x7f07030e;
  
  /**
   * Entry 0x030f. Its name would sort before tornerel_ by letters, yet its value is higher, so the
   * IDs here do not follow name order and must never be derived from it.
   */
  public static final int test_custom_background = 0x7f07030f;
  
  public static final int tooltip_frame_dark = 0x7f070310;
  
  public static final int tooltip_frame_light = 0x7f070311;
  
  /**
   * The tt_appdownloader_ fields take 0x0312 to 0x0318. The horizontal progress bar has three
   * forms on consecutive entries: plain, _new and _night.
   */
  public static final int tt_appdownloader_action_bg = 0x7f070312;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f070313;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070314;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f070315;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f070316;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f070317;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f070318;
  
  /**
   * Eleven ttdownloader_ fields fill 0x0319 to 0x0323 with no gap after the tt_appdownloader_
   * group.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f070319;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f07031a;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f07031b;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f07031c;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f07031d;
  
  public static final int ttdownloader_bg_transparent = 0x7f07031e;
  
  public static final int ttdownloader_bg_white_corner = 0x7f07031f;
  
  public static final int ttdownloader_dash_line = 0x7f070320;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f070321;
  
  public static final int ttdownloader_icon_download = 0x7f070322;
  
  public static final int ttdownloader_icon_yes = 0x7f070323;
  
  /**
   * The widest gap in the class comes before this field. After 0x0323 the next named entry is
   * 0x0403, so 223 entries (0x0324 to 0x0402) have no constant here: 0x402 - 0x324 + 1 = 1026 -
   * 804 + 1 = 223.
   */
  public static final int udesk_001 = 0x7f070403;
  
  public static final int udesk_anim_progress = 0x7f070404;
  
  public static final int udesk_audio_tip = 0x7f070405;
  
  public static final int udesk_bg_commodity_link = 0x7f070406;
  
  public static final int udesk_bg_selected_frame_photos = 0x7f070407;
  
  public static final int udesk_bg_struct_new = 0x7f070408;
  
  public static final int udesk_camer_normal1 = 0x7f070409;
  
  public static final int udesk_cancle = 0x7f07040a;
  
  public static final int udesk_cancle_audio = 0x7f07040b;
  
  public static final int udesk_chat_add = 0x7f07040c;
  
  public static final int udesk_chat_add_close = 0x7f07040d;
  
  public static final int udesk_chat_edit_bg = 0x7f07040e;
  
  public static final int udesk_chat_emoj = 0x7f07040f;
  
  public static final int udesk_chat_emoj_keyboard = 0x7f070410;
  
  public static final int udesk_chat_record_button_recording = 0x7f070411;
  
  public static final int udesk_chat_voice = 0x7f070412;
  
  public static final int udesk_chat_voice_keyboard = 0x7f070413;
  
  public static final int udesk_checkbox_selector = 0x7f070414;
  
  public static final int udesk_checkphoto_bg_select_false = 0x7f070415;
  
  public static final int udesk_checkphoto_bg_select_true = 0x7f070416;
  
  public static final int udesk_close = 0x7f070417;
  
  public static final int udesk_customer_default_avatar = 0x7f070418;
  
  public static final int udesk_defalut_image_loading = 0x7f070419;
  
  public static final int udesk_defualt_failure = 0x7f07041a;
  
  public static final int udesk_dlg_select_singlechoice_check_mark_light = 0x7f07041b;
  
  public static final int udesk_dot = 0x7f07041c;
  
  public static final int udesk_event_bg = 0x7f07041d;
  
  public static final int udesk_expand = 0x7f07041e;
  
  public static final int udesk_express_noraml_bg = 0x7f07041f;
  
  public static final int udesk_express_pressed_bg = 0x7f070420;
  
  public static final int udesk_file_icon = 0x7f070421;
  
  public static final int udesk_fold = 0x7f070422;
  
  public static final int udesk_helper_shape_bg = 0x7f070423;
  
  public static final int udesk_helpersearch_editext = 0x7f070424;
  
  public static final int udesk_ic_arrow = 0x7f070425;
  
  public static final int udesk_ic_emoji_del = 0x7f070426;
  
  public static final int udesk_ic_placeholder = 0x7f070427;
  
  public static final int udesk_ic_search = 0x7f070428;
  
  public static final int udesk_im_default_agent_avatar = 0x7f070429;
  
  public static final int udesk_im_default_user_avatar = 0x7f07042a;
  
  public static final int udesk_im_item_bg_left = 0x7f07042b;
  
  public static final int udesk_im_item_bg_right = 0x7f07042c;
  
  /**
   * The left and right record images are laid out symmetrically. Left has _default 0x042d with
   * play1/play2 at 0x042e/0x042f, and right has _default 0x0432 with play1/play2 at 0x0433/0x0434.
   * The two play_left/play_right entries sit between them.
   */
  public static final int udesk_im_record_left_default = 0x7f07042d;
  
  public static final int udesk_im_record_left_play1 = 0x7f07042e;
  
  public static final int udesk_im_record_left_play2 = 0x7f07042f;
  
  public static final int udesk_im_record_play_left = 0x7f070430;
  
  public static final int udesk_im_record_play_right = 0x7f070431;
  
  public static final int udesk_im_record_right_default = 0x7f070432;
  
  public static final int udesk_im_record_right_play1 = 0x7f070433;
  
  public static final int udesk_im_record_right_play2 = 0x7f070434;
  
  public static final int udesk_im_retry = 0x7f070435;
  
  /**
   * The text bubble images have four forms per side in the order default, down, mid, up: left at
   * 0x0436 to 0x0439 and right at 0x043a to 0x043d. The right form of each state is the left one
   * plus four.
   */
  public static final int udesk_im_txt_left_default = 0x7f070436;
  
  public static final int udesk_im_txt_left_down = 0x7f070437;
  
  public static final int udesk_im_txt_left_mid = 0x7f070438;
  
  public static final int udesk_im_txt_left_up = 0x7f070439;
  
  public static final int udesk_im_txt_right_default = 0x7f07043a;
  
  public static final int udesk_im_txt_right_down = 0x7f07043b;
  
  public static final int udesk_im_txt_right_mid = 0x7f07043c;
  
  public static final int udesk_im_txt_right_up = 0x7f07043d;
  
  public static final int udesk_image_normal1 = 0x7f07043e;
  
  public static final int udesk_image_placeholder = 0x7f07043f;
  
  public static final int udesk_img_txt_bg = 0x7f070440;
  
  public static final int udesk_imgroup_bg_selector = 0x7f070441;
  
  public static final int udesk_location_normal = 0x7f070442;
  
  public static final int udesk_navigation_bg = 0x7f070443;
  
  public static final int udesk_offline_status = 0x7f070444;
  
  public static final int udesk_ok_bg = 0x7f070445;
  
  public static final int udesk_online_status = 0x7f070446;
  
  public static final int udesk_orgin_pressed = 0x7f070447;
  
  public static final int udesk_origin_normal = 0x7f070448;
  
  public static final int udesk_page_selected = 0x7f070449;
  
  public static final int udesk_page_unselected = 0x7f07044a;
  
  public static final int udesk_photo_time_bg = 0x7f07044b;
  
  public static final int udesk_pop_background = 0x7f07044c;
  
  public static final int udesk_popvodieo_bg = 0x7f07044d;
  
  public static final int udesk_progress_drawable = 0x7f07044e;
  
  public static final int udesk_progressbar = 0x7f07044f;
  
  /**
   * The corners images go bare, left, left_false, right, right_false on 0x0450 to 0x0454. The
   * _false form of each side follows its plain form by one entry.
   */
  public static final int udesk_puw_bg_corners = 0x7f070450;
  
  public static final int udesk_puw_bg_left_corners = 0x7f070451;
  
  public static final int udesk_puw_bg_left_false_corners = 0x7f070452;
  
  public static final int udesk_puw_bg_right_corners = 0x7f070453;
  
  public static final int udesk_puw_bg_right_false_corners = 0x7f070454;
  
  public static final int udesk_puw_bt_selecter_left = 0x7f070455;
  
  public static final int udesk_puw_bt_selecter_right = 0x7f070456;
  
  public static final int udesk_queue_status = 0x7f070457;
  
  public static final int udesk_radio_checkbox = 0x7f070458;
  
  public static final int udesk_radio_uncheckbox = 0x7f070459;
  
  public static final int udesk_record_button_normal = 0x7f07045a;
  
  public static final int udesk_record_button_recoding = 0x7f07045b;
  
  public static final int udesk_recorder = 0x7f07045c;
  
  public static final int udesk_remark_bg = 0x7f07045d;
  
  public static final int udesk_remark_tag_checked_bg = 0x7f07045e;
  
  public static final int udesk_remark_tag_uncheck_bg = 0x7f07045f;
  
  public static final int udesk_select_picture_icon = 0x7f070460;
  
  public static final int udesk_selector_common_item = 0x7f070461;
  
  public static final int udesk_selector_edit_focus = 0x7f070462;
  
  public static final int udesk_selector_view_pager_indicator = 0x7f070463;
  
  public static final int udesk_send_msg_bg = 0x7f070464;
  
  public static final int udesk_shape_bottom_gray = 0x7f070465;
  
  public static final int udesk_shape_bottom_green = 0x7f070466;
  
  public static final int udesk_shape_circle_dot_gray = 0x7f070467;
  
  public static final int udesk_shape_oval = 0x7f070468;
  
  public static final int udesk_shape_oval_white = 0x7f070469;
  
  public static final int udesk_shape_session_btn_voice_normal = 0x7f07046a;
  
  public static final int udesk_shape_session_btn_voice_press = 0x7f07046b;
  
  public static final int udesk_shape_tab_normal = 0x7f07046c;
  
  public static final int udesk_shape_tab_press = 0x7f07046d;
  
  /**
   * The off and on stars are adjacent at 0x046e and 0x046f, off first, matching the off-before-on
   * order of the volume pairs elsewhere in the table.
   */
  public static final int udesk_star_off = 0x7f07046e;
  
  public static final int udesk_star_on = 0x7f07046f;
  
  public static final int udesk_struc_table_bg = 0x7f070470;
  
  public static final int udesk_struct_bg = 0x7f070471;
  
  public static final int udesk_submit_remark_bg = 0x7f070472;
  
  public static final int udesk_survy_cancle = 0x7f070473;
  
  public static final int udesk_survy_common = 0x7f070474;
  
  public static final int udesk_survy_img = 0x7f070475;
  
  public static final int udesk_survy_normal = 0x7f070476;
  
  public static final int udesk_survy_statify = 0x7f070477;
  
  public static final int udesk_survy_unstatify = 0x7f070478;
  
  public static final int udesk_switch_camera = 0x7f070479;
  
  public static final int udesk_text_expand = 0x7f07047a;
  
  public static final int udesk_text_fold = 0x7f07047b;
  
  public static final int udesk_tip_agent = 0x7f07047c;
  
  public static final int udesk_titlebar_back = 0x7f07047d;
  
  public static final int udesk_transfer = 0x7f07047e;
  
  public static final int udesk_transfer_to_agent = 0x7f07047f;
  
  /**
   * Useful and useless each have a base entry followed by _clicked: 0x0480/0x0481 and
   * 0x0483/0x0484. The extra _small entry at 0x0482 sits between the two pairs.
   */
  public static final int udesk_useful = 0x7f070480;
  
  public static final int udesk_useful_clicked = 0x7f070481;
  
  public static final int udesk_useful_small = 0x7f070482;
  
  public static final int udesk_useless = 0x7f070483;
  
  public static final int udesk_useless_clicked = 0x7f070484;
  
  public static final int udesk_video_cancle = 0x7f070485;
  
  public static final int udesk_video_icon = 0x7f070486;
  
  public static final int udesk_video_item_img = 0x7f070487;
  
  public static final int udesk_video_item_r_img = 0x7f070488;
  
  public static final int udesk_video_normal = 0x7f070489;
  
  public static final int udesk_video_play = 0x7f07048a;
  
  /**
   * The seven numbered udeskv_ fields take consecutive entries: udeskv_N is 0x048b + (N - 1), so
   * udeskv_7 is 0x0491. As with the numbered sound fields, this relation exists only in the values
   * written here.
   */
  public static final int udeskv_1 = 0x7f07048b;
  
  public static final int udeskv_2 = 0x7f07048c;
  
  public static final int udeskv_3 = 0x7f07048d;
  
  public static final int udeskv_4 = 0x7f07048e;
  
  public static final int udeskv_5 = 0x7f07048f;
  
  public static final int udeskv_6 = 0x7f070490;
  
  public static final int udeskv_7 = 0x7f070491;
  
  /**
   * Entry 0x0492, the last in the unbroken udesk_ and udeskv_ run that started at 0x0403.
   */
  public static final int unknown_image = 0x7f070492;
  
  /**
   * Highest value in the class, 0x7f07049a, which is 2131166362 in decimal. It follows seven
   * unnamed entries (0x0493 to 0x0498 and 0x0499). Any range check meant to cover every field here
   * must accept values from 0x7f070008 up to this one inclusive.
   */
  public static final int voice_to_short = 0x7f07049a;
}
