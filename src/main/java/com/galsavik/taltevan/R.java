package com.galsavik.taltevan;

/**
 * A class that represents resources.
 */
public final class R {

    private R() {

    }

    public static final class drawable {
        private drawable() {

        }

        public static final int baseline_cancel_24 = 0x7f080088;

        public static final int circle_black_background = 0x7f0800f6;
        public static final int jio_button_dynamic = 0x7f080385;
        public static final int jio_dynamic_display_button = 0x7f08038c;

        public static final int jio_icon_01 = 0x7f080390;
        public static final int jio_icon_02 = 0x7f080391;
        public static final int jio_icon_03 = 0x7f080392;
        public static final int jio_icon_04 = 0x7f080393;
        public static final int jio_icon_05 = 0x7f080394;



        public static final int adparams_background = 0x7f08006e;
        public static final int btn_round_transparent = 0x7f0800a7;
        public static final int circle_prism_icon = 0x7f0800f8;
        public static final int close_icon = 0x7f0800fe;
        public static final int ic_baseline_label_24 = 0x7f0801f7;
        public static final int ic_baseline_shopping_cart_24 = 0x7f0801f9;


        public static final int jio_audio_landscape_default = 0x7f080377;
        public static final int jio_audio_portrait_default = 0x7f080378;
        public static final int jio_back_arrow = 0x7f080379;
        public static final int jio_back_arrow_focused = 0x7f08037a;
        public static final int jio_browser_leftarrow = 0x7f08037b;
        public static final int jio_browser_leftarrow_disabled = 0x7f08037c;
        public static final int jio_browser_refresh = 0x7f08037d;
        public static final int jio_browser_rightarrow = 0x7f08037e;
        public static final int jio_browser_rightarrow_disabled = 0x7f08037f;
        public static final int jio_btn = 0x7f080380;
        public static final int jio_btn_content_stream_enabled = 0x7f080381;
        public static final int jio_btn_focused = 0x7f080382;
        public static final int jio_button = 0x7f080383;
        public static final int jio_button_content_stream = 0x7f080384;
        public static final int jio_carousel_bg_selector = 0x7f080386;
        public static final int jio_close_advertisement_video = 0x7f080387;
        public static final int jio_close_advertisement_video_tablet = 0x7f080388;
        public static final int jio_cnt_strm_cta = 0x7f080389;
        public static final int jio_dyanamic_display_btn = 0x7f08038a;
        public static final int jio_dynamic_display_btn_focused = 0x7f08038b;
        public static final int jio_fullscreen_icon = 0x7f08038d;
        public static final int jio_gradient_background = 0x7f08038e;
        public static final int jio_highlight_border = 0x7f08038f;


