package org.ralrato.q9;

/**
 * Resource identifiers of the application.
 */
public final class R {

    private R() {
        // Prevent instantiation, as there is no real need for an instance of this class
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int purple_200 = 0x7f050057;
        public static int purple_500 = 0x7f050058;
        public static int purple_700 = 0x7f050059;
        public static int teal_200 = 0x7f050066;
        public static int teal_700 = 0x7f050067;
        public static int white = 0x7f05006c;
        private color() {}
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;
        public static int app_name_long = 0x7f0e001d;
        public static int beginner = 0x7f0e001e;
        public static int create_cont_confirm = 0x7f0e003a;
        public static int create_cont_descr = 0x7f0e003b;
        public static int create_game = 0x7f0e003c;
        public static int defeat = 0x7f0e003f;
        public static int defeated = 0x7f0e0040;
        public static int duration = 0x7f0e0042;
        public static int erezheLong = 0x7f0e0043;
        public static int firebase_database_url = 0x7f0e0044;
        public static int gcm_defaultSenderId = 0x7f0e0045;
        public static int google_api_key = 0x7f0e0046;
        public static int google_app_id = 0x7f0e0047;
        public static int google_crash_reporting_api_key = 0x7f0e0048;
        public static int google_storage_bucket = 0x7f0e0049;
        public static int join_game = 0x7f0e004c;
        public static int join_game_descr = 0x7f0e004d;
        public static int less_or_eq = 0x7f0e004e;
        public static int minutes = 0x7f0e0085;
        public static int move_time = 0x7f0e0086;
        public static int move_time_hint = 0x7f0e0087;
        public static int move_time_long = 0x7f0e0088;
        public static int opponent = 0x7f0e008d;
        public static int project_id = 0x7f0e008e;
        public static int win = 0x7f0e0099;
        public static int winner = 0x7f0e009a;
        private string() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_background = 0x7f0c0001;
        public static int ic_launcher_foreground = 0x7f0c0002;
        public static int ic_launcher_round = 0x7f0c0003;
        private mipmap() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
        private xml() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f070073;
        public static int ic_launcher_foreground = 0x7f070074;
        public static int ic_refresh = 0x7f070075;
        private drawable() {}
    }

    public static final class style {
        public static int Theme_Q9 = 0x7f0f010d;
        public static int Theme_Q9_actionBar = 0x7f0f010e;
        public static int Theme_Q9_origin = 0x7f0f010f;
        private style() {}
    }
}
