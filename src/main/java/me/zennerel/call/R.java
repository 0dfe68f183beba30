package me.zennerel.call;

public final class R {
    private R() {
    }

    public static final class menu {
        public static final int change_password = 2131558400;
        public static final int complete = 2131558401;
        public static final int feedback = 2131558402;
        public static final int finance_detail = 2131558403;
        public static final int more = 2131558410;
        public static final int cyrotix_match = 2131558411;
        public static final int cyrotix_statistic = 2131558412;
        public static final int ucrop_menu_activity = 2131558415;
    }

    public static final class mipmap {
        public static final int gt3logogray = 2131623937;
        public static final int gt3logogreen = 2131623938;
        public static final int gt3logored = 2131623939;
    }

    public static final class plurals {
        public static final int mtrl_badge_content_description = 2131689472;
    }

    public static final class raw {
        public static final int garrotor_be_change = 2131755008;
        public static final int garrotor_light = 2131755009;
        public static final int garrotor_matched = 2131755010;
        public static final int garrotor_matching = 2131755011;
        public static final int call_reject1 = 2131755012;
        public static final int call_reject2 = 2131755013;
        public static final int call_ring = 2131755014;
        public static final int call_timeout1 = 2131755015;
        public static final int call_timeout2 = 2131755016;
    }

    public static final class xml {
        public static final int alifb_provider_paths = 2132017152;
        public static final int provider_paths = 2132017153;
        public static final int standalone_badge = 2132017154;
        public static final int standalone_badge_gravity_bottom_end = 2132017155;
        public static final int standalone_badge_gravity_bottom_start = 2132017156;
        public static final int standalone_badge_gravity_top_start = 2132017157;
        public static final int standalone_badge_offset = 2132017158;
    }
}
