package com.elsadex.app;

/**
 * Identificadores dos recursos do aplicativo.
 */
public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0002;
        public static int ic_launcher_foreground = 0x7f0a0001;

        private mipmap() {
        }
    }

    public static final class color {
        public static int primary = 0x7f030012;
        public static int accent = 0x7f030000;
        public static int background = 0x7f030003;
        public static int surface = 0x7f030015;
        public static int error = 0x7f030007;
        public static int black = 0x7f030004;
        public static int white = 0x7f030018;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_stat_download = 0x7f050058;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0c0001;
        public static int channel_download = 0x7f0c0009;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_SPJX = 0x7f0d002d;
        public static int Theme_SPJX_Splash = 0x7f0d002e;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f0f0000;
        public static int network_security_config = 0x7f0f0001;

        private xml() {
        }
    }
}