        public static final int jio_icon_close = 0x7f080395;
        public static final int jio_interstitial_btn = 0x7f080396;
        public static final int jio_interstitial_btn_focused = 0x7f080397;
        public static final int jio_interstitial_button = 0x7f080398;
        public static final int jio_interstitial_round_btn = 0x7f080399;
        public static final int jio_like = 0x7f08039a;
        public static final int jio_minimize_icon = 0x7f08039b;
        public static final int jio_mute = 0x7f08039c;
        public static final int jio_mute_btn_black = 0x7f08039d;
        public static final int jio_mute_btn_white = 0x7f08039e;
        public static final int jio_nativebg_ad = 0x7f08039f;
        public static final int jio_nativeborder = 0x7f0803a0;
        public static final int jio_pause_btn_black = 0x7f0803a1;
        public static final int jio_pause_btn_white = 0x7f0803a2;
        public static final int jio_play_pressed = 0x7f0803a3;
        public static final int jio_play_unpressed = 0x7f0803a4;
        public static final int jio_pre_roll_skip = 0x7f0803a5;
        public static final int jio_progress = 0x7f0803a6;
        public static final int jio_rotate_to_landscape = 0x7f0803a7;
        public static final int jio_rotate_to_portrait = 0x7f0803a8;
        public static final int jio_skip_left_corners_round = 0x7f0803a9;
        public static final int jio_stb_visit_advertiser = 0x7f0803aa;
        public static final int jio_unmute = 0x7f0803ab;
        public static final int jio_unmute_btn_black = 0x7f0803ac;
        public static final int jio_unmute_btn_white = 0x7f0803ad;
        public static final int jio_user = 0x7f0803ae;
        public static final int jio_vast_mute = 0x7f0803af;
        public static final int jio_vast_pause = 0x7f0803b0;
        public static final int jio_vast_play = 0x7f0803b1;
        public static final int jio_vast_unmute = 0x7f0803b2;
        public static final int jio_video_cta_focused = 0x7f0803b3;
        public static final int jio_wv_left_arrow_selector = 0x7f0803b4;
        public static final int jio_wv_right_arrow_selector = 0x7f0803b5;
        public static final int jiogames_rounded_adlabel_bg = 0x7f0803b6;
        public static final int jiogames_rounded_bg = 0x7f0803b7;
        public static final int jiogames_rounded_bg_focused = 0x7f0803b8;
        public static final int jiogames_rounded_black = 0x7f0803b9;
        public static final int jiogames_shadow = 0x7f0803ba;
        public static final int jiogames_skip_arrow = 0x7f0803bb;
        public static final int jiogames_skip_arrow_focused = 0x7f0803bc;
        public static final int placeholder = 0x7f08043e;
        public static final int recyclerview_selector = 0x7f080494;
        public static final int rounded_border = 0x7f08049f;
        public static final int shopping_cart_solid = 0x7f0804c2;
        public static final int tag = 0x7f080503;
        public static final int vmap = 0x7f080532;
        public static final int white_border = 0x7f080539;
        public static final int xray_cta_button = 0x7f08053b;
        public static final int xray_cta_button_focused = 0x7f08053c;
        public static final int xray_cta_button_mobile = 0x7f08053d;

    }

    public static final class id {
        private id() {

        }

