package com.google.firebase.inappmessaging;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130968675;
        public static final int circleCrop = 2130968713;
        public static final int colorScheme = 2130968736;
        public static final int font = 2130968827;
        public static final int fontProviderAuthority = 2130968829;
        public static final int fontProviderCerts = 2130968830;
        public static final int fontProviderFetchStrategy = 2130968831;
        public static final int fontProviderFetchTimeout = 2130968832;
        public static final int fontProviderPackage = 2130968833;
        public static final int fontProviderQuery = 2130968834;
        public static final int fontStyle = 2130968835;
        public static final int fontWeight = 2130968837;
        public static final int imageAspectRatio = 2130968867;
        public static final int imageAspectRatioAdjust = 2130968868;
        public static final int scopeUris = 2130969049;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099737;
        public static final int common_google_signin_btn_text_dark_default = 2131099738;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099739;
        public static final int common_google_signin_btn_text_dark_focused = 2131099740;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099741;
        public static final int common_google_signin_btn_text_light = 2131099742;
        public static final int common_google_signin_btn_text_light_default = 2131099743;
        public static final int common_google_signin_btn_text_light_disabled = 2131099744;
        public static final int common_google_signin_btn_text_light_focused = 2131099745;
        public static final int common_google_signin_btn_text_light_pressed = 2131099746;
        public static final int common_google_signin_btn_tint = 2131099747;
        public static final int notification_action_color_filter = 2131099814;
        public static final int notification_icon_bg_color = 2131099815;
        public static final int notification_material_background_media_default_color = 2131099816;
        public static final int primary_text_default_material_dark = 2131099821;
        public static final int ripple_material_light = 2131099826;
        public static final int secondary_text_default_material_dark = 2131099827;
        public static final int secondary_text_default_material_light = 2131099828;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165285;
        public static final int compat_button_inset_vertical_material = 2131165286;
        public static final int compat_button_padding_horizontal_material = 2131165287;
        public static final int compat_button_padding_vertical_material = 2131165288;
        public static final int compat_control_corner_material = 2131165289;
        public static final int notification_action_icon_size = 2131165420;
        public static final int notification_action_text_size = 2131165421;
        public static final int notification_big_circle_margin = 2131165422;
        public static final int notification_content_margin_start = 2131165423;
        public static final int notification_large_icon_height = 2131165424;
        public static final int notification_large_icon_width = 2131165425;
        public static final int notification_main_column_padding_top = 2131165426;
        public static final int notification_media_narrow_margin = 2131165427;
        public static final int notification_right_icon_size = 2131165428;
        public static final int notification_right_side_padding_top = 2131165429;
        public static final int notification_small_icon_background_padding = 2131165430;
        public static final int notification_small_icon_size_as_large = 2131165431;
        public static final int notification_subtext_size = 2131165432;
        public static final int notification_top_pad = 2131165433;
        public static final int notification_top_pad_large_text = 2131165434;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230859;
        public static final int common_google_signin_btn_icon_dark = 2131230860;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230861;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230862;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230863;
        public static final int common_google_signin_btn_icon_disabled = 2131230864;
        public static final int common_google_signin_btn_icon_light = 2131230865;
        public static final int common_google_signin_btn_icon_light_focused = 2131230866;
        public static final int common_google_signin_btn_icon_light_normal = 2131230867;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230868;
        public static final int common_google_signin_btn_text_dark = 2131230869;
        public static final int common_google_signin_btn_text_dark_focused = 2131230870;
        public static final int common_google_signin_btn_text_dark_normal = 2131230871;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230872;
        public static final int common_google_signin_btn_text_disabled = 2131230873;
        public static final int common_google_signin_btn_text_light = 2131230874;
        public static final int common_google_signin_btn_text_light_focused = 2131230875;
        public static final int common_google_signin_btn_text_light_normal = 2131230876;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230877;
        public static final int googleg_disabled_color_18 = 2131230919;
        public static final int googleg_standard_color_18 = 2131230920;
        public static final int notification_action_background = 2131231070;
        public static final int notification_bg = 2131231071;
        public static final int notification_bg_low = 2131231072;
        public static final int notification_bg_low_normal = 2131231073;
        public static final int notification_bg_low_pressed = 2131231074;
        public static final int notification_bg_normal = 2131231075;
        public static final int notification_bg_normal_pressed = 2131231076;
        public static final int notification_icon_background = 2131231078;
        public static final int notification_template_icon_bg = 2131231079;
        public static final int notification_template_icon_low_bg = 2131231080;
        public static final int notification_tile_bg = 2131231081;
        public static final int notify_panel_notification_icon_bg = 2131231082;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int adjust_height = 2131296309;
        public static final int adjust_width = 2131296310;
        public static final int async = 2131296325;
        public static final int auto = 2131296329;
        public static final int blocking = 2131296343;
        public static final int cancel_action = 2131296396;
        public static final int chronometer = 2131296419;
        public static final int dark = 2131296469;
        public static final int end_padder = 2131296512;
        public static final int forever = 2131296585;
        public static final int icon = 2131296622;
        public static final int icon_group = 2131296623;
        public static final int icon_only = 2131296624;
        public static final int info = 2131296638;
        public static final int italic = 2131296647;
        public static final int light = 2131296664;
        public static final int line1 = 2131296676;
        public static final int line3 = 2131296677;
        public static final int media_actions = 2131296690;
        public static final int none = 2131296747;
        public static final int normal = 2131296748;
        public static final int notification_background = 2131296749;
        public static final int notification_main_column = 2131296750;
        public static final int notification_main_column_container = 2131296751;
        public static final int right_icon = 2131296818;
        public static final int right_side = 2131296819;
        public static final int standard = 2131296926;
        public static final int status_bar_latest_event_content = 2131296933;
        public static final int text = 2131296961;
        public static final int text2 = 2131296963;
        public static final int time = 2131296976;
        public static final int title = 2131296978;
        public static final int wide = 2131297035;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361801;
        public static final int status_bar_notification_info_maxnum = 2131361808;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493071;
        public static final int notification_action_tombstone = 2131493072;
        public static final int notification_media_action = 2131493073;
        public static final int notification_media_cancel_action = 2131493074;
        public static final int notification_template_big_media = 2131493075;
        public static final int notification_template_big_media_custom = 2131493076;
        public static final int notification_template_big_media_narrow = 2131493077;
        public static final int notification_template_big_media_narrow_custom = 2131493078;
        public static final int notification_template_custom_big = 2131493079;
        public static final int notification_template_icon_group = 2131493080;
        public static final int notification_template_lines_media = 2131493081;
        public static final int notification_template_media = 2131493082;
        public static final int notification_template_media_custom = 2131493083;
        public static final int notification_template_part_chronometer = 2131493084;
        public static final int notification_template_part_time = 2131493085;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131689634;
        public static final int common_google_play_services_enable_text = 2131689635;
        public static final int common_google_play_services_enable_title = 2131689636;
        public static final int common_google_play_services_install_button = 2131689637;
        public static final int common_google_play_services_install_text = 2131689638;
        public static final int common_google_play_services_install_title = 2131689639;
        public static final int common_google_play_services_notification_channel_name = 2131689640;
        public static final int common_google_play_services_notification_ticker = 2131689641;
        public static final int common_google_play_services_unknown_issue = 2131689642;
        public static final int common_google_play_services_unsupported_text = 2131689643;
        public static final int common_google_play_services_update_button = 2131689644;
        public static final int common_google_play_services_update_text = 2131689645;
        public static final int common_google_play_services_update_title = 2131689646;
        public static final int common_google_play_services_updating_text = 2131689647;
        public static final int common_google_play_services_wear_update_text = 2131689648;
        public static final int common_open_on_phone = 2131689649;
        public static final int common_signin_button_text = 2131689650;
        public static final int common_signin_button_text_long = 2131689651;
        public static final int status_bar_notification_info_overflow = 2131689963;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755323;
        public static final int TextAppearance_Compat_Notification_Info = 2131755324;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755325;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755326;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755327;
        public static final int TextAppearance_Compat_Notification_Media = 2131755328;
        public static final int TextAppearance_Compat_Notification_Time = 2131755329;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755330;
        public static final int TextAppearance_Compat_Notification_Title = 2131755331;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755332;
        public static final int Widget_Compat_NotificationActionContainer = 2131755499;
        public static final int Widget_Compat_NotificationActionText = 2131755500;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130968836, R.attr.fontWeight, 2130969191};

        private styleable() {
        }
    }
}
