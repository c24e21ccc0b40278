package com.google.android.gms.appindexing;

public final class R {
    public static final class styleable {
        public static final int[] LoadingImageView = {2130968697, 2130968894, 2130968895};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968681, 2130968723, 2130969156};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689518;
        public static final int auth_google_play_services_client_google_display_name = 2131689519;
        public static final int common_google_play_services_api_unavailable_text = 2131689536;
        public static final int common_google_play_services_enable_button = 2131689537;
        public static final int common_google_play_services_enable_text = 2131689538;
        public static final int common_google_play_services_enable_title = 2131689539;
        public static final int common_google_play_services_install_button = 2131689540;
        public static final int common_google_play_services_install_text_phone = 2131689541;
        public static final int common_google_play_services_install_text_tablet = 2131689542;
        public static final int common_google_play_services_install_title = 2131689543;
        public static final int common_google_play_services_invalid_account_text = 2131689544;
        public static final int common_google_play_services_invalid_account_title = 2131689545;
        public static final int common_google_play_services_network_error_text = 2131689546;
        public static final int common_google_play_services_network_error_title = 2131689547;
        public static final int common_google_play_services_notification_ticker = 2131689548;
        public static final int common_google_play_services_restricted_profile_text = 2131689549;
        public static final int common_google_play_services_restricted_profile_title = 2131689550;
        public static final int common_google_play_services_sign_in_failed_text = 2131689551;
        public static final int common_google_play_services_sign_in_failed_title = 2131689552;
        public static final int common_google_play_services_unknown_issue = 2131689553;
        public static final int common_google_play_services_unsupported_text = 2131689554;
        public static final int common_google_play_services_unsupported_title = 2131689555;
        public static final int common_google_play_services_update_button = 2131689556;
        public static final int common_google_play_services_update_text = 2131689557;
        public static final int common_google_play_services_update_title = 2131689558;
        public static final int common_google_play_services_updating_text = 2131689559;
        public static final int common_google_play_services_updating_title = 2131689560;
        public static final int common_google_play_services_wear_update_text = 2131689561;
        public static final int common_open_on_phone = 2131689562;
        public static final int common_signin_button_text = 2131689563;
        public static final int common_signin_button_text_long = 2131689564;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361800;
    }

    public static final class id {
        public static final int adjust_height = 2131296308;
        public static final int adjust_width = 2131296309;
        public static final int auto = 2131296329;
        public static final int dark = 2131296515;
        public static final int icon_only = 2131296802;
        public static final int light = 2131297022;
        public static final int none = 2131297256;
        public static final int normal = 2131297257;
        public static final int standard = 2131297605;
        public static final int wide = 2131298400;
        public static final int wrap_content = 2131298403;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230863;
        public static final int common_google_signin_btn_icon_dark = 2131230864;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230865;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230866;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230867;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230868;
        public static final int common_google_signin_btn_icon_light = 2131230869;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230870;
        public static final int common_google_signin_btn_icon_light_focused = 2131230871;
        public static final int common_google_signin_btn_icon_light_normal = 2131230872;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230873;
        public static final int common_google_signin_btn_text_dark = 2131230874;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230875;
        public static final int common_google_signin_btn_text_dark_focused = 2131230876;
        public static final int common_google_signin_btn_text_dark_normal = 2131230877;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230878;
        public static final int common_google_signin_btn_text_light = 2131230879;
        public static final int common_google_signin_btn_text_light_disabled = 2131230880;
        public static final int common_google_signin_btn_text_light_focused = 2131230881;
        public static final int common_google_signin_btn_text_light_normal = 2131230882;
        public static final int common_google_signin_btn_text_light_pressed = 2131230883;
        public static final int common_ic_googleplayservices = 2131230884;
        public static final int common_plus_signin_btn_icon_dark = 2131230885;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131230886;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131230887;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131230888;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131230889;
        public static final int common_plus_signin_btn_icon_light = 2131230890;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131230891;
        public static final int common_plus_signin_btn_icon_light_focused = 2131230892;
        public static final int common_plus_signin_btn_icon_light_normal = 2131230893;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131230894;
        public static final int common_plus_signin_btn_text_dark = 2131230895;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230896;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230897;
        public static final int common_plus_signin_btn_text_dark_normal = 2131230898;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230899;
        public static final int common_plus_signin_btn_text_light = 2131230900;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230901;
        public static final int common_plus_signin_btn_text_light_focused = 2131230902;
        public static final int common_plus_signin_btn_text_light_normal = 2131230903;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230904;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099771;
        public static final int common_google_signin_btn_text_dark = 2131099772;
        public static final int common_google_signin_btn_text_dark_default = 2131099773;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099774;
        public static final int common_google_signin_btn_text_dark_focused = 2131099775;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099776;
        public static final int common_google_signin_btn_text_light = 2131099777;
        public static final int common_google_signin_btn_text_light_default = 2131099778;
        public static final int common_google_signin_btn_text_light_disabled = 2131099779;
        public static final int common_google_signin_btn_text_light_focused = 2131099780;
        public static final int common_google_signin_btn_text_light_pressed = 2131099781;
        public static final int common_plus_signin_btn_text_dark = 2131099782;
        public static final int common_plus_signin_btn_text_dark_default = 2131099783;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099784;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099785;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099786;
        public static final int common_plus_signin_btn_text_light = 2131099787;
        public static final int common_plus_signin_btn_text_light_default = 2131099788;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099789;
        public static final int common_plus_signin_btn_text_light_focused = 2131099790;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099791;
    }

    public static final class attr {
        public static final int buttonSize = 2130968681;
        public static final int circleCrop = 2130968697;
        public static final int colorScheme = 2130968723;
        public static final int imageAspectRatio = 2130968894;
        public static final int imageAspectRatioAdjust = 2130968895;
        public static final int scopeUris = 2130969156;
    }
}