        public static final int adDetailsLayout = 0x7f0b0061;
        public static final int adLayout = 0x7f0b0062;
        public static final int adPlayback = 0x7f0b0063;
        public static final int adSizeToggle = 0x7f0b0064;
        public static final int adText = 0x7f0b0065;
        public static final int adchoice_layout = 0x7f0b007c;
        public static final int audioAdContainer = 0x7f0b00cd;
        public static final int audioAdProgressBar = 0x7f0b00ce;
        public static final int audioAdProgressCounter = 0x7f0b00cf;
        public static final int close_button = 0x7f0b01ba;
        public static final int close_button_focused = 0x7f0b01bb;
        public static final int container_action = 0x7f0b01e1;
        public static final int default_close_button = 0x7f0b0255;
        public static final int default_image = 0x7f0b0256;
        public static final int fb_media_view = 0x7f0b033f;
        public static final int fl_video_container = 0x7f0b0370;
        public static final int fullscreenNativeLayout = 0x7f0b039c;
        public static final int icon = 0x7f0b03ef;
        public static final int imageView = 0x7f0b0401;
        public static final int infeedElementContainer = 0x7f0b0423;
        public static final int item_img = 0x7f0b0440;
        public static final int item_subtitle = 0x7f0b0441;
        public static final int item_title = 0x7f0b0442;
        public static final int iv_close_button = 0x7f0b0458;
        public static final int iv_close_button_focused = 0x7f0b0459;
        public static final int iv_sound_unmute_button = 0x7f0b045d;
        public static final int jio_adChoiceLayout = 0x7f0b045f;
        public static final int jio_ad_badge = 0x7f0b0460;
        public static final int jio_content_container = 0x7f0b0461;
        public static final int jio_cta = 0x7f0b0462;
        public static final int jio_cta_container = 0x7f0b0463;
        public static final int jio_cta_cs = 0x7f0b0464;
        public static final int jio_custom_icon = 0x7f0b0465;
        public static final int jio_desc = 0x7f0b0466;
        public static final int jio_desc2 = 0x7f0b0467;
        public static final int jio_display_url = 0x7f0b0468;
        public static final int jio_downloads = 0x7f0b0469;
        public static final int jio_downloads_layout = 0x7f0b046a;
        public static final int jio_icon = 0x7f0b046b;
        public static final int jio_img = 0x7f0b046c;
        public static final int jio_interstitial_html = 0x7f0b046d;
        public static final int jio_iv_icon = 0x7f0b046e;
        public static final int jio_iv_icon_cs = 0x7f0b046f;
        public static final int jio_iv_largeimg_cs = 0x7f0b0470;
        public static final int jio_like = 0x7f0b0471;
        public static final int jio_like_layout = 0x7f0b0472;
        public static final int jio_native_interstitial_layout = 0x7f0b0473;
        public static final int jio_native_skip_element = 0x7f0b0474;
        public static final int jio_rating_bar = 0x7f0b0475;
        public static final int jio_sponsored = 0x7f0b0476;
        public static final int jio_title = 0x7f0b0477;
        public static final int jio_tv_desc = 0x7f0b0478;
        public static final int jio_tv_desc_cs = 0x7f0b0479;
        public static final int jio_tv_title = 0x7f0b047a;
        public static final int jio_tv_title_cs = 0x7f0b047b;
        public static final int jio_video_ad_cta = 0x7f0b047c;
        public static final int jio_video_ad_cta_focused = 0x7f0b047d;
        public static final int jio_video_ad_skip_element = 0x7f0b047e;
        public static final int linearLayout1 = 0x7f0b04b2;
        public static final int linearLayout2 = 0x7f0b04b3;
        public static final int ll_title_desc = 0x7f0b04d3;
        public static final int main_layout = 0x7f0b04e0;
        public static final int media_carousel_container = 0x7f0b050b;
        public static final int media_view = 0x7f0b0513;
        public static final int native_carousel_layout = 0x7f0b05bd;
        public static final int native_icon_layout = 0x7f0b05be;
        public static final int overlay_layout = 0x7f0b0622;
        public static final int progressCount = 0x7f0b06f2;
        public static final int progressLayout = 0x7f0b06f3;
        public static final int progressbar = 0x7f0b06f8;
        public static final int relativeLayout1 = 0x7f0b0733;
        public static final int rootLayout = 0x7f0b075a;
        public static final int skipAdTextView = 0x7f0b07e3;
        public static final int textCount = 0x7f0b0885;
        public static final int title_container = 0x7f0b08b4;
        public static final int title_layout = 0x7f0b08b6;
        public static final int title_layout_main = 0x7f0b08b7;
        public static final int tv_desc = 0x7f0b090a;
        public static final int tv_title = 0x7f0b0916;
        public static final int video_icon_layout = 0x7f0b094e;
        public static final int webview = 0x7f0b0976;



    }

    public static final class anim {
        private anim() {

        }

        public static final int exit_animation = 0x7f01001c;

    }

    public static final class integer {
        private integer() {

        }


        public static final int jio_ux_infeed = 0x7f0c0011;
        public static final int jio_ux_instream_video = 0x7f0c0012;
        public static final int jio_ux_native = 0x7f0c0013;
        public static final int jio_ux_native_content_stream = 0x7f0c0014;

    }

    public static final class layout {


        /**
         * A resource identifier with name audio_interstitial_companion_mobile.
         */
        public static final int audio_interstitial_companion_mobile = 0x7f0e0037;

        /**
         * A resource identifier with name audio_interstitial_companion_tv.
         */
        public static final int audio_interstitial_companion_tv = 0x7f0e0038;



        public static final int jio_content_stream = 0x7f0e010c;



        public static final int jio_dymanic_ad_layout_320_480 = 0x7f0e010d;

        public static final int jio_dynamic_ad_layout = 0x7f0e010e;
        public static final int jio_dynamic_ad_layout_160_600 = 0x7f0e010f;
        public static final int jio_dynamic_ad_layout_300_600 = 0x7f0e0110;
        public static final int jio_dynamic_ad_layout_320_100 = 0x7f0e0111;
        public static final int jio_dynamic_ad_layout_970_250 = 0x7f0e0112;
        public static final int jio_dynamic_overlay_layout = 0x7f0e0113;

