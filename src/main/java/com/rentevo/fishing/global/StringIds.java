/*
 * Maps string names to fixed integer identifiers as public constants, one field per name, with no
 * state and no methods. Each field is a static final int set from a literal, so readers compiled
 * against this class carry the value inlined. A changed value reaches them only after they are
 * rebuilt. The 142 values are all distinct and together fill every integer from 2131361792 to
 * 2131361933, in an order that does not follow the declarations.
 */
package com.rentevo.fishing.global;

public final class StringIds {
    /**
     * app_name holds 2131361841, between time_remaining_notification (2131361840) and
     * live_info_net (2131361842), which shows how far declaration order and value order differ.
     */
    public static final int app_name = 2131361841;
    public static final int app_certification = 2131361868;
    public static final int app_certification_ing = 2131361869;
    public static final int app_certification_failed = 2131361870;
    public static final int npush_service_lable = 2131361850;
    /**
     * app_id and app_id_for_advertising are adjacent at 2131361866 and 2131361867, just before the
     * three app_certification entries at 2131361868 to 2131361870.
     */
    public static final int app_id = 2131361866;
    public static final int app_id_for_advertising = 2131361867;
    public static final int app_label = 2131361858;
    /**
     * The seven app_label_ variants fill 2131361859 to 2131361865, with app_label just below them.
     * The seven app_name_ variants fill 2131361851 to 2131361857 in the same suffix order, so each
     * label is its name plus 8; for example, app_label_samsung is 2131361855 + 8 = 2131361863.
     */
    public static final int app_label_amazon = 2131361862;
    public static final int app_label_global = 2131361861;
    public static final int app_label_kt = 2131361859;
    public static final int app_label_lgu = 2131361860;
    public static final int app_label_mycard = 2131361864;
    public static final int app_label_nhnline = 2131361865;
    public static final int app_label_samsung = 2131361863;
    public static final int app_name_amazon = 2131361854;
    public static final int app_name_global = 2131361853;
    public static final int app_name_kt = 2131361851;
    public static final int app_name_lgu = 2131361852;
    public static final int app_name_mycard = 2131361856;
    public static final int app_name_nhnline = 2131361857;
    public static final int app_name_samsung = 2131361855;
    /**
     * Each _title entry here sits one below its _message entry; for example,
     * billing_not_supported_title is 2131361883 and billing_not_supported_message is 2131361884.
     */
    public static final int billing_not_supported_message = 2131361884;
    public static final int billing_not_supported_title = 2131361883;
    public static final int buy = 2131361890;
    public static final int cannot_connect_message = 2131361886;
    public static final int cannot_connect_title = 2131361885;
    public static final int com_crashlytics_android_build_id = 2131361849;
    public static final int com_facebook_choose_friends = 2131361807;
    /**
     * The 26 com_facebook_ strings hold the lowest values, 2131361792 to 2131361817, starting with
     * com_facebook_dialogloginactivity_ok_button.
     */
    public static final int com_facebook_dialogloginactivity_ok_button = 2131361792;
    public static final int com_facebook_internet_permission_error_message = 2131361811;
    public static final int com_facebook_internet_permission_error_title = 2131361810;
    public static final int com_facebook_loading = 2131361809;
    public static final int com_facebook_loginview_cancel_action = 2131361798;
    public static final int com_facebook_loginview_log_in_button = 2131361794;
    public static final int com_facebook_loginview_log_out_action = 2131361797;
    public static final int com_facebook_loginview_log_out_button = 2131361793;
    public static final int com_facebook_loginview_logged_in_as = 2131361795;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131361796;
    public static final int com_facebook_logo_content_description = 2131361799;
    public static final int com_facebook_nearby = 2131361808;
    public static final int com_facebook_picker_done_button_text = 2131361806;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131361804;
    public static final int com_facebook_placepicker_subtitle_format = 2131361803;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131361805;
    public static final int com_facebook_requesterror_password_changed = 2131361814;
    public static final int com_facebook_requesterror_permissions = 2131361816;
    public static final int com_facebook_requesterror_reconnect = 2131361815;
    public static final int com_facebook_requesterror_relogin = 2131361813;
    public static final int com_facebook_requesterror_web_login = 2131361812;
    public static final int com_facebook_tooltip_default = 2131361817;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131361800;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131361801;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131361802;
    /**
     * The eight gc_ entries fill 2131361871 to 2131361878 in value order no, yes, ok, cancel,
     * certification, start, sms, close.
     */
    public static final int gc_cancel = 2131361874;
    public static final int gc_certification = 2131361875;
    public static final int gc_close = 2131361878;
    public static final int gc_no = 2131361871;
    public static final int gc_ok = 2131361873;
    public static final int gc_sms = 2131361877;
    public static final int gc_start = 2131361876;
    public static final int gc_yes = 2131361872;
    public static final int help_url = 2131361889;
    public static final int kilobytes_per_second = 2131361838;
    public static final int learn_more = 2131361888;
    /**
     * The seven live_ entries fill 2131361842 to 2131361848, beginning with live_info_net and
     * ending with live_welcom.
     */
    public static final int live_close_message = 2131361846;
    public static final int live_close_no = 2131361844;
    public static final int live_close_title = 2131361845;
    public static final int live_close_yes = 2131361843;
    public static final int live_image_limit = 2131361847;
    public static final int live_info_net = 2131361842;
    public static final int live_welcom = 2131361848;
    public static final int notification_download_complete = 2131361818;
    public static final int notification_download_failed = 2131361819;
    /**
     * perchase_complete_title is one below perchase_complete, following the title-below-message
     * pattern of the billing entries.
     */
    public static final int perchase_complete = 2131361892;
    public static final int perchase_complete_title = 2131361891;
    public static final int restoring_transactions = 2131361887;
    /**
     * The eighteen state_ entries fill 2131361820 to 2131361837, with state_unknown lowest and
     * state_failed highest.
     */
    public static final int state_completed = 2131361825;
    public static final int state_connecting = 2131361823;
    public static final int state_downloading = 2131361824;
    public static final int state_failed = 2131361837;
    public static final int state_failed_cancelled = 2131361836;
    public static final int state_failed_fetching_url = 2131361834;
    public static final int state_failed_sdcard_full = 2131361835;
    public static final int state_failed_unlicensed = 2131361833;
    public static final int state_fetching_url = 2131361822;
    public static final int state_idle = 2131361821;
    public static final int state_paused_by_request = 2131361828;
    public static final int state_paused_network_setup_failure = 2131361827;
    public static final int state_paused_network_unavailable = 2131361826;
    public static final int state_paused_roaming = 2131361831;
    public static final int state_paused_sdcard_unavailable = 2131361832;
    public static final int state_paused_wifi_disabled = 2131361830;
    public static final int state_paused_wifi_unavailable = 2131361829;
    public static final int state_unknown = 2131361820;
    public static final int terms_confirm = 2131361881;
    public static final int terms_continue = 2131361882;
    public static final int terms_info = 2131361879;
    public static final int terms_label = 2131361880;
    public static final int text_button_cancel = 2131361911;
    public static final int text_button_pause = 2131361909;
    public static final int text_button_resume = 2131361910;
    public static final int text_button_resume_cellular = 2131361907;
    public static final int text_button_wifi_settings = 2131361908;
    /**
     * Each locale family uses one value order: ko, en, ja, tw, zh. The filedown titles interleave
     * data and image: data ko is 2131361914 and image ko is 2131361915, then en takes 2131361916
     * and 2131361917, and so on up to image zh at 2131361923.
     */
    public static final int text_filedown_data_title_en = 2131361916;
    public static final int text_filedown_data_title_ja = 2131361918;
    public static final int text_filedown_data_title_ko = 2131361914;
    public static final int text_filedown_data_title_tw = 2131361920;
    public static final int text_filedown_data_title_zh = 2131361922;
    public static final int text_filedown_image_title_en = 2131361917;
    public static final int text_filedown_image_title_ja = 2131361919;
    public static final int text_filedown_image_title_ko = 2131361915;
    public static final int text_filedown_image_title_tw = 2131361921;
    public static final int text_filedown_image_title_zh = 2131361923;
    public static final int text_filedown_percentage = 2131361913;
    public static final int text_filedown_status = 2131361912;
    /**
     * text_iabv3_loading_ keeps the same order in one run, from ko at 2131361924 to zh at
     * 2131361928. text_iabv3_processing_ continues at 2131361929 to 2131361933, the highest value
     * in the class.
     */
    public static final int text_iabv3_loading_en = 2131361925;
    public static final int text_iabv3_loading_ja = 2131361926;
    public static final int text_iabv3_loading_ko = 2131361924;
    public static final int text_iabv3_loading_tw = 2131361927;
    public static final int text_iabv3_loading_zh = 2131361928;
    /**
     * These are the same five suffixes that IabMessageHandler picks by locale id for its progress
     * message, with en as its fallback.
     */
    public static final int text_iabv3_processing_en = 2131361930;
    public static final int text_iabv3_processing_ja = 2131361931;
    public static final int text_iabv3_processing_ko = 2131361929;
    public static final int text_iabv3_processing_tw = 2131361932;
    public static final int text_iabv3_processing_zh = 2131361933;
    public static final int text_paused_cellular = 2131361905;
    public static final int text_paused_cellular_2 = 2131361906;
    /**
     * time_remaining and time_remaining_notification are adjacent at 2131361839 and 2131361840,
     * and ViewIds has its own time_remaining with a different value.
     */
    public static final int time_remaining = 2131361839;
    public static final int time_remaining_notification = 2131361840;
    /**
     * The txt_ entries fill 2131361893 to 2131361904, and each label entry sits just below its
     * counterpart; for example, txt_label_net is 2131361893 and txt_info_net is 2131361894.
     */
    public static final int txt_confirm = 2131361899;
    public static final int txt_finish = 2131361904;
    public static final int txt_finish_label = 2131361903;
    public static final int txt_info = 2131361898;
    public static final int txt_info_error = 2131361896;
    public static final int txt_info_net = 2131361894;
    public static final int txt_label = 2131361897;
    public static final int txt_label_error = 2131361895;
    public static final int txt_label_net = 2131361893;
    public static final int txt_retry = 2131361900;
    public static final int txt_sim_error = 2131361902;
    public static final int txt_sim_error_label = 2131361901;
}
