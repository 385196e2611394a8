package com.welretia.privacysetting;

public final class R {
    public static final class layout {
        public static final int activity_advset = 0x7f09001c;
        public static final int activity_list = 0x7f09001d;
        public static final int activity_permeslist = 0x7f09001e;
        public static final int activity_permesset = 0x7f09001f;
        public static final int activity_personal = 0x7f090020;
        public static final int activity_personalmes = 0x7f090021;
        public static final int activity_thrsdk = 0x7f090023;

        private layout() {
        }
    }
    public static final class mipmap {
        public static final int ic_return = 0x7f0a0003;

        private mipmap() {
        }
    }

    public static final class id {
        public static final int local = 0x7f070058;
        public static final int adsset_sw = 0x7f07001b;
        public static final int advset = 0x7f07001c;
        public static final int advset_gb = 0x7f07001d;
        public static final int gotoset = 0x7f070045;
        public static final int gotoset2 = 0x7f070046;
        public static final int gotoset3 = 0x7f070047;
        public static final int list_gb = 0x7f070056;
        public static final int permes = 0x7f070074;
        public static final int permes_all = 0x7f070075;
        public static final int permes_tv = 0x7f070076;
        public static final int permescheck = 0x7f070077;
        public static final int permeslist = 0x7f070078;
        public static final int permeslist_gb = 0x7f070079;
        public static final int permesset_gb = 0x7f07007a;
        public static final int personal_gb = 0x7f07007b;
        public static final int personalmes_bg = 0x7f07007c;
        public static final int premesset = 0x7f07007e;
        public static final int t1 = 0x7f0700b2;
        public static final int t2 = 0x7f0700b3;
        public static final int thrsdk = 0x7f0700bc;
        public static final int thrsdk_gb = 0x7f0700bd;

        private id() {
        }
    }
    public static final class drawable {
        public static final int button_shape = 0x7f060054;
        public static final int switch_custom_thumb_off = 0x7f060063;
        public static final int switch_custom_thumb_on = 0x7f060064;
        public static final int switch_custom_thumb_selector = 0x7f060065;
        public static final int switch_custom_track_off = 0x7f060066;
        public static final int switch_custom_track_on = 0x7f060067;
        public static final int switch_custom_track_selector = 0x7f060068;

        private drawable() {
        }
    }
    private R() {
    }
}
