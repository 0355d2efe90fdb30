package tv.danmaku.ijk.media.playerLib;

public final class R {

    public static final class layout {
        public static final int ijk_media_control = 2131493025;

        private layout() {
        }
    }

    public static final class color {
        public static final int black_overlay = 2131099688;
        public static final int ijk_color_blue_100 = 2131099780;
        public static final int ijk_color_blue_200 = 2131099781;
        public static final int ijk_color_blue_300 = 2131099782;
        public static final int ijk_color_blue_400 = 2131099783;
        public static final int ijk_color_blue_50 = 2131099784;
        public static final int ijk_color_blue_500 = 2131099785;
        public static final int ijk_color_blue_600 = 2131099786;
        public static final int ijk_color_blue_700 = 2131099787;
        public static final int ijk_color_blue_800 = 2131099788;
        public static final int ijk_color_blue_900 = 2131099789;
        public static final int ijk_color_blue_main = 2131099790;
        public static final int ijk_transparent_dark = 2131099791;

        private color() {
        }
    }

    private R() {
    }

    public static final class id {
        public static final int faster = 2131296498;
        public static final int iv_background = 2131296581;
        public static final int normal = 2131296757;
        public static final int render_view = 2131297013;
        public static final int rll_options = 2131297079;
        public static final int slower = 2131297117;
        public static final int ijkLib__relativeLayout = 2131296556;
        public static final int mediacontroller_play_pause = 2131296726;
        public static final int mediacontroller_seekbar = 2131296727;
        public static final int mediacontroller_time_current = 2131296728;
        public static final int mediacontroller_time_total = 2131296729;

        private id() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165271;
        public static final int activity_vertical_margin = 2131165272;
        public static final int ijk_horizontal_margin = 2131165366;
        public static final int ijk_vertical_margin = 2131165367;
        public static final int space_70 = 2131165465;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_action_dark_aspect_ratio = 2131230950;
        public static final int ic_action_dark_filter = 2131230951;
        public static final int ic_action_dark_settings = 2131230952;
        public static final int ic_theme_description = 2131230986;
        public static final int ic_theme_folder = 2131230987;
        public static final int ic_theme_play_arrow = 2131230988;
        public static final int live_room_audio = 2131231018;
        public static final int live_room_seek_bar_point = 2131231019;
        public static final int scrubber_control_disabled_holo = 2131231334;
        public static final int scrubber_control_focused_holo = 2131231335;
        public static final int scrubber_control_normal_holo = 2131231336;
        public static final int scrubber_control_pressed_holo = 2131231337;
        public static final int scrubber_control_selector_holo = 2131231338;
        public static final int scrubber_primary_holo = 2131231339;
        public static final int scrubber_progress_horizontal_holo_dark = 2131231340;
        public static final int scrubber_secondary_holo = 2131231341;
        public static final int scrubber_track_holo_dark = 2131231342;

        private drawable() {
        }
    }

    public static final class style {
        public static final int MediaController_SeekBar = 2131886297;
        public static final int MediaController_Text = 2131886298;

        private style() {
        }
    }

    public static final class string {
        public static final int N_A = 2131820553;
        public static final int TrackType_audio = 2131820554;
        public static final int TrackType_metadata = 2131820555;
        public static final int TrackType_subtitle = 2131820556;
        public static final int TrackType_timedtext = 2131820557;
        public static final int TrackType_unknown = 2131820558;
        public static final int TrackType_video = 2131820559;
        public static final int VideoView_error_button = 2131820566;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820567;
        public static final int VideoView_error_text_unknown = 2131820568;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820569;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820570;
        public static final int VideoView_player_IjkMediaPlayer = 2131820571;
        public static final int VideoView_player_none = 2131820572;
        public static final int VideoView_render_none = 2131820573;
        public static final int VideoView_render_surface_view = 2131820574;
        public static final int VideoView_render_texture_view = 2131820575;
        public static final int a_cache = 2131820576;
        public static final int close = 2131820685;
        public static final int exit = 2131820733;
        public static final int fps = 2131820751;
        public static final int ijkplayer_dummy = 2131820763;
        public static final int media_information = 2131820810;
        public static final int mi__selected_audio_track = 2131820811;
        public static final int mi__selected_video_track = 2131820812;
        public static final int mi_bit_rate = 2131820813;
        public static final int mi_channels = 2131820814;
        public static final int mi_codec = 2131820815;
        public static final int mi_frame_rate = 2131820816;
        public static final int mi_language = 2131820817;
        public static final int mi_length = 2131820818;
        public static final int mi_media = 2131820819;
        public static final int mi_pixel_format = 2131820820;
        public static final int mi_player = 2131820821;
        public static final int mi_profile_level = 2131820822;
        public static final int mi_resolution = 2131820823;
        public static final int mi_sample_rate = 2131820824;
        public static final int mi_stream_fmt1 = 2131820825;
        public static final int mi_type = 2131820826;
        public static final int recent = 2131821140;
        public static final int sample = 2131821179;
        public static final int settings = 2131821229;
        public static final int show_info = 2131821230;
        public static final int toggle_player = 2131821288;
        public static final int toggle_ratio = 2131821289;
        public static final int toggle_render = 2131821290;
        public static final int tracks = 2131821291;
        public static final int v_cache = 2131821312;
        public static final int vdec = 2131821314;
        public static final int VideoView_ar_16_9_fit_parent = 2131820560;
        public static final int VideoView_ar_4_3_fit_parent = 2131820561;
        public static final int VideoView_ar_aspect_fill_parent = 2131820562;
        public static final int VideoView_ar_aspect_fit_parent = 2131820563;
        public static final int VideoView_ar_aspect_wrap_content = 2131820564;
        public static final int VideoView_ar_match_parent = 2131820565;

        private string() {
        }
    }
}