        /**
         * A resource identifier with name jio_html_interstitial_layout.
         */
        public static final int jio_html_interstitial_layout = 0x7f0e0114;
        /**
         * A resource identifier with name jio_html_interstitial_stb_layout.
         */
        public static final int jio_html_interstitial_stb_layout = 0x7f0e0115;

        /**
         * A resource identifier with name jio_in_feed.
         */
        public static final int jio_in_feed = 0x7f0e0116;
        /**
         * A resource identifier with name jio_in_feed_728x90.
         */
        public static final int jio_in_feed_728x90 = 0x7f0e0117;
        /**
         * A resource identifier with name jio_in_feed_mediation.
         */
        public static final int jio_in_feed_mediation = 0x7f0e0118;
        /**
         * A resource identifier with name jio_inapp_stb_webview.
         */
        public static final int jio_inapp_stb_webview = 0x7f0e0119;
        /**
         * A resource identifier with name jio_inapp_webview.
         */
        public static final int jio_inapp_webview = 0x7f0e011a;
        /**
         * A resource identifier with name jio_instream_audio_ad_layout.
         */
        public static final int jio_instream_audio_ad_layout = 0x7f0e011b;
        /**
         * A resource identifier with name jio_instream_layout.
         */
        public static final int jio_instream_layout = 0x7f0e011c;
        /**
         * A resource identifier with name jio_instream_stb_layout.
         */
        public static final int jio_instream_stb_layout = 0x7f0e011d;

        public static final int jio_mediation_content_stream = 0x7f0e011e;

        public static final int jio_mediation_infeed = 0x7f0e011f;

        public static final int jio_mediation_native_interstitial = 0x7f0e0120;

        public static final int jio_mediation_native_interstitial_landscape = 0x7f0e0121;

        /**
         * A resource identifier with name jio_native_interstitial.
         */
        public static final int jio_native_interstitial = 0x7f0e0122;


        /**
         * A resource identifier with name jio_native_interstitial_landscape.
         */
        public static final int jio_native_interstitial_landscape = 0x7f0e0123;

        /**
         * A resource identifier with name jio_native_interstitial_landscape_stb.
         */
        public static final int jio_native_interstitial_landscape_stb = 0x7f0e0124;
        /**
         * A resource identifier with name jio_native_interstitial_tablet.
         */
        public static final int jio_native_interstitial_tablet = 0x7f0e0125;
        /**
         * A resource identifier with name jio_native_video.
         */
        public static final int jio_native_video = 0x7f0e0126;
        /**
         * A resource identifier with name jio_vast_dynamic_display.
         */
        public static final int jio_vast_dynamic_display = 0x7f0e0127;
        /**
         * A resource identifier with name jio_vast_interstitial.
         */
        public static final int jio_vast_interstitial = 0x7f0e0128;

        public static final int jio_vast_interstitial_adparams = 0x7f0e0129;

        /**
         * A resource identifier with name jio_vast_interstitial_stb.
         */
        public static final int jio_vast_interstitial_stb = 0x7f0e012a;
        /**
         * A resource identifier with name jio_video_dynamic_display_jionews.
         */
        public static final int jio_video_dynamic_display_jionews = 0x7f0e012b;
        public static final int activity_interstitial = 0x7f0e0022;

        private layout() {

        }
        /**
         * A resource identifier with name jio_carousal_item.
         */
        public static final int jio_carousal_item = 0x7f0e010a;
        /**
         * A resource identifier with name jio_carousal_item_tv.
         */
        public static final int jio_carousal_item_tv = 0x7f0e010b;
    }

    public static final class string {


        /**
         * A resource identifier with name app_name.
         */
        public static final int app_name = 0x7f13006f;


        /**
         * A resource identifier with name jio_ad_params_container.
         */
        public static final int jio_ad_params_container = 0x7f130282;

        /**
         * A resource identifier with name jio_ad_params_dynamic_cta_container.
         */
        public static final int jio_ad_params_dynamic_cta_container = 0x7f130283;

