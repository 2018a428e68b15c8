package com.elvotix.yhb;

public final class R {
    public static final class attr {
        public static final int toolbar = 0x7f0405a8;
        public static final int xwft_album_dropdown_count_color = 0x7f0405d6;
        public static final int xwft_album_dropdown_title_color = 0x7f0405d7;
        public static final int xwft_album_element_color = 0x7f0405d8;
        public static final int xwft_album_emptyView = 0x7f0405d9;
        public static final int xwft_album_emptyView_textColor = 0x7f0405da;
        public static final int xwft_album_thumbnail_placeholder = 0x7f0405db;
        public static final int xwft_bottomToolbar_apply_textColor = 0x7f0405dc;
        public static final int xwft_bottomToolbar_bg = 0x7f0405dd;
        public static final int xwft_bottomToolbar_preview_textColor = 0x7f0405de;
        public static final int xwft_capture_textColor = 0x7f0405df;
        public static final int xwft_item_checkCircle_backgroundColor = 0x7f0405e0;
        public static final int xwft_item_checkCircle_borderColor = 0x7f0405e1;
        public static final int xwft_item_placeholder = 0x7f0405e2;
        public static final int xwft_listPopupWindowStyle = 0x7f0405e3;
        public static final int xwft_page_bg = 0x7f0405e4;
        public static final int xwft_preview_bottomToolbar_back_textColor = 0x7f0405e5;
        public static final int xwft_preview_xwft_bottomToolbar_apply_textColor = 0x7f0405e6;
    }

    public static final class color {
        public static final int xwft_bg_float_color = 0x7f06026f;
        public static final int xwft_bg_float_color_stroke = 0x7f060270;
        public static final int xwft_bg_gray_light = 0x7f060271;
        public static final int xwft_colorPrimary = 0x7f060272;
        public static final int xwft_default_xwft_item_checkCircle_backgroundColor = 0x7f060273;
        public static final int xwft_default_xwft_item_checkCircle_borderColor = 0x7f060274;
        public static final int xwft_preview_bottom_size = 0x7f060275;
        public static final int xwft_preview_bottom_toolbar_bg = 0x7f060276;
        public static final int xwft_wechat_album_dropdown_count_text = 0x7f060277;
        public static final int xwft_wechat_album_dropdown_thumbnail_placeholder = 0x7f060278;
        public static final int xwft_wechat_album_dropdown_title_text = 0x7f060279;
        public static final int xwft_wechat_album_empty_view = 0x7f06027a;
        public static final int xwft_wechat_album_popup_bg = 0x7f06027b;
        public static final int xwft_wechat_bottom_toolbar_apply = 0x7f06027c;
        public static final int xwft_wechat_bottom_toolbar_apply_text = 0x7f06027d;
        public static final int xwft_wechat_bottom_toolbar_apply_text_disable = 0x7f06027e;
        public static final int xwft_wechat_bottom_toolbar_bg = 0x7f06027f;
        public static final int xwft_wechat_bottom_toolbar_preview = 0x7f060280;
        public static final int xwft_wechat_bottom_toolbar_preview_text = 0x7f060281;
        public static final int xwft_wechat_bottom_toolbar_preview_text_disable = 0x7f060282;
        public static final int xwft_wechat_capture = 0x7f060283;
        public static final int xwft_wechat_preview_bottom_toolbar_apply = 0x7f060284;
        public static final int xwft_wechat_preview_bottom_toolbar_apply_text = 0x7f060285;
        public static final int xwft_wechat_preview_bottom_toolbar_apply_text_disable = 0x7f060286;
        public static final int xwft_wechat_preview_bottom_toolbar_back_text = 0x7f060287;
        public static final int xwft_wechat_primary = 0x7f060288;
        public static final int xwft_wechat_primary_dark = 0x7f060289;
        public static final int xwft_wechat_toolbar_apply_image_none = 0x7f06028a;
        public static final int xwft_wechat_toolbar_apply_image_pressed = 0x7f06028b;
        public static final int xwft_wechat_toolbar_apply_image_unpressed = 0x7f06028c;
        public static final int xwft_wechat_xwft_item_checkCircle_backgroundColor = 0x7f06028d;
        public static final int xwft_wechat_xwft_item_checkCircle_borderColor = 0x7f06028e;
        public static final int xwft_wechat_xwft_item_placeholder = 0x7f06028f;
        public static final int xwft_wechat_xwft_page_bg = 0x7f060290;
    }

    public static final class dimen {
        public static final int xwft_album_item_height = 0x7f070360;
        public static final int xwft_media_grid_size = 0x7f070361;
        public static final int xwft_media_grid_spacing = 0x7f070362;
        public static final int xwft_wechat_album_item_height = 0x7f070363;
        public static final int xwft_wechat_media_grid_size = 0x7f070364;
        public static final int xwft_wechat_xwft_media_grid_spacing = 0x7f070365;
    }

