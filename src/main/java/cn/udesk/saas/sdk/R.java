package cn.udesk.saas.sdk;

public final class R {
    public static final class drawable {
        public static final int udesk_001=0x7f020102;
        public static final int udesk_002=0x7f020103;
        public static final int udesk_003=0x7f020104;
        public static final int udesk_004=0x7f020105;
        public static final int udesk_005=0x7f020106;
        public static final int udesk_006=0x7f020107;
        public static final int udesk_007=0x7f020108;
        public static final int udesk_008=0x7f020109;
        public static final int udesk_009=0x7f02010a;
        public static final int udesk_010=0x7f02010b;
        public static final int udesk_011=0x7f02010c;
        public static final int udesk_012=0x7f02010d;
        public static final int udesk_013=0x7f02010e;
        public static final int udesk_014=0x7f02010f;
        public static final int udesk_015=0x7f020110;
        public static final int udesk_016=0x7f020111;
        public static final int udesk_017=0x7f020112;
        public static final int udesk_018=0x7f020113;
        public static final int udesk_019=0x7f020114;
        public static final int udesk_020=0x7f020115;
        public static final int udesk_021=0x7f020116;
        public static final int udesk_022=0x7f020117;
        public static final int udesk_023=0x7f020118;
        public static final int udesk_024=0x7f020119;
        public static final int udesk_025=0x7f02011a;
        public static final int udesk_026=0x7f02011b;
        public static final int udesk_027=0x7f02011c;
        public static final int udesk_028=0x7f02011d;
        public static final int udesk_anim_progress=0x7f02011e;
        public static final int udesk_ic_arrow=0x7f02011f;
        public static final int udesk_ic_option_camera=0x7f020120;
        public static final int udesk_ic_option_photo=0x7f020121;
        public static final int udesk_ic_search=0x7f020122;
        public static final int udesk_im_input_box=0x7f020123;
        public static final int udesk_im_input_emoji=0x7f020124;
        public static final int udesk_im_input_emoji_press=0x7f020125;
        public static final int udesk_im_input_emoji_selector=0x7f020126;
        public static final int udesk_im_input_options=0x7f020127;
        public static final int udesk_im_input_options_press=0x7f020128;
        public static final int udesk_im_input_options_selector=0x7f020129;
        public static final int udesk_im_item_bg_green=0x7f02012a;
        public static final int udesk_im_item_bg_grey=0x7f02012b;
        public static final int udesk_im_option_selector=0x7f02012c;
        public static final int udesk_im_send=0x7f02012d;
        public static final int udesk_im_send_press=0x7f02012e;
        public static final int udesk_im_send_selector=0x7f02012f;
        public static final int udesk_progressbar=0x7f020130;
    }
    public static final class string {
        public static final int udesk_domain_is_null=0x7f0b0069;
        public static final int udesk_download_image=0x7f0b006a;
        public static final int udesk_download_image_fail=0x7f0b006b;
        public static final int udesk_get_more_history=0x7f0b006c;
        public static final int udesk_helper_get_article_failed=0x7f0b006d;
        public static final int udesk_helper_get_list_failed=0x7f0b006e;
        public static final int udesk_helper_loadding=0x7f0b006f;
        public static final int udesk_helper_search_empty=0x7f0b0070;
        public static final int udesk_loading_more=0x7f0b0071;
        public static final int udesk_navi_back=0x7f0b0072;
        public static final int udesk_navi_close=0x7f0b0073;
        public static final int udesk_navi_helper_input_hint=0x7f0b0074;
        public static final int udesk_navi_helper_title_content=0x7f0b0075;
        public static final int udesk_navi_helper_title_main=0x7f0b0076;
        public static final int udesk_navi_helper_title_search=0x7f0b0077;
        public static final int udesk_navi_im_title_offline=0x7f0b0078;
        public static final int udesk_navi_im_title_online=0x7f0b0079;
        public static final int udesk_navi_open_im=0x7f0b007a;
        public static final int udesk_no_more_history=0x7f0b007b;
        public static final int udesk_not_find_customer_service=0x7f0b007c;
        public static final int udesk_option_select_picture=0x7f0b007d;
        public static final int udesk_option_take_photo=0x7f0b007e;
        public static final int udesk_release_to_get_more=0x7f0b007f;
        public static final int udesk_send_message=0x7f0b0080;
        public static final int udesk_upload_image=0x7f0b0083;
        public static final int udesk_upload_image_error=0x7f0b0084;
        public static final int udesk_upload_image_forbidden=0x7f0b0085;
        public static final int udesk_upload_image_process=0x7f0b0086;
    }
    public static final class id {
        public static final int udesk_bottom=0x7f09030b;
        public static final int udesk_bottom_emoji_pannel=0x7f090316;
        public static final int udesk_bottom_emojis=0x7f090315;
        public static final int udesk_bottom_input=0x7f09030e;
        public static final int udesk_bottom_option_camera=0x7f090313;
        public static final int udesk_bottom_option_photo=0x7f090314;
        public static final int udesk_bottom_options=0x7f090312;
        public static final int udesk_bottom_send=0x7f09030f;
        public static final int udesk_bottom_show_emoji=0x7f09030d;
        public static final int udesk_bottom_show_option=0x7f09030c;
        public static final int udesk_bottom_upload=0x7f090310;
        public static final int udesk_conversation=0x7f09030a;
        public static final int udesk_emoji_picture=0x7f090317;
        public static final int udesk_get_more_progress=0x7f090319;
        public static final int udesk_get_more_tips=0x7f090318;
        public static final int udesk_helper_article=0x7f090304;
        public static final int udesk_helper_content=0x7f090306;
        public static final int udesk_helper_list=0x7f090303;
        public static final int udesk_helper_loading=0x7f090307;
        public static final int udesk_helper_search=0x7f090300;
        public static final int udesk_helper_search_button=0x7f090301;
        public static final int udesk_helper_search_input=0x7f090302;
        public static final int udesk_helper_subject=0x7f090305;
        public static final int udesk_im_content=0x7f090309;
        public static final int udesk_im_cs_image=0x7f090320;
        public static final int udesk_im_cs_message=0x7f09031f;
        public static final int udesk_im_item_cs=0x7f09031e;
        public static final int udesk_im_item_my=0x7f09031b;
        public static final int udesk_im_item_time=0x7f09031a;
        public static final int udesk_im_loading=0x7f090308;
        public static final int udesk_im_my_image=0x7f09031d;
        public static final int udesk_im_my_message=0x7f09031c;
        public static final int udesk_navi_left=0x7f090321;
        public static final int udesk_navi_right=0x7f090323;
        public static final int udesk_navi_title=0x7f090322;
        public static final int udesk_upload_hint=0x7f090311;
    }
    public static final class layout {
        public static final int udesk_layout_navigation_bar=0x7f0300cf;
        public static final int udesk_activity_helper=0x7f0300c9;
        public static final int udesk_activity_im=0x7f0300ca;
        public static final int udesk_layout_emoji_item=0x7f0300cb;
        public static final int udesk_layout_get_more=0x7f0300cc;
        public static final int udesk_layout_helper_item=0x7f0300cd;
        public static final int udesk_layout_im_item=0x7f0300ce;
      }
    public static final class style {
        public static final int udesk_navi_button_text_style=0x7f0c0017;
    }
}