        /**
         * A resource identifier with name jio_advertisment_text.
         */
        public static final int jio_advertisment_text = 0x7f130284;

        /**
         * A resource identifier with name jio_carousel_ad.
         */
        public static final int jio_carousel_ad = 0x7f130285;

        /**
         * A resource identifier with name jio_default_cta_container.
         */
        public static final int jio_default_cta_container = 0x7f130286;

        /**
         * A resource identifier with name jio_discount.
         */
        public static final int jio_discount = 0x7f130287;

        /**
         * A resource identifier with name jio_exoplayer.
         */
        public static final int jio_exoplayer = 0x7f130288;

        /**
         * A resource identifier with name jio_interstitial_close_ad.
         */
        public static final int jio_interstitial_close_ad = 0x7f130289;

        /**
         * A resource identifier with name jio_interstitial_cta_btn.
         */
        public static final int jio_interstitial_cta_btn = 0x7f13028a;

        /**
         * A resource identifier with name jio_interstitial_cta_focused_btn.
         */
        public static final int jio_interstitial_cta_focused_btn = 0x7f13028b;

        /**
         * A resource identifier with name jio_interstitial_html.
         */
        public static final int jio_interstitial_html = 0x7f13028c;
        /**
         * A resource identifier with name jio_native_ad_click_text.
         */
        public static final int jio_native_ad_click_text = 0x7f13028d;

        /**
         * A resource identifier with name jio_native_adchoice_layout.
         */
        public static final int jio_native_adchoice_layout = 0x7f13028e;

        /**
         * A resource identifier with name jio_native_address.
         */
        public static final int jio_native_address = 0x7f13028f;

        /**
         * A resource identifier with name jio_native_adsource.
         */
        public static final int jio_native_adsource = 0x7f130290;

        /**
         * A resource identifier with name jio_native_advertiser_name.
         */
        public static final int jio_native_advertiser_name = 0x7f130291;

        /**
         * A resource identifier with name jio_native_carousel_description.
         */
        public static final int jio_native_carousel_description = 0x7f130292;

        /**
         * A resource identifier with name jio_native_carousel_image.
         */
        public static final int jio_native_carousel_image = 0x7f130293;

        /**
         * A resource identifier with name jio_native_carousel_title.
         */
        public static final int jio_native_carousel_title = 0x7f130294;

        /**
         * A resource identifier with name jio_native_cta.
         */
        public static final int jio_native_cta = 0x7f130295;

        /**
         * A resource identifier with name jio_native_cta_text.
         */
        public static final int jio_native_cta_text = 0x7f130296;

        /**
         * A resource identifier with name jio_native_custom_image_layout.
         */
        public static final int jio_native_custom_image_layout = 0x7f130297;

        /**
         * A resource identifier with name jio_native_description.
         */
        public static final int jio_native_description = 0x7f130298;

        /**
         * A resource identifier with name jio_native_description2.
         */
        public static final int jio_native_description2 = 0x7f130299;

        /**
         * A resource identifier with name jio_native_display_url.
         */
        public static final int jio_native_display_url = 0x7f13029a;

        /**
         * A resource identifier with name jio_native_downloads.
         */
        public static final int jio_native_downloads = 0x7f13029b;

        /**
         * A resource identifier with name jio_native_icon_layout.
         */
        public static final int jio_native_icon_layout = 0x7f13029c;

        /**
         * A resource identifier with name jio_native_likes.
         */
        public static final int jio_native_likes = 0x7f13029d;

        /**
         * A resource identifier with name jio_native_media_layout.
         */
        public static final int jio_native_media_layout = 0x7f13029e;

        /**
         * A resource identifier with name jio_native_phone.
         */
        public static final int jio_native_phone = 0x7f13029f;

        /**
         * A resource identifier with name jio_native_price.
         */
        public static final int jio_native_price = 0x7f1302a0;

        /**
         * A resource identifier with name jio_native_rating.
         */
        public static final int jio_native_rating = 0x7f1302a1;

        /**
         * A resource identifier with name jio_native_sale_price.
         */
        public static final int jio_native_sale_price = 0x7f1302a2;

