/*
 * Maps view names to fixed integer identifiers as public constants, with no state and no methods;
 * readers compiled against it carry the values inlined. Of its 109 entries, 108 fill every integer
 * from 2131165184 to 2131165291 exactly once, and progress_small, at 16842752, lies outside that
 * run. Declaration order does not follow value order.
 */
package com.rentevo.fishing.global;

public final class ViewIds {
    /**
     * View01 and View02 are not adjacent: message_btn_left (2131165247) lies between 2131165246
     * and 2131165248.
     */
    public static final int View01 = 2131165246;
    public static final int View02 = 2131165248;
    /**
     * The Live entries interleave with another name: LiveLoginWeb is 2131165256, frameLayout1
     * 2131165257, LiveLayout 2131165258 and LiveWeb 2131165259.
     */
    public static final int LiveLayout = 2131165258;
    public static final int LiveLoginWeb = 2131165256;
    public static final int LiveWeb = 2131165259;
    public static final int frameLayout1 = 2131165257;
    public static final int radioGroupMain = 2131165260;
    /**
     * buttonA through buttonD are consecutive, 2131165261 to 2131165264, so buttonA + n gives the
     * n-th following button for n from 0 to 3. radioGroupMain sits just below them.
     */
    public static final int buttonA = 2131165261;
    public static final int buttonB = 2131165262;
    public static final int buttonC = 2131165263;
    public static final int buttonD = 2131165264;
    public static final int flayout = 2131165265;
    public static final int CCGXGLSurfaceView = 2131165266;
    public static final int UIView01 = 2131165267;
    public static final int curtain = 2131165268;
    public static final int buttonLive = 2131165276;
    /**
     * IconWelcomback is one above FrameWelcomback, although it is declared first.
     */
    public static final int IconWelcomback = 2131165278;
    public static final int FrameWelcomback = 2131165277;
    public static final int WelcomText = 2131165279;
    /**
     * Has the same name as the gestures field in RawIds but a different value, so always qualify
     * it by its class.
     */
    public static final int gestures = 2131165280;
    public static final int SurfaceView01 = 2131165281;
    public static final int notificationLayout = 2131165282;
    public static final int appIcon = 2131165283;
    public static final int progress_text = 2131165284;
    /**
     * This title (2131165285) is a separate constant from DrawableIds.title, and the two have
     * different values.
     */
    public static final int title = 2131165285;
    public static final int progress_bar = 2131165288;
    public static final int description = 2131165289;
    public static final int checkable_group = 2131165290;
    public static final int checkable_item_1 = 2131165291;
    /**
     * The downloader entries fill 2131165190 to 2131165204; statusText has the lowest value,
     * 2131165190, even though downloaderDashboard is declared first.
     */
    public static final int downloaderDashboard = 2131165191;
    public static final int statusText = 2131165190;
    public static final int progressAsFraction = 2131165192;
    public static final int progressAsPercentage = 2131165193;
    public static final int progressBar = 2131165194;
    public static final int approveCellular = 2131165199;
    public static final int progressAverageSpeed = 2131165195;
    public static final int progressTimeRemaining = 2131165196;
    public static final int pauseButton = 2131165197;
    public static final int cancelButton = 2131165198;
    public static final int textPausedParagraph1 = 2131165200;
    public static final int textPausedParagraph2 = 2131165201;
    public static final int buttonRow = 2131165202;
    public static final int resumeOverCellular = 2131165203;
    public static final int wifiSettingsButton = 2131165204;
    /**
     * The 25 com_facebook_ entries together with picker_subtitle fill 2131165205 to 2131165230,
     * with picker_subtitle at 2131165220 inside the run.
     */
    public static final int com_facebook_picker_activity_circle = 2131165206;
    public static final int com_facebook_picker_list_view = 2131165205;
    public static final int com_facebook_login_activity_progress_bar = 2131165207;
    public static final int com_facebook_picker_row_activity_circle = 2131165208;
    public static final int com_facebook_picker_checkbox = 2131165209;
    public static final int com_facebook_picker_image = 2131165210;
    public static final int com_facebook_picker_profile_pic_stub = 2131165211;
    public static final int com_facebook_picker_title = 2131165212;
    public static final int com_facebook_picker_checkbox_stub = 2131165213;
    public static final int com_facebook_picker_list_section_header = 2131165214;
    public static final int com_facebook_picker_top_bar = 2131165215;
    public static final int com_facebook_picker_done_button = 2131165216;
    public static final int com_facebook_picker_divider = 2131165217;
    public static final int com_facebook_picker_title_bar_stub = 2131165218;
    public static final int com_facebook_picker_title_bar = 2131165219;
    public static final int com_facebook_search_bar_view = 2131165221;
    public static final int picker_subtitle = 2131165220;
    public static final int com_facebook_picker_search_text = 2131165222;
    public static final int com_facebook_body_frame = 2131165223;
    public static final int com_facebook_button_xout = 2131165225;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131165224;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131165226;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131165227;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131165228;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131165229;
    public static final int com_facebook_usersettingsfragment_login_button = 2131165230;
    /**
     * These sixteen entries, together with imageView_CenterFish, View01 and View02, fill
     * 2131165231 to 2131165249 without gaps.
     */
    public static final int img_background = 2131165237;
    public static final int textView_Title = 2131165232;
    public static final int imageView_Processing = 2131165233;
    public static final int imageView_Dot = 2131165235;
    public static final int textView_Text = 2131165234;
    public static final int view1 = 2131165243;
    public static final int scrollView1 = 2131165244;
    public static final int message_content = 2131165245;
    public static final int message_btn_left = 2131165247;
    public static final int message_btn_right = 2131165249;
    public static final int message_icon = 2131165241;
    public static final int message_title = 2131165242;
    public static final int frame_background = 2131165236;
    public static final int frame_message = 2131165239;
    public static final int frame_inner_message = 2131165240;
    public static final int close_btn_top = 2131165238;
    /**
     * progress_bar_frame (2131165287) lies between time_remaining and progress_bar in value, far
     * from where it is declared.
     */
    public static final int progress_bar_frame = 2131165287;
    /**
     * This is the one value outside the 2131165184 to 2131165291 run, and it is much smaller than
     * every other entry.
     */
    public static final int progress_small = 16842752;
    /**
     * These seven entries, from textField at 2131165269 up to loadingTips at 2131165275, are
     * declared in descending value order.
     */
    public static final int loadingTips = 2131165275;
    public static final int versionTxt = 2131165274;
    public static final int titleImg = 2131165273;
    public static final int defaultImg = 2131165272;
    public static final int number_edit = 2131165271;
    public static final int text_edit = 2131165270;
    public static final int textField = 2131165269;
    /**
     * small through height hold the six lowest values, 2131165184 to 2131165189, in declaration
     * order.
     */
    public static final int small = 2131165184;
    public static final int normal = 2131165185;
    public static final int large = 2131165186;
    public static final int none = 2131165187;
    public static final int width = 2131165188;
    public static final int height = 2131165189;
    public static final int imageView_CenterFish = 2131165231;
    /**
     * The six noti_ entries fill 2131165250 to 2131165255 in declaration order.
     */
    public static final int noti_icon = 2131165250;
    public static final int noti_image_banner = 2131165251;
    public static final int noti_message_body = 2131165252;
    public static final int noti_sender = 2131165253;
    public static final int noti_time = 2131165254;
    public static final int noti_message = 2131165255;
    /**
     * Shares its name with StringIds.time_remaining but not its value.
     */
    public static final int time_remaining = 2131165286;
}
