package com.evrotia.goscreenlock.theme.transformers;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int border=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int translucent_background=0x7f020003;
    }
    public static final class layout {
        public static final int border=0x7f030000;
        public static final int lockscreen=0x7f030001;
        public static final int report=0x7f030002;
    }
    public static final class raw {
        public static final int uid=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int architecture=0x7f050008;
        public static final int author=0x7f050005;
        public static final int dialog_message=0x7f050003;
        public static final int dialog_title=0x7f050002;
        public static final int email=0x7f050006;
        public static final int emergencyunlock=0x7f05000a;
        public static final int homepage=0x7f050007;
        public static final int isapp=0x7f050009;
        public static final int ok=0x7f050001;
        public static final int restart_on_replaced=0x7f05000b;
        public static final int server_begin_download=0x7f05000c;
        public static final int server_download_fail=0x7f05000e;
        public static final int server_download_file_name=0x7f050010;
        public static final int server_download_finish=0x7f05000d;
        public static final int server_downloading=0x7f05000f;
        public static final int theme_name=0x7f050004;
    }
    public static final class style {
        public static final int Theme=0x7f060000;
        public static final int Theme_Translucent=0x7f060001;
    }
}