        /**
         * A resource identifier with name jio_native_skip_element.
         */
        public static final int jio_native_skip_element = 0x7f1302a3;

        /**
         * A resource identifier with name jio_native_skip_element_focused.
         */
        public static final int jio_native_skip_element_focused = 0x7f1302a4;

        /**
         * A resource identifier with name jio_native_tagline.
         */
        public static final int jio_native_tagline = 0x7f1302a5;

        /**
         * A resource identifier with name jio_native_title.
         */
        public static final int jio_native_title = 0x7f1302a6;

        /**
         * A resource identifier with name jio_native_video_play_again.
         */
        public static final int jio_native_video_play_again = 0x7f1302a7;

        /**
         * A resource identifier with name jio_reward_timer.
         */
        public static final int jio_reward_timer = 0x7f1302a8;

        /**
         * A resource identifier with name jio_sponsored.
         */
        public static final int jio_sponsored = 0x7f1302a9;

        /**
         * A resource identifier with name jio_video_ad_counter.
         */
        public static final int jio_video_ad_counter = 0x7f1302aa;

        /**
         * A resource identifier with name jio_video_ad_icon.
         */
        public static final int jio_video_ad_icon = 0x7f1302ab;

        /**
         * A resource identifier with name jio_video_audio_level_icon.
         */
        public static final int jio_video_audio_level_icon = 0x7f1302ac;

        /**
         * A resource identifier with name jio_video_cta.
         */
        public static final int jio_video_cta = 0x7f1302ad;

        /**
         * A resource identifier with name jio_video_cta_btn_focused.
         */
        public static final int jio_video_cta_btn_focused = 0x7f1302ae;

        /**
         * A resource identifier with name jio_video_desc.
         */
        public static final int jio_video_desc = 0x7f1302af;

        /**
         * A resource identifier with name jio_video_loader.
         */
        public static final int jio_video_loader = 0x7f1302b0;

        /**
         * A resource identifier with name jio_video_playback_icon.
         */
        public static final int jio_video_playback_icon = 0x7f1302b1;

        /**
         * A resource identifier with name jio_video_player_container.
         */
        public static final int jio_video_player_container = 0x7f1302b2;

        /**
         * A resource identifier with name jio_video_progressbar.
         */
        public static final int jio_video_progressbar = 0x7f1302b3;

        /**
         * A resource identifier with name jio_video_progresscount.
         */
        public static final int jio_video_progresscount = 0x7f1302b4;

        /**
         * A resource identifier with name jio_video_progresscount_down.
         */
        public static final int jio_video_progresscount_down = 0x7f1302b5;

        /**
         * A resource identifier with name jio_video_progresscount_total_duration.
         */
        public static final int jio_video_progresscount_total_duration = 0x7f1302b6;

        /**
         * A resource identifier with name jio_video_progresscount_up.
         */
        public static final int jio_video_progresscount_up = 0x7f1302b7;

        /**
         * A resource identifier with name jio_video_resize_icon.
         */
        public static final int jio_video_resize_icon = 0x7f1302b8;

        /**
         * A resource identifier with name jio_video_secondary_cta.
         */
        public static final int jio_video_secondary_cta = 0x7f1302b9;

        /**
         * A resource identifier with name jio_video_skip_element.
         */
        public static final int jio_video_skip_element = 0x7f1302ba;

        /**
         * A resource identifier with name jio_video_skip_element_focused.
         */
        public static final int jio_video_skip_element_focused = 0x7f1302bb;

        /**
         * A resource identifier with name jio_video_thumbnail.
         */
        public static final int jio_video_thumbnail = 0x7f1302bc;

        /**
         * A resource identifier with name jio_video_thumbnail_skip_element.
         */
        public static final int jio_video_thumbnail_skip_element = 0x7f1302bd;

        /**
         * A resource identifier with name jio_video_title.
         */
        public static final int jio_video_title = 0x7f1302be;

        /**
         * A resource identifier with name jio_video_volume_icon.
         */
        public static final int jio_video_volume_icon = 0x7f1302bf;

