/*
 * Maps each style or theme resource name to its int resource ID as a compile-time constant. The 80
 * values cover every number from 2131361792 to 2131361871 exactly once, but they are not listed in
 * ascending order. The bdp_ styles hold the lowest nine, the dk_dl_style_ set the next 26, the
 * other dk_ styles 36 more, and the nine capitalised names the top nine.
 */
package com.gartelix.kingHD.baidu;

public final class R$style
{
  /**
   * Capitalised names come first in the listing yet take the highest IDs, 2131361863 to
   * 2131361871. Position in the file therefore says nothing about a value; read each constant
   * rather than counting lines.
   */
  public static final int AnimBottom = 2131361869;
  public static final int BeautyDialog = 2131361868;
  public static final int ContentOverlay = 2131361871;
  public static final int FullHeightDialog = 2131361867;
  public static final int PassportSdkTheme = 2131361866;
  public static final int SDKBaseTheme = 2131361864;
  public static final int SDKTheme = 2131361865;
  public static final int SapiImagePicker = 2131361870;
  public static final int SapiTheme = 2131361863;
  /**
   * The bdp_ styles take 2131361792 to 2131361800. Even within this group the order differs from
   * the names: bdp_style_transparent is 2131361795, while bdp_dialog_style_fullscreen_no_dim above
   * it is 2131361796.
   */
  public static final int bdp_SapiTheme = 2131361792;
  public static final int bdp_dialog_style = 2131361793;
  public static final int bdp_dialog_style_fullscreen = 2131361794;
  public static final int bdp_dialog_style_fullscreen_no_dim = 2131361796;
  public static final int bdp_style_transparent = 2131361795;
  public static final int bdp_loading_dialog_style = 2131361798;
  public static final int bdp_pay_result_dialog_style = 2131361797;
  public static final int bdp_paycenter_payment_button_style = 2131361800;
  public static final int bdp_paycenter_payment_scrollview_style = 2131361799;
  /**
   * The dk_ styles without dl_ use 2131361827 to 2131361862; for example, dk_ad_dialog_style is
   * 2131361835.
   */
  public static final int dk_ad_dialog_style = 2131361835;
  public static final int dk_button_style = 2131361843;
  public static final int dk_content_list = 2131361845;
  public static final int dk_content_list_item_imageview_style = 2131361849;
  public static final int dk_content_list_item_linear_layout_style = 2131361852;
  public static final int dk_content_list_item_progressbar_style = 2131361851;
  public static final int dk_content_list_item_style_for_card = 2131361847;
  public static final int dk_content_list_item_style_for_show = 2131361848;
  public static final int dk_content_list_item_text_style = 2131361853;
  public static final int dk_content_list_item_title_style = 2131361850;
  public static final int dk_content_loading_progress_blue_style = 2131361842;
  public static final int dk_customtabpageindicator = 2131361833;
  public static final int dk_customtabpageindicator_text = 2131361834;
  public static final int dk_dialog_style = 2131361828;
  public static final int dk_dialog_style_actionnotice = 2131361837;
  public static final int dk_dialog_style_base = 2131361840;
  public static final int dk_dialog_style_new = 2131361829;
  public static final int dk_dialog_style_notice = 2131361830;
  public static final int dk_dialog_style_zoom = 2131361841;
  /**
   * Each of the 26 dk_dl_style_ names has a dk_ counterpart with the same suffix, for example
   * dk_dl_style_button_style 2131361812 against dk_button_style 2131361843. Swapping one for the
   * other compiles but resolves a different style resource.
   */
  public static final int dk_dl_style_button_style = 2131361812;
  public static final int dk_dl_style_content_list = 2131361814;
  public static final int dk_dl_style_content_list_item_imageview_style = 2131361818;
  public static final int dk_dl_style_content_list_item_linear_layout_style = 2131361821;
  public static final int dk_dl_style_content_list_item_progressbar_style = 2131361820;
  public static final int dk_dl_style_content_list_item_style_for_card = 2131361816;
  public static final int dk_dl_style_content_list_item_style_for_show = 2131361817;
  public static final int dk_dl_style_content_list_item_text_style = 2131361822;
  public static final int dk_dl_style_content_list_item_title_style = 2131361819;
  public static final int dk_dl_style_content_loading_progress_blue_style = 2131361811;
  public static final int dk_dl_style_customtabpageindicator = 2131361801;
  public static final int dk_dl_style_customtabpageindicator_text = 2131361805;
  public static final int dk_dl_style_dialog_style_base = 2131361809;
  public static final int dk_dl_style_dialog_style_zoom = 2131361810;
  public static final int dk_dl_style_list_sep_layout_style = 2131361815;
  public static final int dk_dl_style_list_sep_layout_style_for_manager = 2131361813;
  public static final int dk_dl_style_list_sep_text_style = 2131361823;
  public static final int dk_dl_style_list_sep_text_style_nogravity = 2131361824;
  public static final int dk_dl_style_manager_btn_layout_layout_style = 2131361808;
  public static final int dk_dl_style_segment_item_style = 2131361826;
  public static final int dk_dl_style_segment_layout_style = 2131361825;
  public static final int dk_dl_style_textappearance_tabpageindicator = 2131361804;
  public static final int dk_dl_style_theme_nobackground = 2131361806;
  public static final int dk_dl_style_theme_nobackground_noanimation = 2131361807;
  public static final int dk_dl_style_widget = 2131361803;
  public static final int dk_dl_style_widget_tabpageindicator = 2131361802;
  /**
   * The dk_ list resumes here, still inside 2131361827 to 2131361862, and ends with
   * dk_widget_tabpageindicator at 2131361859.
   */
  public static final int dk_floatbigbubble = 2131361838;
  public static final int dk_fullscreen_dialog = 2131361836;
  public static final int dk_list_sep_layout_style = 2131361846;
  public static final int dk_list_sep_layout_style_for_manager = 2131361844;
  public static final int dk_list_sep_text_style = 2131361854;
  public static final int dk_list_sep_text_style_nogravity = 2131361855;
  public static final int dk_manager_btn_layout_layout_style = 2131361839;
  /**
   * Payment dialog styles 2131361861 and 2131361862 are the top of the dk_ run. The next value,
   * 2131361863, is SapiTheme, so there is no gap.
   */
  public static final int dk_payment_dialog_style = 2131361861;
  public static final int dk_payment_dialog_style_new = 2131361862;
  public static final int dk_segment_item_style = 2131361857;
  public static final int dk_segment_layout_style = 2131361856;
  public static final int dk_styledindicators = 2131361832;
  public static final int dk_textappearance_tabpageindicator = 2131361860;
  public static final int dk_theme_nobackground = 2131361827;
  public static final int dk_theme_nobackground_noanimation = 2131361831;
  public static final int dk_widget = 2131361858;
  public static final int dk_widget_tabpageindicator = 2131361859;
}
