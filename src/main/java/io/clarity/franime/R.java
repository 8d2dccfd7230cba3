package io.clarity.franime;

/**
 * Class containing references to all resources contained in /res.
 */
public final class R {

    private R() {
    }

    public static final class drawable {
        public static int background_grey = 2131165306;
        public static int background_red = 2131165307;
        public static int bell_outline = 2131165308;
        public static int cursor = 2131165336;
        public static int dowload_outline = 2131165342;
        public static int floating_background = 2131165343;
        public static int home = 2131165346;
        public static int ic_arrow_left = 2131165348;
        public static int ic_arrow_right = 2131165349;
        public static int ic_heart = 2131165358;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int ic_stat_name = 2131165370;
        public static int round_textview_background = 2131165443;

        private drawable() {
        }
    }

    public static final class id {
        public static int button1 = 2131230817;
        public static int button2 = 2131230818;
        public static int button3 = 2131230819;
        public static int center_view = 2131230827;
        public static int dateView = 2131230853;
        public static int downloadButton = 2131230872;
        public static int fileNameTextView = 2131230896;
        public static int heartView = 2131230921;
        public static int imageView = 2131230934;
        public static int languageOptionView = 2131230944;
        public static int layout = 2131230945;
        public static int left_view = 2131230948;
        public static int optionLayout = 2131231047;
        public static int optionView = 2131231048;
        public static int recyclerView = 2131231071;
        public static int textView = 2131231158;
        public static int toolbar = 2131231173;
        public static int urlEditText = 2131231189;
        public static int urlEditTextLayout = 2131231190;
        public static int webview = 2131231199;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_anime = 2131427356;
        public static int activity_download = 2131427357;
        public static int activity_main = 2131427358;
        public static int anime_item = 2131427360;
        public static int item_file = 2131427380;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int back = 2131558400;
        public static int foreground = 2131558401;
        public static int ic_banner = 2131558402;
        public static int ic_launcher = 2131558403;
        public static int ic_launcher_foreground = 2131558404;
        public static int ic_launcher_round = 2131558405;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int button_description = 2131755044;
        public static int gcm_defaultSenderId = 2131755080;
        public static int google_api_key = 2131755081;
        public static int google_app_id = 2131755082;
        public static int google_crash_reporting_api_key = 2131755083;
        public static int google_storage_bucket = 2131755084;
        public static int project_id = 2131755193;
        public static int send_to = 2131755198;

        private string() {
        }
    }

    public static final class anim {
        public static int slide_in_left = 2130772012;
        public static int slide_out_right = 2130772013;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int darkgrey = 2131034171;
        public static int grey = 2131034218;
        public static int ic_banner_background = 2131034221;
        public static int purple_200 = 2131034883;
        public static int purple_500 = 2131034884;
        public static int purple_700 = 2131034885;
        public static int red = 2131034886;
        public static int teal_200 = 2131034899;
        public static int teal_700 = 2131034900;
        public static int white = 2131034903;

        private color() {
        }
    }

    public static final class style {
        public static int AppTheme_AppBarOverlay = 2131820555;
        public static int AppTheme_PopupOverlay = 2131820556;
        public static int Theme_Franime = 2131821097;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;
        public static int network_config = 2131951620;

        private xml() {
        }
    }
}