        /**
         * A resource identifier with name jio_xray_icon.
         */
        public static final int jio_xray_icon = 0x7f1302c0;

        private string() {

        }
        public static final int _00_00 = 2131951620;

        public static final int close_ad = 2131951873;

        public static final int cta_know_more = 0x7f13014b;

        public static final int playpause = 0x7f1303c9;

        public static final int recoverbanner = 0x7f1303e8;

        public static final int skip_ad = 0x7f13044c;

        public static final int reward_granted = 2131952634;
        public static final int reward_in_skip_counter = 2131952635;
        public static final int ad_text_with_colon = 2131951661;
        public static final int ad_text_without_colon = 2131951662;
        public static final int you_can_skip_ad_in_skip_counter = 2131952852;
    }

    public static final class color {
        private color() {

        }

        /**
         * A resource identifier with name jio_black.
         */
        public static final int jio_black = 0x7f060185;

        /**
         * A resource identifier with name jio_white.
         */
        public static final int jio_white = 0x7f060193;
        /**
         * A resource identifier with name jio_bg_gray.
         */
        public static final int jio_bg_gray = 0x7f060184;
        /**
         * A resource identifier with name jio_blue.
         */
        public static final int jio_blue = 0x7f060186;

        /**
         * A resource identifier with name jio_cta_focused.
         */
        public static final int jio_cta_focused = 0x7f060187;

        /**
         * A resource identifier with name jio_cta_infeed_not_selected.
         */
        public static final int jio_cta_infeed_not_selected = 0x7f060188;

        /**
         * A resource identifier with name jio_cta_infeed_selected.
         */
        public static final int jio_cta_infeed_selected = 0x7f060189;

        /**
         * A resource identifier with name jio_cta_not_selected.
         */
        public static final int jio_cta_not_selected = 0x7f06018a;

        /**
         * A resource identifier with name jio_cta_selected.
         */
        public static final int jio_cta_selected = 0x7f06018b;

        /**
         * A resource identifier with name jio_dark_gray.
         */
        public static final int jio_dark_gray = 0x7f06018c;

        /**
         * A resource identifier with name jio_dynamic_display_button.
         */
        public static final int jio_dynamic_display_button = 0x7f06018d;

        /**
         * A resource identifier with name jio_interstitial_cta_not_selected.
         */
        public static final int jio_interstitial_cta_not_selected = 0x7f06018e;

        /**
         * A resource identifier with name jio_interstitial_cta_selected.
         */
        public static final int jio_interstitial_cta_selected = 0x7f06018f;


        /**
         * A resource identifier with name jio_light_blue.
         */
        public static final int jio_light_blue = 0x7f060190;

        /**
         * A resource identifier with name jio_text_color.
         */
        public static final int jio_text_color = 0x7f060191;


        /**
         * A resource identifier with name jio_transperant.
         */
        public static final int jio_transperant = 0x7f060192;

        /**
         * A resource identifier with name jio_xray_cta_color.
         */
        public static final int jio_xray_cta_color = 0x7f060194;

        /**
         * A resource identifier with name exo_white.
         */
        public static final int exo_white = 0x7f060135;

    }

    public static final class style {
        private style() {

        }

        /**
         * A resource identifier with name jio_iconPopup.
         */
        public static final int jio_iconPopup = 0x7f140512;

        /**
         * A resource identifier with name style_jio_button.
         */
        public static final int style_jio_button = 0x7f140522;

        public static final int style_jio_button_480 = 0x7f140523;

        /**
         * A resource identifier with name style_jio_button_content_instream.
         */
        public static final int style_jio_button_content_instream = 0x7f140524;

        /**
         * A resource identifier with name style_jio_button_infeed.
         */
        public static final int style_jio_button_infeed = 0x7f140525;

        /**
         * A resource identifier with name style_jio_button_transparent.
         */
        public static final int style_jio_button_transparent = 0x7f140526;


        public static final int JIOTheme_AppCompat_Fullscreen = 2132017498;
        public static final int MyProgressBar = 2132017544;
    }
}
