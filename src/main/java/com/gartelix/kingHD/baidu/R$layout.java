/*
 * Maps each layout resource name to its int resource ID as a compile-time constant, so Java code
 * can name a layout without a string lookup. The 220 values rise by exactly one per constant, from
 * 2130903040 to 2130903259, in the same order as the alphabetically sorted names. The 164 bdp_
 * layouts come first and the 56 dk_ layouts follow. There is no state and no method, and each
 * value only has meaning against the matching packaged resource table.
 */
package com.gartelix.kingHD.baidu;

/**
 * Final and holding only static final int fields with constant initializers, so a class that reads
 * a field here gets the number copied into its own bytecode. Changing a value without rebuilding
 * those readers leaves them on the old ID. The same property lets these fields serve as switch
 * case labels.
 */
public final class R$layout
{
  /**
   * First ID of the block. Every later constant equals this value plus its zero-based position:
   * bdp_adapter_account_email_item at position 1 is 2130903041, and bdp_blank at position 8 is
   * 2130903048. Keeping that one-step sequence is what keeps every layout ID distinct.
   */
  public static final int bdp_activity_error_dilog = 2130903040;
  public static final int bdp_adapter_account_email_item = 2130903041;
  public static final int bdp_adapter_account_history_list_item = 2130903042;
  public static final int bdp_adapter_pay_baidu_bean_detail = 2130903043;
  public static final int bdp_adapter_pay_order_detail = 2130903044;
  /**
   * The _land and _port rows are two IDs one apart (2130903045 and 2130903046). Nothing here picks
   * between them by orientation, so the code inflating a row has to pass the one it wants.
   */
  public static final int bdp_adapter_task_list_item_land = 2130903045;
  public static final int bdp_adapter_task_list_item_port = 2130903046;
  public static final int bdp_amazing_loading_view = 2130903047;
  public static final int bdp_blank = 2130903048;
  /**
   * The bdp_controller_account_ run spans 2130903049 to 2130903058, ten layouts including the
   * _new, _download and _ft variants. Each variant is its own resource, so moving a caller to
   * another name inflates a different layout file.
   */
  public static final int bdp_controller_account_login_91 = 2130903049;
  public static final int bdp_controller_account_login_baidu = 2130903050;
  public static final int bdp_controller_account_login_baidu_new = 2130903051;
  public static final int bdp_controller_account_login_dk = 2130903052;
  public static final int bdp_controller_account_login_dk_new = 2130903053;
  public static final int bdp_controller_account_login_select = 2130903054;
  public static final int bdp_controller_account_login_wanke = 2130903055;
  public static final int bdp_controller_account_login_wanke_download = 2130903056;
  public static final int bdp_controller_account_login_wanke_download_ft = 2130903057;
  public static final int bdp_controller_account_third_party_login = 2130903058;
  public static final int bdp_controller_voucher_list = 2130903059;
  /**
   * Dialog layouts bdp_dialog_confirm through bdp_dialog_visitor_bind_success hold 2130903060 to
   * 2130903069. Because all of these are plain ints, passing an ID from the wrong group still
   * compiles.
   */
  public static final int bdp_dialog_confirm = 2130903060;
  public static final int bdp_dialog_hint = 2130903061;
  public static final int bdp_dialog_loading = 2130903062;
  public static final int bdp_dialog_notallow_pay = 2130903063;
  public static final int bdp_dialog_pay_result_notify = 2130903064;
  public static final int bdp_dialog_suggestion_username = 2130903065;
  public static final int bdp_dialog_sure = 2130903066;
  public static final int bdp_dialog_visitor_bind_fail = 2130903067;
  public static final int bdp_dialog_visitor_bind_guide = 2130903068;
  public static final int bdp_dialog_visitor_bind_success = 2130903069;
  public static final int bdp_float_container = 2130903070;
  /**
   * From here to bdp_paycenter_web_frame, the 83 bdp_paycenter_ entries hold every value from
   * 2130903071 through 2130903153.
   */
  public static final int bdp_paycenter_blank = 2130903071;
  public static final int bdp_paycenter_bottom = 2130903072;
  public static final int bdp_paycenter_common_progress = 2130903073;
  public static final int bdp_paycenter_custom_progress = 2130903074;
  public static final int bdp_paycenter_item_game_amount = 2130903075;
  public static final int bdp_paycenter_item_game_card = 2130903076;
  public static final int bdp_paycenter_layout_accountinfo_fix = 2130903077;
  /**
   * Several pay-centre screens pair a base layout with a _landscape sibling, for example
   * accountinfo_fix at 2130903077 and accountinfo_fix_landscape at 2130903078. Choosing the
   * orientation is left to whoever inflates them.
   */
  public static final int bdp_paycenter_layout_accountinfo_fix_landscape = 2130903078;
  public static final int bdp_paycenter_layout_accountinfo_kucoin_fix_landscape = 2130903079;
  public static final int bdp_paycenter_layout_accountinfo_nofix = 2130903080;
  public static final int bdp_paycenter_layout_accountinfo_nofix_landscape = 2130903081;
  public static final int bdp_paycenter_layout_activity_notices = 2130903082;
  public static final int bdp_paycenter_layout_channel = 2130903083;
  public static final int bdp_paycenter_layout_channel_new = 2130903084;
  /**
   * These seven dialog layouts run from 2130903085 to 2130903091. If one of them is absent from
   * the packaged resources, inflating it throws Resources.NotFoundException at run time, even
   * though this constant still compiles.
   */
  public static final int bdp_paycenter_layout_dialog_balance_can_pay = 2130903085;
  public static final int bdp_paycenter_layout_dialog_bank_card_manage = 2130903086;
  public static final int bdp_paycenter_layout_dialog_bank_card_support = 2130903087;
  public static final int bdp_paycenter_layout_dialog_bank_card_verify_phoneno = 2130903088;
  public static final int bdp_paycenter_layout_dialog_close = 2130903089;
  public static final int bdp_paycenter_layout_dialog_extend = 2130903090;
  public static final int bdp_paycenter_layout_dialog_verify_paypwd = 2130903091;
  public static final int bdp_paycenter_layout_goodsinfo = 2130903092;
  public static final int bdp_paycenter_layout_goodsinfo_landscape = 2130903093;
  /**
   * Payment-mode layouts 2130903094 to 2130903105 pair a base name with a _land form, such as
   * cashcard at 2130903094 and cashcard_land at 2130903095. The exceptions are credit, which has
   * credit_bind between its two forms, and paypwd_tips, which has no sibling.
   */
  public static final int bdp_paycenter_layout_paymode_cashcard = 2130903094;
  public static final int bdp_paycenter_layout_paymode_cashcard_land = 2130903095;
  public static final int bdp_paycenter_layout_paymode_credit = 2130903096;
  public static final int bdp_paycenter_layout_paymode_credit_bind = 2130903097;
  public static final int bdp_paycenter_layout_paymode_credit_land = 2130903098;
  public static final int bdp_paycenter_layout_paymode_czcard = 2130903099;
  public static final int bdp_paycenter_layout_paymode_czcard_land = 2130903100;
  public static final int bdp_paycenter_layout_paymode_game_card = 2130903101;
  public static final int bdp_paycenter_layout_paymode_game_card_land = 2130903102;
  public static final int bdp_paycenter_layout_paymode_name_other = 2130903103;
  public static final int bdp_paycenter_layout_paymode_name_other_land = 2130903104;
  public static final int bdp_paycenter_layout_paymode_paypwd_tips = 2130903105;
  public static final int bdp_paycenter_layout_webpay = 2130903106;
  public static final int bdp_paycenter_loading_view = 2130903107;
  public static final int bdp_paycenter_main_frame = 2130903108;
  /**
   * The eleven pay_body layouts run from 2130903109 to 2130903119. Which body is shown depends
   * entirely on the constant the caller passes.
   */
  public static final int bdp_paycenter_pay_body = 2130903109;
  public static final int bdp_paycenter_pay_body_bean_fix = 2130903110;
  public static final int bdp_paycenter_pay_body_bean_nofix = 2130903111;
  public static final int bdp_paycenter_pay_body_credit_landscape = 2130903112;
  public static final int bdp_paycenter_pay_body_game_card = 2130903113;
  public static final int bdp_paycenter_pay_body_game_card_landscape = 2130903114;
  public static final int bdp_paycenter_pay_body_game_card_smallcard = 2130903115;
  public static final int bdp_paycenter_pay_body_home = 2130903116;
  public static final int bdp_paycenter_pay_body_home_land = 2130903117;
  public static final int bdp_paycenter_pay_body_landscape = 2130903118;
  public static final int bdp_paycenter_pay_body_landscape_kucoin = 2130903119;
  public static final int bdp_paycenter_pay_result_notify_account = 2130903120;
  public static final int bdp_paycenter_pay_result_notify_tip = 2130903121;
  /**
   * Pay-content layouts run from 2130903122 to 2130903134. The kucoin_fix and kucoin_fix_lands
   * entries sit one apart (2130903131 and 2130903132), so _lands is just another name suffix here,
   * like _land and _landscape.
   */
  public static final int bdp_paycenter_paycontent_card_cashcard_bind = 2130903122;
  public static final int bdp_paycenter_paycontent_card_cashcard_bind_land = 2130903123;
  public static final int bdp_paycenter_paycontent_card_chongzhi = 2130903124;
  public static final int bdp_paycenter_paycontent_card_credit_bind = 2130903125;
  public static final int bdp_paycenter_paycontent_card_credit_bind_land = 2130903126;
  public static final int bdp_paycenter_paycontent_card_game = 2130903127;
  public static final int bdp_paycenter_paycontent_card_other = 2130903128;
  public static final int bdp_paycenter_paycontent_cashcard_choose = 2130903129;
  public static final int bdp_paycenter_paycontent_credit_choose = 2130903130;
  public static final int bdp_paycenter_paycontent_kucoin_fix = 2130903131;
  public static final int bdp_paycenter_paycontent_kucoin_fix_lands = 2130903132;
  public static final int bdp_paycenter_paycontent_kucoin_nofix = 2130903133;
  public static final int bdp_paycenter_paycontent_set_verify_baidubean_pwd = 2130903134;
  public static final int bdp_paycenter_paymode_item = 2130903135;
  public static final int bdp_paycenter_paymode_item_card = 2130903136;
  public static final int bdp_paycenter_paymode_item_card_new = 2130903137;
  public static final int bdp_paycenter_paymode_layout_first = 2130903138;
  public static final int bdp_paycenter_title = 2130903139;
  public static final int bdp_paycenter_title_land = 2130903140;
  public static final int bdp_paycenter_title_web = 2130903141;
  /**
   * The view layouts from 2130903142 to 2130903152 include three voucher item forms: plain, _lands
   * and _new, at 2130903150, 2130903151 and 2130903152. The compiler will not stop one being
   * passed where another is meant.
   */
  public static final int bdp_paycenter_view_bank_card_item = 2130903142;
  public static final int bdp_paycenter_view_bank_card_manage_item = 2130903143;
  public static final int bdp_paycenter_view_custom_pay = 2130903144;
  public static final int bdp_paycenter_view_enough_pay = 2130903145;
  public static final int bdp_paycenter_view_fix_account = 2130903146;
  public static final int bdp_paycenter_view_fix_account_lands = 2130903147;
  public static final int bdp_paycenter_view_fix_account_new = 2130903148;
  public static final int bdp_paycenter_view_merge_pay = 2130903149;
  public static final int bdp_paycenter_view_voucher_item = 2130903150;
  public static final int bdp_paycenter_view_voucher_item_lands = 2130903151;
  public static final int bdp_paycenter_view_voucher_item_new = 2130903152;
  public static final int bdp_paycenter_web_frame = 2130903153;
  /**
   * The remaining bdp_ entries, bdp_proxy_layout through bdp_widget_expandable_text_layout, span
   * 2130903154 to 2130903203. Forty-five of these fifty are bdp_view_controller_ screens.
   */
  public static final int bdp_proxy_layout = 2130903154;
  public static final int bdp_tips_dialog = 2130903155;
  public static final int bdp_toast_account_welcome = 2130903156;
  public static final int bdp_view_controller_account_authenticate = 2130903157;
  public static final int bdp_view_controller_account_authenticate_h5 = 2130903158;
  public static final int bdp_view_controller_account_authenticate_success = 2130903159;
  public static final int bdp_view_controller_account_bind_phone = 2130903160;
  public static final int bdp_view_controller_account_bind_phone_check_mail = 2130903161;
  public static final int bdp_view_controller_account_bind_phone_check_phone = 2130903162;
  public static final int bdp_view_controller_account_login_91 = 2130903163;
  public static final int bdp_view_controller_account_login_auto = 2130903164;
  public static final int bdp_view_controller_account_login_baidu = 2130903165;
  public static final int bdp_view_controller_account_login_baidu_new_ft = 2130903166;
  public static final int bdp_view_controller_account_login_dk = 2130903167;
  public static final int bdp_view_controller_account_modify_password = 2130903168;
  public static final int bdp_view_controller_account_not_baidu_bind = 2130903169;
  public static final int bdp_view_controller_account_phonelogin_dk = 2130903170;
  public static final int bdp_view_controller_account_phonelogin_dk_new = 2130903171;
  public static final int bdp_view_controller_account_phonelogin_new = 2130903172;
  public static final int bdp_view_controller_account_phonereg = 2130903173;
  public static final int bdp_view_controller_account_phonereg_bd_new = 2130903174;
  public static final int bdp_view_controller_account_phonereg_dk_new = 2130903175;
  public static final int bdp_view_controller_account_phonereg_set_pass = 2130903176;
  public static final int bdp_view_controller_account_phonereg_valid = 2130903177;
  public static final int bdp_view_controller_account_register_baidu = 2130903178;
  public static final int bdp_view_controller_account_register_duoku_username = 2130903179;
  public static final int bdp_view_controller_account_register_duoku_username_new = 2130903180;
  public static final int bdp_view_controller_account_success_tip = 2130903181;
  public static final int bdp_view_controller_account_third_party_no_bind = 2130903182;
  public static final int bdp_view_controller_account_tip_baidu_login = 2130903183;
  public static final int bdp_view_controller_account_tip_upgrade_done = 2130903184;
  public static final int bdp_view_controller_account_upgrade = 2130903185;
  /**
   * The visitor_bind family takes eight consecutive IDs, 2130903186 to 2130903193. That is the
   * plain screen plus seven bd_ and dk_ variants, each a separately numbered layout.
   */
  public static final int bdp_view_controller_account_visitor_bind = 2130903186;
  public static final int bdp_view_controller_account_visitor_bind_bd_account = 2130903187;
  public static final int bdp_view_controller_account_visitor_bind_bd_phone = 2130903188;
  public static final int bdp_view_controller_account_visitor_bind_bd_regphone = 2130903189;
  public static final int bdp_view_controller_account_visitor_bind_dk_account = 2130903190;
  public static final int bdp_view_controller_account_visitor_bind_dk_phone = 2130903191;
  public static final int bdp_view_controller_account_visitor_bind_dk_phonelogin = 2130903192;
  public static final int bdp_view_controller_account_visitor_bind_dk_regname = 2130903193;
  public static final int bdp_view_controller_cashierdesk = 2130903194;
  public static final int bdp_view_controller_pay_baidu_bean_detail = 2130903195;
  public static final int bdp_view_controller_pay_order_detail = 2130903196;
  /**
   * task_detail_land and task_detail_port are 2130903197 and 2130903198, a second orientation pair
   * like the task list items. task_list and task_prepare, which follow, have no such split.
   */
  public static final int bdp_view_controller_task_detail_land = 2130903197;
  public static final int bdp_view_controller_task_detail_port = 2130903198;
  public static final int bdp_view_controller_task_list = 2130903199;
  public static final int bdp_view_controller_task_prepare = 2130903200;
  public static final int bdp_view_controller_user_upgrade = 2130903201;
  public static final int bdp_view_select_account_login = 2130903202;
  /**
   * Last bdp_ layout, at 2130903203, which is position 163. The next ID starts the dk_ layouts, so
   * both prefixes share one unbroken sequence.
   */
  public static final int bdp_widget_expandable_text_layout = 2130903203;
  /**
   * dk_ layouts start at position 164 (2130903040 + 164 = 2130903204) and take the remaining 56
   * IDs.
   */
  public static final int dk_ad_layout = 2130903204;
  public static final int dk_back_grid_list = 2130903205;
  public static final int dk_common_progress = 2130903206;
  public static final int dk_common_progress_small = 2130903207;
  public static final int dk_container = 2130903208;
  public static final int dk_custom_delete_confirm_dialog_layout = 2130903209;
  public static final int dk_custom_progress = 2130903210;
  public static final int dk_custom_progress_dialog_layout = 2130903211;
  public static final int dk_custom_progress_sh = 2130903212;
  /**
   * Action-notice dialogs use four IDs, 2130903213 to 2130903216, combining an h5 or plain form
   * with _land or _port. A caller must make both choices to reach one layout.
   */
  public static final int dk_dialog_actionnotice_h5_land = 2130903213;
  public static final int dk_dialog_actionnotice_h5_port = 2130903214;
  public static final int dk_dialog_actionnotice_land = 2130903215;
  public static final int dk_dialog_actionnotice_port = 2130903216;
  public static final int dk_dialog_back = 2130903217;
  public static final int dk_dialog_back_default = 2130903218;
  /**
   * The error-notice set has only _port-suffixed forms (2130903221 and 2130903222) beside the
   * unsuffixed ones, and no _land name.
   */
  public static final int dk_dialog_errornotice = 2130903219;
  public static final int dk_dialog_errornotice_item = 2130903220;
  public static final int dk_dialog_errornotice_item_port = 2130903221;
  public static final int dk_dialog_errornotice_port = 2130903222;
  public static final int dk_dialog_float_big_bubble = 2130903223;
  public static final int dk_dialog_hint_floatview = 2130903224;
  public static final int dk_dialog_hint_installapk = 2130903225;
  public static final int dk_dialog_hint_new = 2130903226;
  public static final int dk_dialog_hint_nowifi = 2130903227;
  public static final int dk_dialog_hint_updateapk = 2130903228;
  public static final int dk_dialog_update_game = 2130903229;
  /**
   * The dk_dl_ download layouts occupy 2130903230 to 2130903236 and sort before
   * dk_downloadmanager_activity. Similar names elsewhere, such as
   * dk_custom_delete_confirm_dialog_layout at 2130903209, are still distinct IDs.
   */
  public static final int dk_dl_activity_download_manager = 2130903230;
  public static final int dk_dl_delete_confirm_dialog_layout = 2130903231;
  public static final int dk_dl_header = 2130903232;
  public static final int dk_dl_manager_activity_download_list_item = 2130903233;
  public static final int dk_dl_network_loading = 2130903234;
  public static final int dk_dl_notifier_for_incremental_updates = 2130903235;
  public static final int dk_dl_proj_plans_header = 2130903236;
  public static final int dk_downloadmanager_activity = 2130903237;
  public static final int dk_floatview_close = 2130903238;
  public static final int dk_floatview_custom_toast = 2130903239;
  public static final int dk_floatview_h5 = 2130903240;
  public static final int dk_floatview_landscape_h5 = 2130903241;
  public static final int dk_install_check_dialog = 2130903242;
  public static final int dk_install_dialog = 2130903243;
  public static final int dk_manager_activity_download_fragment = 2130903244;
  public static final int dk_manager_activity_download_list_header = 2130903245;
  public static final int dk_manager_activity_download_list_item = 2130903246;
  public static final int dk_manager_segment_control = 2130903247;
  public static final int dk_network_loading = 2130903248;
  public static final int dk_notification_layout = 2130903249;
  public static final int dk_notifier_for_incremental_updates = 2130903250;
  public static final int dk_payment_header = 2130903251;
  /**
   * Four payment dialog layouts, 2130903252 to 2130903255, combine a base or _new form with
   * _landscape or _portrait. Sorting places both landscape forms before both portrait ones.
   */
  public static final int dk_payment_layout_dialog_landscape = 2130903252;
  public static final int dk_payment_layout_dialog_new_landscape = 2130903253;
  public static final int dk_payment_layout_dialog_new_portrait = 2130903254;
  public static final int dk_payment_layout_dialog_portrait = 2130903255;
  public static final int dk_red_notifier = 2130903256;
  public static final int dk_splash_layout_land = 2130903257;
  public static final int dk_splash_layout_port = 2130903258;
  /**
   * Last constant: 2130903259 is 2130903040 + 219, giving 220 layouts with no skipped or repeated
   * value.
   */
  public static final int dk_status_bar_ongoing_event_progress_bar = 2130903259;
}
