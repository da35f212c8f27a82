/*
 * Defines fourteen int constants whose distinct values fill one contiguous run but are assigned
 * out of declaration order. Being compile-time constants, they are inlined into every class that
 * reads them, so changing one means recompiling those readers.
 */
package com.rentevo.fishing.global;

public final class DimenResources {

    /**
     * com_facebook_picker_place_image_size holds the lowest value and
     * com_facebook_tooltip_horizontal_padding the highest; the names are sorted, the values are
     * not.
     */
    public static final int com_facebook_loginview_compound_drawable_padding = 0x7f080008;
    public static final int com_facebook_loginview_padding_bottom = 0x7f080007;
    public static final int com_facebook_loginview_padding_left = 0x7f080004;
    public static final int com_facebook_loginview_padding_right = 0x7f080005;
    public static final int com_facebook_loginview_padding_top = 0x7f080006;
    public static final int com_facebook_loginview_text_size    = 0x7f080009;
    public static final int com_facebook_picker_divider_width   = 0x7f080001;
    public static final int com_facebook_picker_place_image_size = 0x7f080000;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f08000c;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f08000b;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f08000a;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f08000d;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f080003;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f080002;
}
