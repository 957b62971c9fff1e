package com.zenbevia.cropimage;

public final class R {
    public static final class drawable {
        public static final int c_iamge_bg = 2130837588;
        public static final int c_next_bt_bg = 2130837589;
        public static final int c_rrotate_button = 2130837590;
        public static final int c_scale_button = 2130837591;
        public static final int c_width_btton = 2130837592;
    }

    public static final class mipmap {
        public static final int c_camera_album_btn_bg_layer00_skin_flat = 2130903042;
        public static final int c_camera_album_btn_bg_layer01_skin_flat = 2130903043;
        public static final int c_camera_album_btn_bg_layer02_skin_flat = 2130903044;
        public static final int c_camera_album_btn_bg_layer03_skin_flat = 2130903045;
        public static final int c_camera_album_btn_bg_layer04_skin_flat = 2130903046;
        public static final int c_camera_album_btn_scale02_layer01_skin_flat = 2130903047;
        public static final int c_crop_handle_h_layer00_skin_flat = 2130903048;
        public static final int c_crop_handle_h_layer01_skin_flat = 2130903049;
        public static final int c_crop_handle_v_layer00_skin_flat = 2130903050;
        public static final int c_crop_handle_v_layer01_skin_flat = 2130903051;
        public static final int c_draw_icon_layer00_skin_flat = 2130903052;
        public static final int c_effect_icon_select_skin_flat = 2130903053;
        public static final int c_point_bg = 2130903054;
        public static final int c_rotate_icon = 2130903055;
    }

    public static final class dimen {
        public static final int image_size = 2131296259;
    }

    public static final class id {
        public static final int bt_next = 2131558510;
        public static final int fl_bw_bg = 2131558506;
        public static final int fl_ori_bg = 2131558503;
        public static final int free_draw_preview_minimap = 2131558512;
        public static final int hor_list = 2131558514;
        // not in the first commit's table: the values aapt gives them in the app's R
        public static final int id_view_animator = com.tellario.zhuangbi.R.id.id_view_animator;
        public static final int image_bw = 2131558507;
        public static final int image_ori = 2131558504;
        public static final int photo_stamp_image = 2131558511;
        public static final int seek_bar = 2131558509;
        public static final int shape_crop_thumb_image = 2131558523;
        public static final int shape_crop_thumb_indicator = 2131558522;
        public static final int shape_crop_thumb_layout = 2131558521;
        public static final int title_container = 2131558502;
        public static final int tv_bw = 2131558508;
        public static final int tv_ori = 2131558505;
        public static final int view_line = 2131558513;
        public static final int viewtype_id = com.tellario.zhuangbi.R.id.viewtype_id;
    }

    public static final class anim {
        // not in the first commit's table: the values aapt gives them in the app's R
        public static final int svc_translate_left_to_right = com.tellario.zhuangbi.R.anim.svc_translate_left_to_right;
        public static final int svc_translate_right_to_left = com.tellario.zhuangbi.R.anim.svc_translate_right_to_left;
    }

    public static final class layout {
        public static final int activity_bw_layout = 2130968602;
        public static final int activity_crop = 2130968603;
        public static final int crop_thumb_item = 2130968606;
    }

    public static final class raw {
        public static final int c_shapes = 2131165184;
    }

    public static final class string {
        public static final int app_name = 2131230797;
        public static final int black_white = 2131230800;
        public static final int complete = 2131230811;
        public static final int dark = 2131230822;
        public static final int get_image_error = 2131230860;
        public static final int image_load_fail = 2131230872;
        public static final int image_save_fail = 2131230873;
        public static final int light = 2131230877;
        public static final int next = 2131230900;
        public static final int ori_color = 2131230906;
    }
}
