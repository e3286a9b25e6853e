package com.wellefen.app;

/**
 * class containing references to resources in the res folder
 */
public final class R {
	/**
	 * All of the color resources used within the application.
	 */
	public static final class color {
		public static final int urban_airship_blue = 0x7f090012;
		public static final int orange = 0x7f090010;
		public static final int pink = 0x7f090011;
		public static final int cardview_light_background = 0x7f090003;
		public static final int cardview_dark_background = 0x7f090002;
		public static final int common_signin_btn_dark_text_default = 0x7f090007;
		public static final int common_signin_btn_light_text_pressed = 0x7f09000f;
		public static final int common_signin_btn_light_text_focused = 0x7f09000e;
		public static final int common_signin_btn_light_text_disabled = 0x7f09000d;
		public static final int common_signin_btn_dark_text_pressed = 0x7f09000a;
		public static final int cardview_shadow_start_color = 0x7f090005;
		public static final int common_signin_btn_text_dark = 0x7f090013;
		public static final int common_signin_btn_dark_text_focused = 0x7f090009;
		public static final int common_signin_btn_dark_text_disabled = 0x7f090008;
		public static final int common_signin_btn_light_text_default = 0x7f09000c;
		public static final int cardview_shadow_end_color = 0x7f090004;
		public static final int common_signin_btn_text_light = 0x7f090014;
		public static final int common_signin_btn_default_background = 0x7f09000b;
		public static final int common_action_bar_splitter = 0x7f090006;
		/**
		 * In-app message primary color.
		 */
		public static final int ua_iam_primary = 0x7f090000;
		/**
		 * In-app message secondary color.
		 */
		public static final int ua_iam_secondary = 0x7f090001;
	}
	/**
	 * All of the animator resources used within the application.
	 */
	public static final class animator {
		public static final int ua_iam_slide_out_bottom = 0x7f050002;
		public static final int ua_iam_slide_in_top = 0x7f050001;
		public static final int ua_iam_slide_in_bottom = 0x7f050000;
		public static final int ua_iam_slide_out_top = 0x7f050003;
	}
	/**
	 * All of the drawable resources used within the application.
	 */
	public static final class drawable {
		public static final int ic_launcher = 0x7f020020;
		public static final int common_ic_googleplayservices = 0x7f020004;
		public static final int ua_ic_close = 0x7f020046;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f02000f;
		public static final int ic_urbanairship_notification = 0x7f02002f;
		public static final int loginbackground = 0x7f020032;
		public static final int common_signin_btn_text_focus_dark = 0x7f020016;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020013;
		public static final int common_signin_btn_icon_light = 0x7f02000c;
		public static final int common_signin_btn_icon_disabled_light = 0x7f020009;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020008;
		public static final int common_signin_btn_icon_focus_light = 0x7f02000b;
		public static final int notification = 0x7f020037;
		public static final int common_signin_btn_icon_dark = 0x7f020005;
		public static final int previous = 0x7f02003d;
		public static final int pause = 0x7f020038;
		public static final int common_signin_btn_text_normal_light = 0x7f02001a;
		public static final int common_signin_btn_text_pressed_light = 0x7f02001c;
		public static final int common_signin_btn_text_pressed_dark = 0x7f02001b;
		public static final int pauseplaybg = 0x7f020039;
		public static final int common_signin_btn_text_disabled_dark = 0x7f020012;
		public static final int common_signin_btn_text_normal_dark = 0x7f020019;
		public static final int common_signin_btn_icon_normal_dark = 0x7f02000d;
		public static final int handle = 0x7f02001e;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020007;
		public static final int common_signin_btn_text_disabled_light = 0x7f020015;
		public static final int common_signin_btn_text_focus_light = 0x7f020017;
		public static final int ic_notification_button_cart = 0x7f020022;
		public static final int common_signin_btn_text_dark = 0x7f020011;
		public static final int artworkplaceholder = 0x7f020000;
		public static final int common_signin_btn_icon_normal_light = 0x7f02000e;
		public static final int spotify = 0x7f020041;
		public static final int menulogo = 0x7f020035;
		public static final int ic_close_white_18dp = 0x7f02001f;
		public static final int ic_notification_button_sad = 0x7f02002a;
		public static final int common_signin_btn_icon_focus_dark = 0x7f02000a;
		public static final int common_signin_btn_text_light = 0x7f020018;
		public static final int common_full_open_on_phone = 0x7f020003;
		public static final int ic_notification_button_copy = 0x7f020023;
		public static final int clear = 0x7f020002;
		public static final int ic_notification_button_happy = 0x7f020027;
		public static final int unsubscribe = 0x7f020047;
		public static final int tick = 0x7f020044;
		public static final int subscribe = 0x7f020042;
		public static final int menuicon = 0x7f020034;
		public static final int imageviewborder = 0x7f020030;
		public static final int ic_notification_button_open_browser = 0x7f020028;
		public static final int menubackground = 0x7f020033;
		public static final int ic_notification_button_unfollow = 0x7f02002e;
		public static final int shadow = 0x7f02003e;
		public static final int ic_notification_button_thumbs_down = 0x7f02002c;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020006;
		public static final int info = 0x7f020031;
		public static final int next = 0x7f020036;
		public static final int ua_iam_background = 0x7f020045;
		public static final int powered_by_google_dark = 0x7f02003b;
		public static final int powered_by_google_light = 0x7f02003c;
		public static final int ic_notification_button_accept = 0x7f020021;
		public static final int common_signin_btn_icon_pressed_light = 0x7f020010;
		public static final int share = 0x7f02003f;
		public static final int play = 0x7f02003a;
		public static final int spinner = 0x7f020040;
		public static final int ic_notification_button_thumbs_up = 0x7f02002d;
		public static final int error = 0x7f02001d;
		public static final int buffering = 0x7f020001;
		public static final int ic_notification_button_follow = 0x7f020026;
		public static final int ic_notification_button_remind = 0x7f020029;
		public static final int ic_notification_button_download = 0x7f020025;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020014;
		public static final int ic_notification_button_decline = 0x7f020024;
		public static final int ic_notification_button_share = 0x7f02002b;
		public static final int subscribing = 0x7f020043;
	}
	/**
	 * All of the integer resources used within the application.
	 */
	public static final class integer {
		/**
		 * In-app message animation duration.
		 */
		public static final int ua_iam_animation_duration = 0x7f0a0000;
		public static final int google_play_services_version = 0x7f0a0001;
	}
	/**
	 * All of the styleable resources used within the application.
	 */
	public static final class styleable {
		/**
		 * Attributes that can be used with a MapAttrs.
		 */
		public static final int[] MapAttrs = {
                0x7f010019,
                0x7f01001a,
                0x7f01001b,
                0x7f01001c,
                0x7f01001d,
                0x7f01001e,
                0x7f01001f,
                0x7f010020,
                0x7f010021,
                0x7f010022,
                0x7f010023,
                0x7f010024,
                0x7f010025,
                0x7f010026,
                0x7f010027,
                0x7f010028,
                0x7f010029
		};
		/**
		 * Attributes that can be used with a LoadingImageView.
		 */
		public static final int[] LoadingImageView = {
                0x7f010016,
                0x7f010017,
                0x7f010018
		};
		/**
		 * Attributes that can be used with a UAWebView.
		 * 
		 * @see #UAWebView_mixed_content_mode
		 */
		public static final int[] UAWebView = {
                0x7f01002a
		};
		/**
		 * Attributes that can be used with a Theme.
		 * 
		 * @see #Theme_inAppMessageBannerStyle
		 */
		public static final int[] Theme = {
                0x7f01000a
		};
		/**
		 * Attributes that can be used with a CardView.
		 * 
		 * @see #CardView_cardBackgroundColor
		 * @see #CardView_cardCornerRadius
		 * @see #CardView_cardElevation
		 * @see #CardView_cardMaxElevation
		 * @see #CardView_cardPreventCornerOverlap
		 * @see #CardView_cardUseCompatPadding
		 * @see #CardView_contentPadding
		 * @see #CardView_contentPaddingBottom
		 * @see #CardView_contentPaddingLeft
		 * @see #CardView_contentPaddingRight
		 * @see #CardView_contentPaddingTop
		 * @see #CardView_optCardBackgroundColor
		 * @see #CardView_optCardCornerRadius
		 * @see #CardView_optCardElevation
		 */
		public static final int[] CardView = {
                0x7f010007,
                0x7f010008,
                0x7f010009,
                0x7f01000b,
                0x7f01000c,
                0x7f01000d,
                0x7f01000e,
                0x7f01000f,
                0x7f010010,
                0x7f010011,
                0x7f010012,
                0x7f010013,
                0x7f010014,
                0x7f010015
		};
		/**
		 * Attributes that can be used with a BannerView.
		 * 
		 * @see #BannerView_bannerActionButtonTextAppearance
		 * @see #BannerView_bannerDismissButtonDrawable
		 * @see #BannerView_bannerFontPath
		 * @see #BannerView_bannerNoDismissButton
		 * @see #BannerView_bannerPrimaryColor
		 * @see #BannerView_bannerSecondaryColor
		 * @see #BannerView_bannerTextAppearance
		 */
		public static final int[] BannerView = {
                0x7f010000,
                0x7f010001,
                0x7f010002,
                0x7f010003,
                0x7f010004,
                0x7f010005,
                0x7f010006
		};
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#liteMode}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_liteMode = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiScrollGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiScrollGestures = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiRotateGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiRotateGestures = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardBackgroundColor}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardBackgroundColor = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiZoomControls}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiZoomControls = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardPreventCornerOverlap}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardPreventCornerOverlap = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerFontPath}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerFontPath = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiZoomGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiZoomGestures = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardUseCompatPadding}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardUseCompatPadding = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#imageAspectRatioAdjust}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cameraTargetLng}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTargetLng = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#contentPaddingTop}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_contentPaddingTop = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#zOrderOnTop}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_zOrderOnTop = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardMaxElevation}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardMaxElevation = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cameraTargetLat}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTargetLat = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardElevation}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardElevation = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerSecondaryColor}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerSecondaryColor = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#inAppMessageBannerStyle}
		 * attribute's value can be found in the {@link #Theme} array.
		 */
		public static final int Theme_inAppMessageBannerStyle = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#circleCrop}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_circleCrop = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#contentPaddingBottom}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_contentPaddingBottom = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cameraTilt}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraTilt = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerTextAppearance}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerTextAppearance = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cameraBearing}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraBearing = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerActionButtonTextAppearance}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerActionButtonTextAppearance = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cardCornerRadius}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_cardCornerRadius = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#contentPaddingRight}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_contentPaddingRight = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerDismissButtonDrawable}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerDismissButtonDrawable = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#optCardCornerRadius}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_optCardCornerRadius = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiCompass}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiCompass = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiTiltGestures}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiTiltGestures = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#uiMapToolbar}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_uiMapToolbar = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#mixed_content_mode}
		 * attribute's value can be found in the {@link #UAWebView} array.
		 */
		public static final int UAWebView_mixed_content_mode = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerNoDismissButton}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerNoDismissButton = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#optCardBackgroundColor}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_optCardBackgroundColor = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#imageAspectRatio}
		 * attribute's value can be found in the {@link #LoadingImageView} array.
		 */
		public static final int LoadingImageView_imageAspectRatio = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#cameraZoom}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_cameraZoom = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#contentPadding}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_contentPadding = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#contentPaddingLeft}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_contentPaddingLeft = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#ambientEnabled}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_ambientEnabled = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#useViewLifecycle}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_useViewLifecycle = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#mapType}
		 * attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static final int MapAttrs_mapType = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#optCardElevation}
		 * attribute's value can be found in the {@link #CardView} array.
		 */
		public static final int CardView_optCardElevation = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.wellefen.app.R.attr#bannerPrimaryColor}
		 * attribute's value can be found in the {@link #BannerView} array.
		 */
		public static final int BannerView_bannerPrimaryColor = 2;
	}
	/**
	 * All of the style resources used within the application.
	 */
	public static final class style {
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner = 0x7f0b0000;
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner_ActionButton = 0x7f0b0001;
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner_ActionButtonContainer = 0x7f0b0002;
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner_DismissButton = 0x7f0b0003;
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner_Divider = 0x7f0b0004;
		public static final int Base_Widget_UrbanAirship_InAppMessage_Banner_Text = 0x7f0b0005;
		public static final int CardView = 0x7f0b0010;
		public static final int CardView_Dark = 0x7f0b0011;
		public static final int CardView_Light = 0x7f0b0012;
		public static final int InAppMessage_Banner = 0x7f0b0006;
		public static final int InAppMessage_Banner_TextAppearance = 0x7f0b0007;
		public static final int LandingPageStyle = 0x7f0b000f;
		public static final int Widget_UrbanAirship_InAppMessage_Banner = 0x7f0b0008;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_ActionButton = 0x7f0b0009;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_ActionButtonContainer = 0x7f0b000a;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_Card = 0x7f0b000b;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_DismissButton = 0x7f0b000c;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_Divider = 0x7f0b000d;
		public static final int Widget_UrbanAirship_InAppMessage_Banner_Text = 0x7f0b000e;
	}
	/**
	 * All of the string resources used within the application.
	 */
	public static final class string {
		public static final int app_name = 0x7f070030;
		public static final int app_store = 0x7f070031;
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f070032;
		public static final int auth_google_play_services_client_google_display_name = 0x7f070033;
		public static final int automatic_signin_off = 0x7f070034;
		public static final int automatic_signin_on = 0x7f070035;
		public static final int com_crashlytics_android_build_id = 0x7f070036;
		public static final int com_spotify_sdk_login_progress = 0x7f070037;
		public static final int common_android_wear_notification_needs_update_text = 0x7f070000;
		public static final int common_android_wear_update_text = 0x7f070001;
		public static final int common_android_wear_update_title = 0x7f070002;
		public static final int common_google_play_services_api_unavailable_text = 0x7f070003;
		public static final int common_google_play_services_enable_button = 0x7f070004;
		public static final int common_google_play_services_enable_text = 0x7f070005;
		public static final int common_google_play_services_enable_title = 0x7f070006;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070007;
		public static final int common_google_play_services_install_button = 0x7f070008;
		public static final int common_google_play_services_install_text_phone = 0x7f070009;
		public static final int common_google_play_services_install_text_tablet = 0x7f07000a;
		public static final int common_google_play_services_install_title = 0x7f07000b;
		public static final int common_google_play_services_invalid_account_text = 0x7f07000c;
		public static final int common_google_play_services_invalid_account_title = 0x7f07000d;
		public static final int common_google_play_services_needs_enabling_title = 0x7f07000e;
		public static final int common_google_play_services_network_error_text = 0x7f07000f;
		public static final int common_google_play_services_network_error_title = 0x7f070010;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f070011;
		public static final int common_google_play_services_notification_ticker = 0x7f070012;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f070013;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f070014;
		public static final int common_google_play_services_unknown_issue = 0x7f070015;
		public static final int common_google_play_services_unsupported_text = 0x7f070016;
		public static final int common_google_play_services_unsupported_title = 0x7f070017;
		public static final int common_google_play_services_update_button = 0x7f070018;
		public static final int common_google_play_services_update_text = 0x7f070019;
		public static final int common_google_play_services_update_title = 0x7f07001a;
		public static final int common_google_play_services_updating_text = 0x7f07001b;
		public static final int common_google_play_services_updating_title = 0x7f07001c;
		public static final int common_open_on_phone = 0x7f07001d;
		public static final int common_signin_button_text = 0x7f070038;
		public static final int common_signin_button_text_long = 0x7f070039;
		public static final int ga_trackingId = 0x7f07003a;
		public static final int login_button = 0x7f07003b;
		public static final int login_button_signing_in = 0x7f07003c;
		public static final int login_error = 0x7f07003d;
		public static final int menu_loadingsession = 0x7f07003e;
		public static final int menu_playlist = 0x7f07003f;
		public static final int menu_signin = 0x7f070040;
		public static final int menu_signingin = 0x7f070041;
		public static final int menu_signout = 0x7f070042;
		public static final int no_credentials = 0x7f070043;
		public static final int no_internet_connection = 0x7f070044;
		public static final int not_available = 0x7f070045;
		public static final int password = 0x7f070046;
		public static final int placeholder = 0x7f070047;
		public static final int placeholder_long = 0x7f070048;
		public static final int playback_stopped = 0x7f070049;
		public static final int playlist_description_not_available = 0x7f07004a;
		public static final int playlist_title_not_available = 0x7f07004b;
		public static final int playlists_none = 0x7f07004c;
		public static final int playlists_updated = 0x7f07004d;
		public static final int playlists_uptodate = 0x7f07004e;
		public static final int premium_required = 0x7f07004f;
		public static final int privacy_policy = 0x7f070050;
		public static final int request_timeout = 0x7f070051;
		public static final int subscribe_failed = 0x7f070052;
		public static final int subscribed = 0x7f070053;
		public static final int terms_and_conditions = 0x7f070054;
		public static final int track_title_not_available = 0x7f070055;
		public static final int ua_channel_copy_toast = 0x7f070056;
		public static final int ua_channel_notification_ticker = 0x7f070057;
		public static final int ua_notification_button_accept = 0x7f07001e;
		public static final int ua_notification_button_buy_now = 0x7f07001f;
		public static final int ua_notification_button_copy = 0x7f070058;
		public static final int ua_notification_button_decline = 0x7f070020;
		public static final int ua_notification_button_dislike = 0x7f070021;
		public static final int ua_notification_button_download = 0x7f070022;
		public static final int ua_notification_button_follow = 0x7f070023;
		public static final int ua_notification_button_less_like = 0x7f070024;
		public static final int ua_notification_button_like = 0x7f070025;
		public static final int ua_notification_button_more_like = 0x7f070026;
		public static final int ua_notification_button_no = 0x7f070027;
		public static final int ua_notification_button_opt_in = 0x7f070028;
		public static final int ua_notification_button_opt_out = 0x7f070029;
		public static final int ua_notification_button_remind = 0x7f07002a;
		public static final int ua_notification_button_save = 0x7f070059;
		public static final int ua_notification_button_share = 0x7f07002b;
		public static final int ua_notification_button_shop_now = 0x7f07002c;
		public static final int ua_notification_button_unfollow = 0x7f07002d;
		public static final int ua_notification_button_yes = 0x7f07002e;
		public static final int ua_share_dialog_title = 0x7f07002f;
		public static final int unsubscribe_failed = 0x7f07005a;
		public static final int unsubscribed = 0x7f07005b;
		public static final int updating_playlist = 0x7f07005c;
		public static final int username = 0x7f07005d;
	}
	/**
	 * All of the raw resources used within the application.
	 */
	public static final class raw {
		public static final int blur = 0x7f060000;
	}
	/**
	 * All of the layout resources used within the application.
	 */
	public static final class layout {
		public static final int carousel_item = 0x7f030000;
		public static final int com_spotify_sdk_login_activity = 0x7f030001;
		public static final int com_spotify_sdk_login_dialog = 0x7f030002;
		public static final int login = 0x7f030003;
		public static final int main = 0x7f030004;
		public static final int player = 0x7f030005;
		public static final int residemenu = 0x7f030006;
		public static final int residemenu_item = 0x7f030007;
		public static final int ua_activity_landing_page = 0x7f030008;
		public static final int ua_fragment_iam = 0x7f030009;
		public static final int ua_fragment_iam_card = 0x7f03000a;
		public static final int ua_iam_button = 0x7f03000b;
		public static final int ua_iam_content = 0x7f03000c;
	}
	/**
	 * All of the id resources used within the application.
	 */
	public static final class id {
		public static final int action_button = 0x7f0d0033;
		public static final int action_buttons = 0x7f0d0037;
		public static final int action_divider = 0x7f0d0036;
		public static final int adjust_height = 0x7f0d0000;
		public static final int adjust_width = 0x7f0d0001;
		public static final int alert = 0x7f0d0035;
		public static final int always_allow = 0x7f0d0007;
		public static final int background_image = 0x7f0d001e;
		public static final int carousel_image_view = 0x7f0d000b;
		public static final int carousel_image_view_progress = 0x7f0d000c;
		public static final int carousel_item_container = 0x7f0d000a;
		public static final int close = 0x7f0d0034;
		public static final int close_button = 0x7f0d0031;
		public static final int com_spotify_sdk_login_webview = 0x7f0d000e;
		public static final int com_spotify_sdk_login_webview_container = 0x7f0d000d;
		public static final int compatibility_mode = 0x7f0d0008;
		public static final int hybrid = 0x7f0d0003;
		public static final int in_app_message = 0x7f0d0032;
		public static final int iv_background = 0x7f0d0028;
		public static final int iv_icon = 0x7f0d002f;
		public static final int layout_menu = 0x7f0d002a;
		public static final int login_automatic_signin = 0x7f0d0015;
		public static final int login_email_field = 0x7f0d0012;
		public static final int login_fragment_container = 0x7f0d0018;
		public static final int login_fragment_layout = 0x7f0d000f;
		public static final int login_login_button = 0x7f0d0014;
		public static final int login_menu_bar = 0x7f0d0010;
		public static final int login_menu_bar_button = 0x7f0d0011;
		public static final int login_password_field = 0x7f0d0013;
		public static final int main_fragment_layout = 0x7f0d0016;
		public static final int menu_appstore = 0x7f0d002c;
		public static final int menu_username = 0x7f0d002b;
		public static final int never_allow = 0x7f0d0009;
		public static final int none = 0x7f0d0002;
		public static final int normal = 0x7f0d0004;
		public static final int player_carousel = 0x7f0d0020;
		public static final int player_description = 0x7f0d0021;
		public static final int player_fragment_container = 0x7f0d0017;
		public static final int player_fragment_layout = 0x7f0d0019;
		public static final int player_menu_bar = 0x7f0d001a;
		public static final int player_menu_bar_button = 0x7f0d001b;
		public static final int player_menu_container = 0x7f0d001f;
		public static final int player_next_button = 0x7f0d0027;
		public static final int player_play_button = 0x7f0d0025;
		public static final int player_playlist_title = 0x7f0d001c;
		public static final int player_previous_button = 0x7f0d0024;
		public static final int player_progress = 0x7f0d0026;
		public static final int player_share_button = 0x7f0d0022;
		public static final int player_subscribe_button = 0x7f0d0023;
		public static final int player_track_title = 0x7f0d001d;
		public static final int privacy_policy_text_view = 0x7f0d002e;
		public static final int satellite = 0x7f0d0005;
		public static final int sv_menu = 0x7f0d0029;
		public static final int terms_and_conditions_text_view = 0x7f0d002d;
		public static final int terrain = 0x7f0d0006;
		public static final int tv_title = 0x7f0d0030;
	}
	/**
	 * All of the dimension resources used within the application.
	 */
	public static final class dimen {
		public static final int cardview_compat_inset_shadow = 0x7f080006;
		public static final int cardview_default_elevation = 0x7f080007;
		public static final int cardview_default_radius = 0x7f080008;
		public static final int cover_size = 0x7f080000;
		public static final int menu_font_size = 0x7f080001;
		public static final int menu_width = 0x7f080002;
		public static final int ua_iam_banner_corner_radius = 0x7f080003;
		public static final int ua_iam_banner_elevation = 0x7f080004;
		public static final int ua_iam_banner_width = 0x7f080005;
	}
	/**
	 * All of the boolean resources used within the application.
	 */
	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f0c0000;
		public static final int ga_reportUncaughtExceptions = 0x7f0c0001;
	}
	/**
	 * All of the attribute resources used within the application.
	 */
	public static final class attr {
		public static final int ambientEnabled = 0x7f010029;
		public static final int bannerActionButtonTextAppearance = 0x7f010006;
		public static final int bannerDismissButtonDrawable = 0x7f010004;
		public static final int bannerFontPath = 0x7f010000;
		public static final int bannerNoDismissButton = 0x7f010005;
		public static final int bannerPrimaryColor = 0x7f010002;
		public static final int bannerSecondaryColor = 0x7f010003;
		public static final int bannerTextAppearance = 0x7f010001;
		public static final int cameraBearing = 0x7f01001a;
		public static final int cameraTargetLat = 0x7f01001b;
		public static final int cameraTargetLng = 0x7f01001c;
		public static final int cameraTilt = 0x7f01001d;
		public static final int cameraZoom = 0x7f01001e;
		public static final int cardBackgroundColor = 0x7f01000b;
		public static final int cardCornerRadius = 0x7f01000c;
		public static final int cardElevation = 0x7f01000d;
		public static final int cardMaxElevation = 0x7f01000e;
		public static final int cardPreventCornerOverlap = 0x7f010010;
		public static final int cardUseCompatPadding = 0x7f01000f;
		public static final int circleCrop = 0x7f010018;
		public static final int contentPadding = 0x7f010011;
		public static final int contentPaddingBottom = 0x7f010015;
		public static final int contentPaddingLeft = 0x7f010012;
		public static final int contentPaddingRight = 0x7f010013;
		public static final int contentPaddingTop = 0x7f010014;
		public static final int imageAspectRatio = 0x7f010017;
		public static final int imageAspectRatioAdjust = 0x7f010016;
		public static final int inAppMessageBannerStyle = 0x7f01000a;
		public static final int liteMode = 0x7f01001f;
		public static final int mapType = 0x7f010019;
		public static final int mixed_content_mode = 0x7f01002a;
		public static final int optCardBackgroundColor = 0x7f010007;
		public static final int optCardCornerRadius = 0x7f010008;
		public static final int optCardElevation = 0x7f010009;
		public static final int uiCompass = 0x7f010020;
		public static final int uiMapToolbar = 0x7f010028;
		public static final int uiRotateGestures = 0x7f010021;
		public static final int uiScrollGestures = 0x7f010022;
		public static final int uiTiltGestures = 0x7f010023;
		public static final int uiZoomControls = 0x7f010024;
		public static final int uiZoomGestures = 0x7f010025;
		public static final int useViewLifecycle = 0x7f010026;
		public static final int zOrderOnTop = 0x7f010027;
	}
	/**
	 * All of the anim resources used within the application.
	 */
	public static final class anim {
		public static final int fadeinanimation = 0x7f040000;
		public static final int fadetransition = 0x7f040001;
	}
}
