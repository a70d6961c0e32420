package jp.prilevio.ugpro.doribrs_3rd;

public final class R {
    public static final class anim {
        public static final int in_from_left=0x7f040000;
        public static final int in_from_right=0x7f040001;
        public static final int out_to_left=0x7f040002;
        public static final int out_to_right=0x7f040003;
    }
    public static final class array {
        public static final int dungion_entries=0x7f060000;
        public static final int dungion_entryvalues=0x7f060001;
        public static final int search_entries=0x7f060002;
        public static final int search_entryvalues=0x7f060003;
        public static final int webview_cnt_int=0x7f060005;
        public static final int webview_cnt_str=0x7f060004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int card=0x7f020000;
        public static final int dungeon=0x7f020001;
        public static final int home=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int left_btn=0x7f020004;
        public static final int my_style=0x7f020005;
        public static final int my_style2=0x7f020006;
        public static final int my_style3=0x7f020007;
        public static final int my_style_alpha=0x7f020008;
        public static final int my_style_clock=0x7f020009;
        public static final int my_style_gray=0x7f02000a;
        public static final int right_btn=0x7f02000b;
        public static final int stat_sys_battery_0=0x7f02000c;
        public static final int stat_sys_battery_10=0x7f02000d;
        public static final int stat_sys_battery_100=0x7f02000e;
        public static final int stat_sys_battery_20=0x7f02000f;
        public static final int stat_sys_battery_40=0x7f020010;
        public static final int stat_sys_battery_60=0x7f020011;
        public static final int stat_sys_battery_80=0x7f020012;
    }
    public static final class id {
        public static final int Button_dk0=0x7f0a0010;
        public static final int Button_dk1=0x7f0a0011;
        public static final int Button_dk2=0x7f0a0012;
        public static final int Button_dk3=0x7f0a0013;
        public static final int Button_dk4=0x7f0a0014;
        public static final int Button_dk5=0x7f0a0015;
        public static final int Button_stcut2=0x7f0a001a;
        public static final int Button_stcut3=0x7f0a001b;
        public static final int Button_stcut4=0x7f0a001c;
        public static final int Button_stcut5=0x7f0a001d;
        public static final int ImageButton_l=0x7f0a001f;
        public static final int ImageButton_r=0x7f0a0020;
        public static final int RelativeLayout_gm=0x7f0a0000;
        public static final int button_card=0x7f0a000c;
        public static final int button_dungeon=0x7f0a000d;
        public static final int button_home=0x7f0a000b;
        public static final int button_kyouka=0x7f0a001e;
        public static final int button_left=0x7f0a0016;
        public static final int button_right=0x7f0a0017;
        public static final int button_search=0x7f0a0018;
        public static final int button_stcut1=0x7f0a0019;
        public static final int button_tanken=0x7f0a000e;
        public static final int digitalClock2=0x7f0a000a;
        public static final int imageView_time=0x7f0a0009;
        public static final int item_etc=0x7f0a0024;
        public static final int item_finish=0x7f0a0027;
        public static final int item_gacha=0x7f0a0022;
        public static final int item_help=0x7f0a0026;
        public static final int item_reload=0x7f0a0025;
        public static final int item_req=0x7f0a0023;
        public static final int linearLayout1=0x7f0a0005;
        public static final int linearLayout2=0x7f0a000f;
        public static final int linearLayoutClock=0x7f0a0008;
        public static final int linearLayout_ad=0x7f0a0001;
        public static final int linearLayout_admain=0x7f0a0003;
        public static final int linearLayout_web=0x7f0a0004;
        public static final int progressBar_web=0x7f0a0007;
        public static final int scrollView_ad=0x7f0a0002;
        public static final int textView_pos=0x7f0a0021;
        public static final int viewFlipper_web=0x7f0a0006;
    }
    public static final class layout {
        public static final int game=0x7f030000;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int cardbutton=0x7f080002;
        public static final int default_search_app=0x7f080015;
        public static final int dungeon=0x7f080003;
        public static final int homebutton=0x7f080001;
        public static final int menu_dlg_endapl=0x7f08000b;
        public static final int menu_dlg_logout=0x7f08000c;
        public static final int menu_dlg_title=0x7f08000a;
        public static final int menu_etc=0x7f080006;
        public static final int menu_finish=0x7f080009;
        public static final int menu_gacha=0x7f080004;
        public static final int menu_help=0x7f080008;
        public static final int menu_reload=0x7f080007;
        public static final int menu_req=0x7f080005;
        public static final int shortcut_default_name=0x7f080016;
        public static final int shortcut_default_url=0x7f080017;
        public static final int url_card=0x7f080010;
        public static final int url_default_dungion=0x7f080014;
        public static final int url_etc=0x7f080012;
        public static final int url_gacha=0x7f080011;
        public static final int url_logoff=0x7f08000e;
        public static final int url_my_home=0x7f08000f;
        public static final int url_req=0x7f080013;
        public static final int url_top_page=0x7f08000d;
    }
    public static final class style {
        public static final int Theme_NoBackground=0x7f070000;
    }
    public static final class xml {
        public static final int pref=0x7f050000;
    }
}
