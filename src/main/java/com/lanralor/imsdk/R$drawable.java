/*
 * Holds integer ids for drawable resources as compile-time constants, of the kind Android resource
 * lookups such as Resources.getDrawable or ImageView.setImageResource take to fetch an image,
 * shape or animation. The class has no state or behaviour beyond these static final ints, so
 * nothing needs setting up and no call order applies. Every value shares the upper sixteen bits
 * 0x7f08, and the values rise strictly in the same order as the alphabetically sorted names, from
 * 0x7f080045 to 0x7f08051a.
 */
package com.lanralor.imsdk;

/**
 * Declared final and given only static members, so callers never subclass or hold an instance;
 * each id is read as R$drawable.name.
 */
public final class R$drawable {
  /**
   * The private constructor stops anyone creating an instance, since every member is a static
   * constant and an object would carry nothing.
   */
  private R$drawable() {}

  /**
   * Each field is a static final int with a constant initializer, so Java treats it as a
   * compile-time constant and copies its value into any class that reads it. Changing a number
   * here therefore has no effect on such a class until that class is recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080045;

  public static final int abc_action_bar_item_background_material = 0x7f080046;

  public static final int abc_btn_borderless_material = 0x7f080047;

  public static final int abc_btn_check_material = 0x7f080048;

  public static final int abc_btn_check_material_anim = 0x7f080049;

  /**
   * This id and the next one, 0x7f08004a and 0x7f08004b, differ by one, but that is an accident of
   * sorting, not a link between the two drawables. Always name the constant rather than adding an
   * offset to a neighbour.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;

  public static final int abc_btn_colored_material = 0x7f08004c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08004d;

  public static final int abc_btn_radio_material = 0x7f08004e;

  public static final int abc_btn_radio_material_anim = 0x7f08004f;

  /**
   * Because the ids are compile-time constants and no two are equal, any of them can serve as a
   * case label in a switch, and a switch over these names never gets a duplicate-label error.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;

  public static final int abc_cab_background_internal_bg = 0x7f080054;

  public static final int abc_cab_background_top_material = 0x7f080055;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080056;

  public static final int abc_control_background_material = 0x7f080057;

  public static final int abc_dialog_material_background = 0x7f080058;

  public static final int abc_edit_text_material = 0x7f080059;

  public static final int abc_ic_ab_back_material = 0x7f08005a;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005b;

  public static final int abc_ic_clear_material = 0x7f08005c;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08005d;

  public static final int abc_ic_go_search_api_material = 0x7f08005e;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005f;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080060;

  public static final int abc_ic_menu_overflow_material = 0x7f080061;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080062;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080063;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080064;

  public static final int abc_ic_search_api_material = 0x7f080065;

  public static final int abc_ic_voice_search_api_material = 0x7f080066;

  public static final int abc_item_background_holo_dark = 0x7f080067;

  public static final int abc_item_background_holo_light = 0x7f080068;

  public static final int abc_list_divider_material = 0x7f080069;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;

  public static final int abc_list_focused_holo = 0x7f08006b;

  public static final int abc_list_longpressed_holo = 0x7f08006c;

  public static final int abc_list_pressed_holo_dark = 0x7f08006d;

  public static final int abc_list_pressed_holo_light = 0x7f08006e;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006f;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080070;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080071;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080072;

  public static final int abc_list_selector_holo_dark = 0x7f080073;

  public static final int abc_list_selector_holo_light = 0x7f080074;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080075;

  public static final int abc_popup_background_mtrl_mult = 0x7f080076;

  public static final int abc_ratingbar_indicator_material = 0x7f080077;

  public static final int abc_ratingbar_material = 0x7f080078;

  public static final int abc_ratingbar_small_material = 0x7f080079;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007a;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007b;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007c;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007d;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007e;

  public static final int abc_seekbar_thumb_material = 0x7f08007f;

  public static final int abc_seekbar_tick_mark_material = 0x7f080080;

  public static final int abc_seekbar_track_material = 0x7f080081;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080082;

  public static final int abc_spinner_textfield_background_material = 0x7f080083;

  public static final int abc_star_black_48dp = 0x7f080084;

  public static final int abc_star_half_black_48dp = 0x7f080085;

  public static final int abc_switch_thumb_material = 0x7f080086;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080087;

  public static final int abc_tab_indicator_material = 0x7f080088;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080089;

  public static final int abc_text_cursor_material = 0x7f08008a;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08008b;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08008c;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08008d;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008e;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08008f;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080090;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080091;

  public static final int abc_textfield_search_material = 0x7f080092;

  /**
   * abc_vector_test at 0x7f080093 is followed by avd_hide_password at 0x7f08009a, a jump of seven.
   * So the low sixteen bits are not a dense index, and code must not size an array by the count of
   * fields or loop over a numeric range to visit them.
   */
  public static final int abc_vector_test = 0x7f080093;

