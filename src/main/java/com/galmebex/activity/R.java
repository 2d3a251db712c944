package com.galmebex.activity;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_out_left=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int astart=0x7f020001;
        public static final int b=0x7f020002;
        public static final int bg_ip=0x7f020003;
        public static final int border_layout=0x7f020004;
        public static final int c=0x7f020005;
        public static final int d=0x7f020006;
        public static final int date=0x7f020007;
        public static final int e=0x7f020008;
        public static final int f=0x7f020009;
        public static final int filmpedia=0x7f02000a;
        public static final int frame=0x7f02000b;
        public static final int g=0x7f02000c;
        public static final int h=0x7f02000d;
        public static final int ic_action_search=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int imageframe=0x7f020010;
        public static final int jtyjn=0x7f020011;
        public static final int masti=0x7f020012;
        public static final int movieplex=0x7f020013;
        public static final int newbg_ip=0x7f020014;
        public static final int newdate=0x7f020015;
        public static final int newfilmpedia=0x7f020016;
        public static final int newframe=0x7f020017;
        public static final int newimageframe=0x7f020018;
        public static final int newjtyjn=0x7f020019;
        public static final int newmasti=0x7f02001a;
        public static final int newmovieplex=0x7f02001b;
        public static final int newpowered=0x7f02001c;
        public static final int newtime=0x7f02001d;
        public static final int newtrivia_b=0x7f02001e;
        public static final int nointernet=0x7f02001f;
        public static final int powered=0x7f020020;
        public static final int retry=0x7f020021;
        public static final int splash=0x7f020022;
        public static final int trivia=0x7f020023;
        public static final int trivia_b=0x7f020024;
        public static final int zee_cinema_launcher=0x7f020025;
    }
    public static final class id {
        public static final int Movieplex=0x7f0a000b;
        public static final int belowlayout=0x7f0a0013;
        public static final int comframe=0x7f0a0006;
        public static final int date=0x7f0a0009;
        public static final int dateLayout=0x7f0a0008;
        public static final int fbwebView=0x7f0a0000;
        public static final int filmpedia=0x7f0a000a;
        public static final int innertimelayout=0x7f0a0010;
        public static final int jtyjn=0x7f0a000e;
        public static final int leftlayout=0x7f0a0007;
        public static final int loaderimg=0x7f0a0001;
        public static final int masti=0x7f0a0005;
        public static final int mastiframe=0x7f0a0004;
        public static final int menu_settings=0x7f0a0016;
        public static final int movietimetext=0x7f0a0012;
        public static final int parent=0x7f0a0014;
        public static final int retry=0x7f0a0015;
        public static final int rightside=0x7f0a000d;
        public static final int timelayout=0x7f0a000f;
        public static final int topmainframe=0x7f0a0003;
        public static final int trivia=0x7f0a0011;
        public static final int trivlayout=0x7f0a000c;
        public static final int webView1=0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_fbwebview=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_menu=0x7f030002;
        public static final int activity_menu_large=0x7f030003;
        public static final int activity_menu_small=0x7f030004;
        public static final int activity_menunew=0x7f030005;
        public static final int activity_splash=0x7f030006;
        public static final int nointernet=0x7f030007;
    }
    public static final class menu {
        public static final int activity_device_token=0x7f090000;
        public static final int activity_main=0x7f090001;
        public static final int activity_menu=0x7f090002;
        public static final int activity_splash=0x7f090003;
    }
    public static final class raw {
        public static final int zc=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
        public static final int sender_id=0x7f070005;
        public static final int title_activity_device_token=0x7f070007;
        public static final int title_activity_main=0x7f070003;
        public static final int title_activity_menu=0x7f070006;
        public static final int title_activity_splash=0x7f070004;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