    public static final class drawable {
        public static final int ic_arrow_back = 0x7f0801e0;
        public static final int ic_arrow_drop_down_white_24dp = 0x7f0801e2;
        public static final int ic_check_white_18dp = 0x7f0801eb;
        public static final int ic_empty_zhihu = 0x7f0801ef;
        public static final int ic_gif = 0x7f0801f1;
        public static final int ic_photo_camera_white_24dp = 0x7f080204;
        public static final int ic_play_circle_outline_white_48dp = 0x7f080205;
        public static final int selector_xwft_wechat_toolbar_apply_none = 0x7f0802e9;
        public static final int shape_xwft_wechat_supply_image_none = 0x7f0802eb;
        public static final int xwft_bg_float = 0x7f0803ad;
        public static final int xwft_close = 0x7f0803ae;
        public static final int xwft_loading = 0x7f0803af;
        public static final int xwft_pause = 0x7f0803b0;
        public static final int xwft_resume = 0x7f0803b1;
        public static final int xwft_slide = 0x7f0803b2;
    }

    public static final class id {
        public static final int album_cover = 0x7f0a00bc;
        public static final int album_media_count = 0x7f0a00bd;
        public static final int album_name = 0x7f0a00be;
        public static final int bottom_toolbar = 0x7f0a0102;
        public static final int button_apply = 0x7f0a0133;
        public static final int button_back = 0x7f0a0134;
        public static final int button_preview = 0x7f0a0136;
        public static final int check_view = 0x7f0a0156;
        public static final int container = 0x7f0a0187;
        public static final int empty_view = 0x7f0a0205;
        public static final int empty_view_content = 0x7f0a0206;
        public static final int fl_container = 0x7f0a0282;
        public static final int fl_video = 0x7f0a028d;
        public static final int gif = 0x7f0a034a;
        public static final int hint = 0x7f0a035f;
        public static final int image_photo = 0x7f0a0378;
        public static final int image_view = 0x7f0a037a;
        public static final int iv_play = 0x7f0a0401;
        public static final int iv_slide = 0x7f0a041a;
        public static final int media_button = 0x7f0a0550;
        public static final int media_thumbnail = 0x7f0a0551;
        public static final int pager = 0x7f0a0609;
        public static final int recyclerview = 0x7f0a065b;
        public static final int root = 0x7f0a06d3;
        public static final int selected_album = 0x7f0a0727;
        public static final int size = 0x7f0a0756;
        public static final int toolbar = 0x7f0a07cd;
        public static final int tv_info = 0x7f0a0878;
        public static final int video_duration = 0x7f0a094e;
        public static final int video_play_button = 0x7f0a094f;
        public static final int video_preview = 0x7f0a0950;
        public static final int web_container = 0x7f0a0983;
        public static final int xwft_camera_layout = 0x7f0a09eb;
        public static final int xwft_camera_view_content = 0x7f0a09ec;
        public static final int xwft_camera_web_view = 0x7f0a09ed;
        public static final int xwft_iv_close_video = 0x7f0a09ee;
        public static final int xwft_iv_loading = 0x7f0a09ef;
        public static final int xwft_video_view = 0x7f0a09f0;
        public static final int xwft_web_view = 0x7f0a09f1;
    }

    public static final class layout {
        public static final int activity_media_preview = 0x7f0d0037;
        public static final int activity_picker_wechat = 0x7f0d003d;
        public static final int activity_web_xwft = 0x7f0d0043;
        public static final int fragment_media_selection = 0x7f0d015e;
        public static final int fragment_picker_wechat = 0x7f0d0160;
        public static final int fragment_preview_item = 0x7f0d0161;
        public static final int xwft_album_list_item = 0x7f0d02bc;
        public static final int xwft_camera_view = 0x7f0d02bd;
        public static final int xwft_layout_float_button = 0x7f0d02be;
        public static final int xwft_media_grid_content = 0x7f0d02bf;
        public static final int xwft_media_grid_item = 0x7f0d02c0;
        public static final int xwft_photo_capture_item = 0x7f0d02c1;
        public static final int xwft_wechat_activity_media_preview = 0x7f0d02c2;
        public static final int xwft_wechat_album_list_item = 0x7f0d02c3;
        public static final int xwft_wechat_media_grid_content = 0x7f0d02c4;
        public static final int xwft_wechat_media_grid_item = 0x7f0d02c5;
    }

    public static final class string {
        public static final int yhb_album_name_all = 0x7f11051b;
        public static final int yhb_button_apply = 0x7f11051c;
        public static final int yhb_button_apply_default = 0x7f11051d;
        public static final int yhb_button_back = 0x7f11051e;
        public static final int yhb_button_ok = 0x7f11051f;
        public static final int yhb_button_preview = 0x7f110520;
        public static final int yhb_empty_text = 0x7f110521;
        public static final int yhb_error_file_type = 0x7f110522;
        public static final int yhb_error_no_video_activity = 0x7f110523;
        public static final int yhb_error_over_count = 0x7f110524;
        public static final int yhb_error_type_conflict = 0x7f110525;
        public static final int yhb_photo_grid_capture = 0x7f110526;
        public static final int yhb_send_original = 0x7f110527;
    }

    public static final class style {
        public static final int Popup_Wechat = 0x7f12015f;
        public static final int Toolbar_Wechat = 0x7f1202a8;
        public static final int Wechat = 0x7f1202b1;
        public static final int XWFTTheme = 0x7f12036f;
    }

    public static final class xml {
        public static final int file_paths = 0x7f140003;
    }
}