  public static final int avd_hide_password = 0x7f08009a;

  public static final int avd_show_password = 0x7f08009b;

  /**
   * The sequence jumps again here, from 0x7f08009b to 0x7f08015b. The ids stay ordered but leave
   * wide gaps, so a missing number between two constants is normal and not an error.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08015b;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08015c;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08015d;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08015e;

  public static final int btn_radio_off_mtrl = 0x7f08015f;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080160;

  public static final int btn_radio_on_mtrl = 0x7f080161;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080162;

  /**
   * The design_ constants continue the rising order at 0x7f080187 through 0x7f08018b with no gaps
   * among them.
   */
  public static final int design_fab_background = 0x7f080187;

  public static final int design_ic_visibility = 0x7f080188;

  public static final int design_ic_visibility_off = 0x7f080189;

  public static final int design_password_eye = 0x7f08018a;

  public static final int design_snackbar_background = 0x7f08018b;

  /**
   * From ic_clock_black_24dp at 0x7f0802db to ic_keyboard_black_24dp at 0x7f080324 the step is
   * 0x49, which is 73. Nearness in the source says nothing about nearness in value.
   */
  public static final int ic_clock_black_24dp = 0x7f0802db;

  public static final int ic_keyboard_black_24dp = 0x7f080324;

  public static final int ic_mtrl_checked_circle = 0x7f08035e;

  public static final int ic_mtrl_chip_checked_black = 0x7f08035f;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080360;

  public static final int ic_mtrl_chip_close_circle = 0x7f080361;

  public static final int material_cursor_drawable = 0x7f0803ff;

  public static final int material_ic_calendar_black_24dp = 0x7f080400;

  public static final int material_ic_clear_black_24dp = 0x7f080401;

  public static final int material_ic_edit_black_24dp = 0x7f080402;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080403;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080404;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080405;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080406;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080407;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080408;

  public static final int mtrl_dialog_background = 0x7f080414;

  public static final int mtrl_dropdown_arrow = 0x7f080415;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080416;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080417;

  public static final int mtrl_ic_cancel = 0x7f080418;

  /**
   * mtrl_ic_cancel is 0x7f080418 and mtrl_ic_error is 0x7f08041c, four apart, though the two
   * fields sit next to each other.
   */
  public static final int mtrl_ic_error = 0x7f08041c;

  public static final int mtrl_navigation_bar_item_background = 0x7f08041e;

  public static final int mtrl_popupmenu_background = 0x7f08041f;

  public static final int mtrl_tabs_default_indicator = 0x7f08042d;

  public static final int navigation_empty_icon = 0x7f08042e;

  /**
   * None of these values is zero, so a zero id held by a caller can't be mistaken for any drawable
   * listed here.
   */
  public static final int notification_action_background = 0x7f080430;

  public static final int notification_bg = 0x7f080431;

  public static final int notification_bg_low = 0x7f080432;

  public static final int notification_bg_low_normal = 0x7f080433;

  public static final int notification_bg_low_pressed = 0x7f080434;

  public static final int notification_bg_normal = 0x7f080435;

  public static final int notification_bg_normal_pressed = 0x7f080436;

  public static final int notification_icon_background = 0x7f080437;

  public static final int notification_template_icon_bg = 0x7f080438;

  public static final int notification_template_icon_low_bg = 0x7f080439;

  public static final int notification_tile_bg = 0x7f08043a;

  /**
   * notify_panel_notification_icon_bg (0x7f08043b) sorts after every notification_ name because
   * "notify" follows "notification" alphabetically, and its value is higher to match.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f08043b;

  public static final int tooltip_frame_dark = 0x7f0804ff;

  /**
   * tooltip_frame_dark and tooltip_frame_light are consecutive, 0x7f0804ff and 0x7f080500. The
   * pair crosses a 0x100 boundary in the low bits, which shows that the values carry no grouping
   * by byte.
   */
  public static final int tooltip_frame_light = 0x7f080500;

  /**
   * The last and largest value is 0x7f08051a. If a constant is added, keeping the alphabetical
   * position and the rising order of values together preserves the pattern the other fields
   * follow.
   */
  public static final int utils_toast_bg = 0x7f08051a;
}
