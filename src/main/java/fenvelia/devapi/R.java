package fenvelia.devapi;

public final class R {
    public static final class attr {
        public static final int char_representation=0x7f010001;
        public static final int mask=0x7f010000;
    }
    public static final class drawable {
        public static final int ic_arrow_pull_to_refresh=0x7f02003f;
        public static final int ptr_pulltorefresh_arrow=0x7f02006f;
    }
    public static final class id {
        public static final int ptr_id_header=0x7f080031;
        public static final int ptr_id_image=0x7f080032;
        public static final int ptr_id_last_updated=0x7f080036;
        public static final int ptr_id_spinner=0x7f080033;
        public static final int ptr_id_text=0x7f080035;
        public static final int ptr_id_textwrapper=0x7f080034;
    }
    public static final class layout {
        public static final int ptr_header=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int dialog_btn_turn_on_internet=0x7f050006;
        public static final int dialog_exit_btn_cancel=0x7f05000b;
        public static final int dialog_exit_btn_ok=0x7f05000a;
        public static final int dialog_exit_content=0x7f050009;
        public static final int dialog_exit_title=0x7f050008;
        public static final int dialog_internet_content=0x7f050005;
        public static final int dialog_internt_title=0x7f050004;
        public static final int dialog_no_internet_btn_aceptar=0x7f050011;
        public static final int dialog_no_internet_btn_again=0x7f05000f;
        public static final int dialog_no_internet_btn_cancel=0x7f050010;
        public static final int dialog_no_internet_content=0x7f05000e;
        public static final int dialog_no_internet_error_status_false_send_event=0x7f050012;
        public static final int dialog_no_internet_title=0x7f05000d;
        public static final int dialog_warning_content=0x7f050007;
        public static final int error_acept=0x7f050002;
        public static final int error_global=0x7f050013;
        public static final int error_title=0x7f050001;
        public static final int information_title=0x7f050003;
        public static final int ptr_last_updated=0x7f050018;
        public static final int ptr_pull_to_refresh=0x7f050015;
        public static final int ptr_refreshing=0x7f050017;
        public static final int ptr_release_to_refresh=0x7f050016;
        public static final int request_server_error_500=0x7f05000c;
        public static final int successfull_ok=0x7f050014;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040007;
        public static final int AppTheme=0x7f040008;
        public static final int ptr_arrow=0x7f040002;
        public static final int ptr_header=0x7f040001;
        public static final int ptr_headerContainer=0x7f040000;
        public static final int ptr_last_updated=0x7f040006;
        public static final int ptr_spinner=0x7f040003;
        public static final int ptr_text=0x7f040005;
        public static final int ptr_textwrapper=0x7f040004;
    }
    public static final class styleable {
        public static final int[] MaskedEditText={
            0x7f010000, 0x7f010001
        };
        public static final int MaskedEditText_char_representation=1;
        public static final int MaskedEditText_mask=0;
        public static final int[] TwoWayView={
            0x01010063, 0x01010064, 0x01010065, 0x01010066, 0x01010067, 0x01010068, 0x01010069,
            0x0101007f, 0x010100c4, 0x010100d0, 0x010100d1, 0x010100d2, 0x010100d3, 0x010100d4,
            0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100da, 0x010100db,
            0x010100dc, 0x010100dd, 0x010100de, 0x010100df, 0x010100e0, 0x010100e1, 0x010100e2,
            0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6, 0x010100e7, 0x010100e8, 0x010100e9,
            0x010100fb, 0x010100fc, 0x0101012b, 0x0101013f, 0x01010140, 0x01010215, 0x01010216,
            0x0101024e, 0x0101025e, 0x0101026f, 0x01010273, 0x010102a8, 0x010102a9, 0x010102aa,
            0x010102c1, 0x010102c4, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
            0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x01010334, 0x0101033c,
            0x01010354, 0x010103a5, 0x010103e9, 0x010103ea, 0x010103eb, 0x010103ec, 0x010103ed
        };
        public static final int TwoWayView_android_scrollbarSize=0;
        public static final int TwoWayView_android_scrollbarThumbHorizontal=1;
        public static final int TwoWayView_android_scrollbarThumbVertical=2;
        public static final int TwoWayView_android_scrollbarTrackHorizontal=3;
        public static final int TwoWayView_android_scrollbarTrackVertical=4;
        public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack=5;
        public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack=6;
        public static final int TwoWayView_android_scrollbarStyle=7;
        public static final int TwoWayView_android_orientation=8;
        public static final int TwoWayView_android_id=9;
        public static final int TwoWayView_android_tag=10;
        public static final int TwoWayView_android_scrollX=11;
        public static final int TwoWayView_android_scrollY=12;
        public static final int TwoWayView_android_background=13;
        public static final int TwoWayView_android_padding=14;
        public static final int TwoWayView_android_paddingLeft=15;
        public static final int TwoWayView_android_paddingTop=16;
        public static final int TwoWayView_android_paddingRight=17;
        public static final int TwoWayView_android_paddingBottom=18;
        public static final int TwoWayView_android_focusable=19;
        public static final int TwoWayView_android_focusableInTouchMode=20;
        public static final int TwoWayView_android_visibility=21;
        public static final int TwoWayView_android_fitsSystemWindows=22;
        public static final int TwoWayView_android_scrollbars=23;
        public static final int TwoWayView_android_fadingEdge=24;
        public static final int TwoWayView_android_fadingEdgeLength=25;
        public static final int TwoWayView_android_nextFocusLeft=26;
        public static final int TwoWayView_android_nextFocusRight=27;
        public static final int TwoWayView_android_nextFocusUp=28;
        public static final int TwoWayView_android_nextFocusDown=29;
        public static final int TwoWayView_android_clickable=30;
        public static final int TwoWayView_android_longClickable=31;
        public static final int TwoWayView_android_saveEnabled=32;
        public static final int TwoWayView_android_drawingCacheQuality=33;
        public static final int TwoWayView_android_duplicateParentState=34;
        public static final int TwoWayView_android_listSelector=35;
        public static final int TwoWayView_android_drawSelectorOnTop=36;
        public static final int TwoWayView_android_choiceMode=37;
        public static final int TwoWayView_android_minWidth=38;
        public static final int TwoWayView_android_minHeight=39;
        public static final int TwoWayView_android_soundEffectsEnabled=40;
        public static final int TwoWayView_android_keepScreenOn=41;
        public static final int TwoWayView_android_isScrollContainer=42;
        public static final int TwoWayView_android_hapticFeedbackEnabled=43;
        public static final int TwoWayView_android_onClick=44;
        public static final int TwoWayView_android_contentDescription=45;
        public static final int TwoWayView_android_scrollbarFadeDuration=46;
        public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade=47;
        public static final int TwoWayView_android_fadeScrollbars=48;
        public static final int TwoWayView_android_overScrollMode=49;
        public static final int TwoWayView_android_filterTouchesWhenObscured=50;
        public static final int TwoWayView_android_alpha=51;
        public static final int TwoWayView_android_transformPivotX=52;
        public static final int TwoWayView_android_transformPivotY=53;
        public static final int TwoWayView_android_translationX=54;
        public static final int TwoWayView_android_translationY=55;
        public static final int TwoWayView_android_scaleX=56;
        public static final int TwoWayView_android_scaleY=57;
        public static final int TwoWayView_android_rotation=58;
        public static final int TwoWayView_android_rotationX=59;
        public static final int TwoWayView_android_rotationY=60;
        public static final int TwoWayView_android_verticalScrollbarPosition=61;
        public static final int TwoWayView_android_nextFocusForward=62;
        public static final int TwoWayView_android_layerType=63;
        public static final int TwoWayView_android_requiresFadingEdge=64;
        public static final int TwoWayView_android_paddingStart=65;
        public static final int TwoWayView_android_paddingEnd=66;
        public static final int TwoWayView_android_layoutDirection=67;
        public static final int TwoWayView_android_textDirection=68;
        public static final int TwoWayView_android_textAlignment=69;
    }
}
