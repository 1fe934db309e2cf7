package com.milazo.hardwareassistant;

public final class R {
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int push_top_in=0x7f040002;
        public static final int push_top_out=0x7f040003;
        public static final int slide_bottom_in=0x7f040004;
        public static final int slide_bottom_out=0x7f040005;
        public static final int slide_in_from_bottom=0x7f040006;
        public static final int slide_in_from_top=0x7f040007;
        public static final int slide_left_in=0x7f040008;
        public static final int slide_left_out=0x7f040009;
        public static final int slide_out_to_bottom=0x7f04000a;
        public static final int slide_out_to_top=0x7f04000b;
        public static final int slide_right_in=0x7f04000c;
        public static final int slide_right_out=0x7f04000d;
        public static final int slide_top_in=0x7f04000e;
        public static final int slide_top_out=0x7f04000f;
        public static final int umeng_fb_slide_in_from_left=0x7f040010;
        public static final int umeng_fb_slide_in_from_right=0x7f040011;
        public static final int umeng_fb_slide_out_from_left=0x7f040012;
        public static final int umeng_fb_slide_out_from_right=0x7f040013;
    }
    public static final class array {
        public static final int age_group_list=0x7f08000f;
        public static final int calImgID=0x7f080001;
        public static final int calName=0x7f080000;
        public static final int dataImgID=0x7f080006;
        public static final int dataName=0x7f080005;
        public static final int dataUrl=0x7f080007;
        public static final int toolImgID2=0x7f080009;
        public static final int toolImgID3=0x7f08000c;
        public static final int toolImgID4=0x7f08000e;
        public static final int toolName2=0x7f080008;
        public static final int toolName3=0x7f08000a;
        public static final int toolName4=0x7f08000d;
        public static final int toolNameUrl3=0x7f08000b;
        public static final int pinImgID=0x7f080003;
        public static final int pinName=0x7f080002;
        public static final int pinUrl=0x7f080004;
    }
    public static final class color {
        public static final int background_gray=0x7f090005;
        public static final int tb_munion_item_force=0x7f090006;
        /** Text Black
         */
        public static final int text_black=0x7f090000;
        /** Text Bule
         */
        public static final int text_bule=0x7f090002;
        /** Text Gray
         */
        public static final int text_gray=0x7f090001;
        /** Text Normal
         */
        public static final int text_nor=0x7f090003;
        /** Text Pressed
         */
        public static final int text_pressed=0x7f090004;
        public static final int umeng_fb_color_btn_normal=0x7f090007;
        public static final int umeng_fb_color_btn_pressed=0x7f090008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060005;
        public static final int activity_vertical_margin=0x7f060006;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
    }
    public static final class drawable {
        public static final int action_right_img=0x7f020000;
        public static final int apple30_pin=0x7f020001;
        public static final int arrow_down=0x7f020002;
        public static final int arrow_up=0x7f020003;
        public static final int ascii=0x7f020004;
        public static final int atxdianyuan_pin=0x7f020005;
        public static final int auth_follow_cb_chd=0x7f020006;
        public static final int auth_follow_cb_unc=0x7f020007;
        public static final int auth_title_back=0x7f020008;
        public static final int awg_awg=0x7f020009;
        public static final int biaozhunchazuo_pin=0x7f02000a;
        public static final int biaozhundianrong=0x7f02000b;
        public static final int biaozhundianzu=0x7f02000c;
        public static final int bingxing_pin=0x7f02000d;
        public static final int blue_btn=0x7f02000e;
        public static final int boolean_door=0x7f02000f;
        public static final int btn_back_nor=0x7f020010;
        public static final int btn_cancel_back=0x7f020011;
        public static final int btn_empty=0x7f020012;
        public static final int btn_full=0x7f020013;
        public static final int btn_half=0x7f020014;
        public static final int btn_pause=0x7f020015;
        public static final int btn_play=0x7f020016;
        public static final int cailiaodianya_computer=0x7f020017;
        public static final int calc_capcharg=0x7f020018;
        public static final int calc_ind_design=0x7f020019;
        public static final int calc_led=0x7f02001a;
        public static final int calc_legge_ohm=0x7f02001b;
        public static final int calc_lm317=0x7f02001c;
        public static final int calc_lm317i=0x7f02001d;
        public static final int calc_ne555_astable=0x7f02001e;
        public static final int calc_ne555_astable_dutyb=0x7f02001f;
        public static final int calc_ne555_monostable=0x7f020020;
        public static final int calc_op_amp=0x7f020021;
        public static final int calc_op_amp_diff=0x7f020022;
        public static final int calc_op_amp_inv=0x7f020023;
        public static final int calc_partitore=0x7f020024;
        public static final int calc_res_paral=0x7f020025;
        public static final int calc_res_serie=0x7f020026;
        public static final int calc_rratio=0x7f020027;
        public static final int charpter_title_bg=0x7f020028;
        public static final int check_btn=0x7f020029;
        public static final int chuankou_pin=0x7f02002a;
        public static final int clear=0x7f02002b;
        public static final int close=0x7f02002c;
        public static final int collect=0x7f02002d;
        public static final int comment=0x7f02002e;
        public static final int comment_btn=0x7f02002f;
        public static final int comment_btn_keydowm=0x7f020030;
        public static final int comment_btn_keyup=0x7f020031;
        public static final int corner_black_round=0x7f020032;
        public static final int corner_blue_round_nor=0x7f020033;
        public static final int corner_blue_round_pressed=0x7f020034;
        public static final int corner_deeporange_round_nor=0x7f020035;
        public static final int corner_deeporange_round_pressed=0x7f020036;
        public static final int corner_down_bg=0x7f020037;
        public static final int corner_gray_round_nor=0x7f020038;
        public static final int corner_gray_round_pressed=0x7f020039;
        public static final int corner_green_round_nor=0x7f02003a;
        public static final int corner_green_round_pressed=0x7f02003b;
        public static final int corner_light_blue_round_nor=0x7f02003c;
        public static final int corner_light_blue_round_pressed=0x7f02003d;
        public static final int corner_orange_round_nor=0x7f02003e;
        public static final int corner_orange_round_pressed=0x7f02003f;
        public static final int corner_red_round_nor=0x7f020040;
        public static final int corner_red_round_pressed=0x7f020041;
        public static final int corner_up_bg=0x7f020042;
        public static final int course_bg=0x7f020043;
        public static final int d5_logo=0x7f020044;
        public static final int d5_more_ad=0x7f020045;
        public static final int d5_shape_input=0x7f020046;
        public static final int data_cd=0x7f020047;
        public static final int data_dy=0x7f020048;
        public static final int data_zl=0x7f020049;
        public static final int deeporange_btn=0x7f02004a;
        public static final int default_ptr_flip=0x7f02004b;
        public static final int default_ptr_rotate=0x7f02004c;
        public static final int dialog_bottom_bg=0x7f02004d;
        public static final int dialog_bottom_left_bg=0x7f02004e;
        public static final int dialog_bottom_right_bg=0x7f02004f;
        public static final int dianchi=0x7f020050;
        public static final int dianchishouming_computer=0x7f020051;
        public static final int diangansehuan_computer=0x7f020052;
        public static final int diankang_computer=0x7f020053;
        public static final int dianluyuanlitu=0x7f020054;
        public static final int dianrongbiaojidaima=0x7f020055;
        public static final int dianrongchongdian_computer=0x7f020056;
        public static final int dianyatiaojie_computer=0x7f020057;
        public static final int dianzubili_computer=0x7f020058;
        public static final int dianzusehuan_computer=0x7f020059;
        public static final int dianzuzhi_computer=0x7f02005a;
        public static final int dic_logo=0x7f02005b;
        public static final int dictionary_search_bg=0x7f02005c;
        public static final int discover_btn=0x7f02005d;
        public static final int discover_default_01=0x7f02005e;
        public static final int discover_default_02=0x7f02005f;
        public static final int displayport_pin=0x7f020060;
        public static final int dot_focused=0x7f020061;
        public static final int dot_unfocused=0x7f020062;
        public static final int down=0x7f020063;
        public static final int dvi_pin=0x7f020064;
        public static final int edittext_back=0x7f020065;
        public static final int eideatasata_pin=0x7f020066;
        public static final int ethernet_pin=0x7f020067;
        public static final int fenbei=0x7f020068;
        public static final int fenbei_computer=0x7f020069;
        public static final int fenyaqi_computer=0x7f02006a;
        public static final int find_abw=0x7f02006b;
        public static final int find_cndzz=0x7f02006c;
        public static final int find_datasheet=0x7f02006d;
        public static final int find_milazo=0x7f02006e;
        public static final int find_moore8=0x7f02006f;
        public static final int font=0x7f020070;
        public static final int fuhao_jianxie=0x7f020071;
        public static final int gonghao_computer=0x7f020072;
        public static final int gonglv_computer=0x7f020073;
        public static final int gray_btn=0x7f020074;
        public static final int gray_point=0x7f020075;
        public static final int green_btn=0x7f020076;
        public static final int guangxiandianlan=0x7f020077;
        public static final int guojidanweizhizuocitou=0x7f020078;
        public static final int hdmi_pin=0x7f020079;
        public static final int head_pic=0x7f02007a;
        public static final int hertz=0x7f02007b;
        public static final int huoxian_pin=0x7f02007c;
        public static final int ic_content_edit=0x7f02007d;
        public static final int ic_launcher=0x7f02007e;
        public static final int ic_navigation_accept=0x7f02007f;
        public static final int icon=0x7f020080;
        public static final int icon_120=0x7f020081;
        public static final int img_cancel=0x7f020082;
        public static final int indicator_arrow=0x7f020083;
        public static final int indicator_bg_bottom=0x7f020084;
        public static final int indicator_bg_top=0x7f020085;
        public static final int information=0x7f020086;
        public static final int jack_pin=0x7f020087;
        public static final int kaiguanxinxi=0x7f020088;
        public static final int led_computer=0x7f020089;
        public static final int light_blue_btn=0x7f02008a;
        public static final int login_bg=0x7f02008b;
        public static final int login_bottom_bg=0x7f02008c;
        public static final int login_psw=0x7f02008d;
        public static final int login_up_bg=0x7f02008e;
        public static final int login_username=0x7f02008f;
        public static final int logo_douban=0x7f020090;
        public static final int logo_dropbox=0x7f020091;
        public static final int logo_email=0x7f020092;
        public static final int logo_evernote=0x7f020093;
        public static final int logo_facebook=0x7f020094;
        public static final int logo_flickr=0x7f020095;
        public static final int logo_foursquare=0x7f020096;
        public static final int logo_googleplus=0x7f020097;
        public static final int logo_instagram=0x7f020098;
        public static final int logo_kaixin=0x7f020099;
        public static final int logo_kakaostory=0x7f02009a;
        public static final int logo_kakaotalk=0x7f02009b;
        public static final int logo_line=0x7f02009c;
        public static final int logo_linkedin=0x7f02009d;
        public static final int logo_mingdao=0x7f02009e;
        public static final int logo_neteasemicroblog=0x7f02009f;
        public static final int logo_pinterest=0x7f0200a0;
        public static final int logo_qq=0x7f0200a1;
        public static final int logo_qzone=0x7f0200a2;
        public static final int logo_renren=0x7f0200a3;
        public static final int logo_shortmessage=0x7f0200a4;
        public static final int logo_sinaweibo=0x7f0200a5;
        public static final int logo_sohumicroblog=0x7f0200a6;
        public static final int logo_sohusuishenkan=0x7f0200a7;
        public static final int logo_tencentweibo=0x7f0200a8;
        public static final int logo_tumblr=0x7f0200a9;
        public static final int logo_twitter=0x7f0200aa;
        public static final int logo_vkontakte=0x7f0200ab;
        public static final int logo_wechat=0x7f0200ac;
        public static final int logo_wechatfavorite=0x7f0200ad;
        public static final int logo_wechatmoments=0x7f0200ae;
        public static final int logo_whatsapp=0x7f0200af;
        public static final int logo_yixin=0x7f0200b0;
        public static final int logo_yixinmoments=0x7f0200b1;
        public static final int logo_youdao=0x7f0200b2;
        public static final int logout_btn=0x7f0200b3;
        public static final int logout_default=0x7f0200b4;
        public static final int lvboqi_computer=0x7f0200b5;
        public static final int menu=0x7f0200b6;
        public static final int menu_batt=0x7f0200b7;
        public static final int menu_bg=0x7f0200b8;
        public static final int midi_pin=0x7f0200b9;
        public static final int midiyouxi_pin=0x7f0200ba;
        public static final int monishuzi_computer=0x7f0200bb;
        public static final int moore8_login_logo=0x7f0200bc;
        public static final int moore8_search_bg=0x7f0200bd;
        public static final int moore8_shape_input=0x7f0200be;
        public static final int more_about=0x7f0200bf;
        public static final int more_d5_hot=0x7f0200c0;
        public static final int more_favorites=0x7f0200c1;
        public static final int more_feedback=0x7f0200c2;
        public static final int more_rating=0x7f0200c3;
        public static final int more_set=0x7f0200c4;
        public static final int mycours_btn=0x7f0200c5;
        public static final int mycourse_default_01=0x7f0200c6;
        public static final int mycourse_default_02=0x7f0200c7;
        public static final int myratingbar=0x7f0200c8;
        public static final int myratingbar_comment=0x7f0200c9;
        public static final int ne555_computer=0x7f0200ca;
        public static final int obd_ii_pin=0x7f0200cb;
        public static final int offline_pdf=0x7f0200cc;
        public static final int orange_btn=0x7f0200cd;
        public static final int oumudinglv_computer=0x7f0200ce;
        public static final int pc_molex_pin=0x7f0200cf;
        public static final int pcb_computer=0x7f0200d0;
        public static final int pdmi_pin=0x7f0200d1;
        public static final int pic_icsp_avr_isp=0x7f0200d2;
        public static final int pin=0x7f0200d3;
        public static final int pinglv_computer=0x7f0200d4;
        public static final int play_bg=0x7f0200d5;
        public static final int play_black_line=0x7f0200d6;
        public static final int play_logo=0x7f0200d7;
        public static final int point_black=0x7f0200d8;
        public static final int popmenu_check_bg=0x7f0200d9;
        public static final int popmenu_check_false=0x7f0200da;
        public static final int popmenu_check_true=0x7f0200db;
        public static final int popmenu_press=0x7f0200dc;
        public static final int progress_horizontal=0x7f0200dd;
        public static final int ps_2_at_pin=0x7f0200de;
        public static final int radiogroup_item_left_bg=0x7f0200df;
        public static final int radiogroup_item_middle_bg=0x7f0200e0;
        public static final int radiogroup_item_right_bg=0x7f0200e1;
        public static final int radiogroup_left_nor=0x7f0200e2;
        public static final int radiogroup_left_pressed=0x7f0200e3;
        public static final int radiogroup_middle_nor=0x7f0200e4;
        public static final int radiogroup_middle_pressed=0x7f0200e5;
        public static final int radiogroup_right_nor=0x7f0200e6;
        public static final int radiogroup_right_pressed=0x7f0200e7;
        public static final int rca_pin=0x7f0200e8;
        public static final int red_btn=0x7f0200e9;
        public static final int res_0=0x7f0200ea;
        public static final int res_1=0x7f0200eb;
        public static final int res_2=0x7f0200ec;
        public static final int res_3=0x7f0200ed;
        public static final int res_4=0x7f0200ee;
        public static final int res_5=0x7f0200ef;
        public static final int res_b_black=0x7f0200f0;
        public static final int res_b_blue=0x7f0200f1;
        public static final int res_b_brown=0x7f0200f2;
        public static final int res_b_clear=0x7f0200f3;
        public static final int res_b_gold=0x7f0200f4;
        public static final int res_b_green=0x7f0200f5;
        public static final int res_b_grey=0x7f0200f6;
        public static final int res_b_orange=0x7f0200f7;
        public static final int res_b_red=0x7f0200f8;
        public static final int res_b_silver=0x7f0200f9;
        public static final int res_b_violet=0x7f0200fa;
        public static final int res_b_white=0x7f0200fb;
        public static final int res_b_yellow=0x7f0200fc;
        public static final int res_cl_black=0x7f0200fd;
        public static final int res_cl_blue=0x7f0200fe;
        public static final int res_cl_brown=0x7f0200ff;
        public static final int res_cl_gold=0x7f020100;
        public static final int res_cl_green=0x7f020101;
        public static final int res_cl_grey=0x7f020102;
        public static final int res_cl_na=0x7f020103;
        public static final int res_cl_orange=0x7f020104;
        public static final int res_cl_red=0x7f020105;
        public static final int res_cl_silver=0x7f020106;
        public static final int res_cl_violet=0x7f020107;
        public static final int res_cl_white=0x7f020108;
        public static final int res_cl_yellow=0x7f020109;
        public static final int res_s_black=0x7f02010a;
        public static final int res_s_blue=0x7f02010b;
        public static final int res_s_brown=0x7f02010c;
        public static final int res_s_gold=0x7f02010d;
        public static final int res_s_green=0x7f02010e;
        public static final int res_s_grey=0x7f02010f;
        public static final int res_s_orange=0x7f020110;
        public static final int res_s_red=0x7f020111;
        public static final int res_s_silver=0x7f020112;
        public static final int res_s_violet=0x7f020113;
        public static final int res_s_white=0x7f020114;
        public static final int res_s_yellow=0x7f020115;
        public static final int sample=0x7f020116;
        public static final int scart_pin=0x7f020117;
        public static final int sduanzi_pin=0x7f020118;
        public static final int search=0x7f020119;
        public static final int search_btn=0x7f02011a;
        public static final int search_default_01=0x7f02011b;
        public static final int search_default_02=0x7f02011c;
        public static final int seekbar_style=0x7f02011d;
        public static final int selected=0x7f02011e;
        public static final int shape_dialog_bottom_bg_nor=0x7f02011f;
        public static final int shape_dialog_bottom_bg_pressed=0x7f020120;
        public static final int shape_dialog_bottom_left_bg_nor=0x7f020121;
        public static final int shape_dialog_bottom_left_bg_pressed=0x7f020122;
        public static final int shape_dialog_bottom_right_bg_nor=0x7f020123;
        public static final int shape_dialog_bottom_right_bg_pressed=0x7f020124;
        public static final int shape_dialog_title_white_bg=0x7f020125;
        public static final int share=0x7f020126;
        public static final int share_btn=0x7f020127;
        public static final int share_gray=0x7f020128;
        public static final int share_vp_back=0x7f020129;
        public static final int smd_fengzhuangchicun=0x7f02012a;
        public static final int spinner_background_holo_light=0x7f02012b;
        public static final int spinner_default_holo_light=0x7f02012c;
        public static final int spinner_default_holo_light_am=0x7f02012d;
        public static final int spinner_disabled_holo_light=0x7f02012e;
        public static final int spinner_disabled_holo_light_am=0x7f02012f;
        public static final int spinner_focused_holo_light=0x7f020130;
        public static final int spinner_focused_holo_light_am=0x7f020131;
        public static final int spinner_pressed_holo_light=0x7f020132;
        public static final int spinner_pressed_holo_light_am=0x7f020133;
        public static final int ssdk_auth_title_back=0x7f020134;
        public static final int ssdk_back_arr=0x7f020135;
        public static final int ssdk_logo=0x7f020136;
        public static final int ssdk_oks_ptr_ptr=0x7f020137;
        public static final int ssdk_oks_shake_to_share_back=0x7f020138;
        public static final int ssdk_oks_yaoyiyao=0x7f020139;
        public static final int ssdk_title_div=0x7f02013a;
        public static final int star=0x7f02013b;
        public static final int star_comment=0x7f02013c;
        public static final int star_gray=0x7f02013d;
        public static final int star_gray_comment=0x7f02013e;
        public static final int students=0x7f02013f;
        public static final int tab1=0x7f020140;
        public static final int tab1_active=0x7f020141;
        public static final int tab2=0x7f020142;
        public static final int tab2_active=0x7f020143;
        public static final int tab3=0x7f020144;
        public static final int tab3_active=0x7f020145;
        public static final int tab4=0x7f020146;
        public static final int tab4_active=0x7f020147;
        public static final int tag_gray=0x7f020148;
        public static final int tag_nor=0x7f020149;
        public static final int tag_selected=0x7f02014a;
        public static final int tb_munion_icon=0x7f02014b;
        public static final int tb_munion_item_selector=0x7f02014c;
        public static final int tiepiandianzu_computer=0x7f02014d;
        public static final int title_back=0x7f02014e;
        public static final int title_shadow=0x7f02014f;
        public static final int tongdao25_pin=0x7f020150;
        public static final int transparent=0x7f020151;
        public static final int umeng_common_gradient_green=0x7f020152;
        public static final int umeng_common_gradient_orange=0x7f020153;
        public static final int umeng_common_gradient_red=0x7f020154;
        public static final int umeng_fb_arrow_right=0x7f020155;
        public static final int umeng_fb_back_normal=0x7f020156;
        public static final int umeng_fb_back_selected=0x7f020157;
        public static final int umeng_fb_back_selector=0x7f020158;
        public static final int umeng_fb_bar_bg=0x7f020159;
        public static final int umeng_fb_btn_bg_selector=0x7f02015a;
        public static final int umeng_fb_conversation_bg=0x7f02015b;
        public static final int umeng_fb_gradient_green=0x7f02015c;
        public static final int umeng_fb_gradient_orange=0x7f02015d;
        public static final int umeng_fb_gray_frame=0x7f02015e;
        public static final int umeng_fb_list_item=0x7f02015f;
        public static final int umeng_fb_list_item_pressed=0x7f020160;
        public static final int umeng_fb_list_item_selector=0x7f020161;
        public static final int umeng_fb_logo=0x7f020162;
        public static final int umeng_fb_point_new=0x7f020163;
        public static final int umeng_fb_point_normal=0x7f020164;
        public static final int umeng_fb_reply_left_bg=0x7f020165;
        public static final int umeng_fb_reply_right_bg=0x7f020166;
        public static final int umeng_fb_see_list_normal=0x7f020167;
        public static final int umeng_fb_see_list_pressed=0x7f020168;
        public static final int umeng_fb_see_list_selector=0x7f020169;
        public static final int umeng_fb_statusbar_icon=0x7f02016a;
        public static final int umeng_fb_submit_selector=0x7f02016b;
        public static final int umeng_fb_tick_normal=0x7f02016c;
        public static final int umeng_fb_tick_selected=0x7f02016d;
        public static final int umeng_fb_tick_selector=0x7f02016e;
        public static final int umeng_fb_top_banner=0x7f02016f;
        public static final int umeng_fb_user_bubble=0x7f020170;
        public static final int umeng_fb_write_normal=0x7f020171;
        public static final int umeng_fb_write_pressed=0x7f020172;
        public static final int umeng_fb_write_selector=0x7f020173;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020174;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020175;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020176;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020177;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020178;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020179;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02017a;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02017b;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02017c;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02017d;
        public static final int umeng_update_button_check_selector=0x7f02017e;
        public static final int umeng_update_button_close_bg_selector=0x7f02017f;
        public static final int umeng_update_button_ok_bg_focused=0x7f020180;
        public static final int umeng_update_button_ok_bg_normal=0x7f020181;
        public static final int umeng_update_button_ok_bg_selector=0x7f020182;
        public static final int umeng_update_button_ok_bg_tap=0x7f020183;
        public static final int umeng_update_close_bg_normal=0x7f020184;
        public static final int umeng_update_close_bg_tap=0x7f020185;
        public static final int umeng_update_dialog_bg=0x7f020186;
        public static final int umeng_update_title_bg=0x7f020187;
        public static final int umeng_update_wifi_disable=0x7f020188;
        public static final int unselected=0x7f020189;
        public static final int usb_pin=0x7f02018a;
        public static final int vesa_pin=0x7f02018b;
        public static final int vga_pin=0x7f02018c;
        public static final int video_bottom=0x7f02018d;
        public static final int video_bottom_left=0x7f02018e;
        public static final int video_bottom_right=0x7f02018f;
        public static final int warrning=0x7f020190;
        public static final int welcome_bg=0x7f020191;
        public static final int welcome_pg1=0x7f020192;
        public static final int welcome_pg2=0x7f020193;
        public static final int welcome_pg3=0x7f020194;
        public static final int welcome_pg4=0x7f020195;
        public static final int welcome_pg5=0x7f020196;
        public static final int white_point=0x7f020197;
        public static final int wuxiandian_freq=0x7f020198;
        public static final int wuzhidianzu=0x7f020199;
        public static final int xianquandiangan_computer=0x7f02019a;
        public static final int xlr_dmx_pin=0x7f02019b;
        public static final int yunsuanfangdaqi_computer=0x7f02019c;
        public static final int zailiuliangbiao=0x7f02019d;
        public static final int ziliao_7400_ic=0x7f02019e;
        public static final int ziliao_78xx=0x7f02019f;
        public static final int zoom_in=0x7f0201a0;
        public static final int zoom_out=0x7f0201a1;
    }
    public static final class id {
        public static final int Button01=0x7f070166;
        public static final int ImageView01=0x7f0700e0;
        public static final int ImageView03=0x7f0700e2;
        public static final int ImageView05=0x7f0700e5;
        public static final int ImageView07=0x7f0700e3;
        public static final int ImageView08=0x7f0700e7;
        public static final int ImageView09=0x7f0700e8;
        public static final int ImageView11=0x7f0700ea;
        public static final int LinearLayoutBande=0x7f0700ed;
        public static final int RelativeLayout01=0x7f0700a4;
        public static final int RelativeLayoutRes=0x7f0700dd;
        public static final int TableLayout01=0x7f070173;
        public static final int TableRow00=0x7f070174;
        public static final int TableRow01=0x7f070177;
        public static final int TableRow02=0x7f07017a;
        public static final int TableRow03=0x7f07017d;
        public static final int TextView01=0x7f0700bc;
        public static final int TextView02=0x7f0700b3;
        public static final int TextView03=0x7f0700b6;
        public static final int TextView04=0x7f0700c6;
        public static final int TextView05=0x7f0700b8;
        public static final int action_settings=0x7f070289;
        public static final int ad_image=0x7f070256;
        public static final int adc_btn_res_bit=0x7f0701b1;
        public static final int adc_btn_val_bit=0x7f0701b6;
        public static final int adc_btn_val_volt=0x7f0701b7;
        public static final int adc_btn_volt_max=0x7f0701b3;
        public static final int adc_btn_volt_min=0x7f0701b9;
        public static final int adc_textDescr=0x7f0701b0;
        public static final int adc_txt_quantiz_level=0x7f0701b4;
        public static final int adc_txt_res_volt=0x7f0701b2;
        public static final int adc_txt_vin_range=0x7f0701b8;
        public static final int adc_txtref_max=0x7f0701bb;
        public static final int adc_txtref_min=0x7f0701ba;
        public static final int adsdkContent=0x7f07004e;
        public static final int amp_Gain=0x7f0700a7;
        public static final int amp_R1=0x7f0700a9;
        public static final int amp_R2=0x7f0700aa;
        public static final int amp_Vin=0x7f0700ab;
        public static final int amp_Vout=0x7f0700ac;
        public static final int amp_img_Amp=0x7f0700a8;
        public static final int amp_spinAmp=0x7f0700a5;
        public static final int amp_txtDescr2=0x7f0700a6;
        public static final int both=0x7f070003;
        public static final int btnlayout=0x7f0700d8;
        public static final int bufferProgressBar=0x7f070098;
        public static final int calc_res_menu_0=0x7f07027f;
        public static final int calc_res_menu_1=0x7f070280;
        public static final int calc_res_menu_2=0x7f070281;
        public static final int calc_res_menu_3=0x7f070282;
        public static final int calcbase=0x7f07014c;
        public static final int category_name=0x7f07019d;
        public static final int charge_Iist=0x7f0700ba;
        public static final int charge_Imax=0x7f0700b4;
        public static final int charge_Qist=0x7f0700bb;
        public static final int charge_Qmax=0x7f0700b5;
        public static final int charge_btnC=0x7f0700af;
        public static final int charge_btnR=0x7f0700ae;
        public static final int charge_btnRC=0x7f0700b1;
        public static final int charge_btnT=0x7f0700b7;
        public static final int charge_btnV=0x7f0700b2;
        public static final int charge_btntRC=0x7f0700b9;
        public static final int charge_img=0x7f0700b0;
        public static final int chkEnableRL=0x7f070129;
        public static final int choose_type=0x7f07028e;
        public static final int choose_type_circuit=0x7f07028d;
        public static final int circuit_collected_listview=0x7f07000c;
        public static final int circuit_collected_text=0x7f070014;
        public static final int circuit_list_item_author=0x7f0701a1;
        public static final int circuit_list_item_img=0x7f07019e;
        public static final int circuit_list_item_rightimg=0x7f07019f;
        public static final int circuit_list_item_time=0x7f0701a2;
        public static final int circuit_list_item_title=0x7f0701a0;
        public static final int circuitdetail_attachmentsLay=0x7f070011;
        public static final int circuitdetail_author=0x7f07000e;
        public static final int circuitdetail_time=0x7f07000f;
        public static final int circuitdetail_title=0x7f07000d;
        public static final int circuitdetail_webview=0x7f070010;
        public static final int close_view=0x7f07004f;
        public static final int collected_list=0x7f070042;
        public static final int collected_settings=0x7f070284;
        public static final int collectedlistitem_checkbox=0x7f0701a6;
        public static final int collectedlistitem_img=0x7f0701a4;
        public static final int collectedlistitem_layout=0x7f0701a3;
        public static final int collectedlistitem_rightimg=0x7f0701a7;
        public static final int collectedlistitem_rightlay=0x7f0701a5;
        public static final int collectedlistitem_text=0x7f0701a8;
        public static final int collectedlistitem_url=0x7f0701a9;
        public static final int colorlist_img=0x7f0701aa;
        public static final int comment_commit_btn=0x7f070019;
        public static final int comment_content=0x7f07001a;
        public static final int comment_list_content=0x7f0701af;
        public static final int comment_list_item_date=0x7f0701ac;
        public static final int comment_list_item_img=0x7f0701ab;
        public static final int comment_list_ratingbar=0x7f0701ae;
        public static final int comment_list_username=0x7f0701ad;
        public static final int comment_title=0x7f070018;
        public static final int cons_img=0x7f0700c9;
        public static final int consumo_Batt=0x7f0700bd;
        public static final int consumo_BattLife=0x7f0700c7;
        public static final int consumo_BattLife_ext=0x7f0700c8;
        public static final int consumo_I=0x7f0700c0;
        public static final int consumo_Iidle=0x7f0700bf;
        public static final int consumo_Imedia=0x7f0700c5;
        public static final int consumo_Istby=0x7f0700c3;
        public static final int consumo_T=0x7f0700c2;
        public static final int consumo_Tidle=0x7f0700c1;
        public static final int consumo_Tstby=0x7f0700c4;
        public static final int container=0x7f070273;
        public static final int content1=0x7f07004d;
        public static final int content1_listview=0x7f070050;
        public static final int content2=0x7f070051;
        public static final int content3=0x7f070052;
        public static final int content4=0x7f070053;
        public static final int content4_listview=0x7f07005b;
        public static final int content5=0x7f07005c;
        public static final int course_details_above_lay=0x7f070065;
        public static final int course_details_author=0x7f070066;
        public static final int course_details_bg_img=0x7f070064;
        public static final int course_details_comment=0x7f070285;
        public static final int course_details_curriculum_tag=0x7f070068;
        public static final int course_details_information=0x7f070286;
        public static final int course_details_list=0x7f07006a;
        public static final int course_details_next_lecture=0x7f070069;
        public static final int course_details_share=0x7f070287;
        public static final int course_details_title=0x7f070067;
        public static final int course_details_top_lay=0x7f070063;
        public static final int course_list_item_author=0x7f0701d2;
        public static final int course_list_item_author_img=0x7f0701d9;
        public static final int course_list_item_author_lay=0x7f0701d8;
        public static final int course_list_item_author_name=0x7f0701da;
        public static final int course_list_item_img=0x7f0701d0;
        public static final int course_list_item_nexttitle=0x7f0701d6;
        public static final int course_list_item_price=0x7f0701d4;
        public static final int course_list_item_price_lay=0x7f0701d3;
        public static final int course_list_item_progress=0x7f0701d7;
        public static final int course_list_item_ratingbar=0x7f070017;
        public static final int course_list_item_students=0x7f0701d5;
        public static final int course_list_item_title=0x7f0701d1;
        public static final int course_search_edittext=0x7f0701fe;
        public static final int curriculum_childlist=0x7f0701cf;
        public static final int curriculum_childlist_asset_type=0x7f0701df;
        public static final int curriculum_childlist_context_info=0x7f0701e0;
        public static final int curriculum_childlist_pointer=0x7f0701dc;
        public static final int curriculum_childlist_position=0x7f0701db;
        public static final int curriculum_childlist_rightimg=0x7f0701dd;
        public static final int curriculum_childlist_title=0x7f0701de;
        public static final int curriculum_list_parent_position=0x7f0701cd;
        public static final int curriculum_list_parent_title=0x7f0701ce;
        public static final int d5_btn=0x7f070203;
        public static final int d5_btn1=0x7f070220;
        public static final int d5_btn2=0x7f070221;
        public static final int d5_btn3=0x7f070222;
        public static final int d5_chip_1=0x7f070207;
        public static final int d5_chip_2=0x7f070208;
        public static final int d5_chip_3=0x7f070209;
        public static final int d5_chip_4=0x7f07020a;
        public static final int d5_chip_5=0x7f07020b;
        public static final int d5_chip_6=0x7f07020c;
        public static final int d5_collected_listview=0x7f07001b;
        public static final int d5_collected_text=0x7f070015;
        public static final int d5_detail_btn1=0x7f070214;
        public static final int d5_detail_dre_cn=0x7f070212;
        public static final int d5_detail_dre_en=0x7f070213;
        public static final int d5_detail_layout=0x7f07020e;
        public static final int d5_detail_m_name=0x7f070210;
        public static final int d5_detail_name=0x7f07020f;
        public static final int d5_detail_rlayout=0x7f07020d;
        public static final int d5_detail_type=0x7f070211;
        public static final int d5_editText=0x7f070204;
        public static final int d5_hot=0x7f070206;
        public static final int d5_list_ad=0x7f07021b;
        public static final int d5_list_ad_dre_cn=0x7f07021e;
        public static final int d5_list_ad_dre_en=0x7f07021f;
        public static final int d5_list_ad_m_name=0x7f07021d;
        public static final int d5_list_ad_name=0x7f07021c;
        public static final int d5_list_layout=0x7f07021a;
        public static final int d5_list_listview=0x7f070224;
        public static final int d5_list_scrollview=0x7f070219;
        public static final int d5_logo=0x7f070201;
        public static final int d5_set_clean_img=0x7f07022a;
        public static final int d5_set_clean_layout=0x7f070229;
        public static final int db_btn_decibel=0x7f0701bf;
        public static final int db_btn_gain=0x7f0701c3;
        public static final int db_btn_ref=0x7f0701c1;
        public static final int db_btn_value=0x7f0701c2;
        public static final int db_spinType=0x7f0701bd;
        public static final int db_spin_unit=0x7f0701c0;
        public static final int db_textDescr=0x7f0701bc;
        public static final int db_text_spinType=0x7f0701be;
        public static final int dialog_Cancel=0x7f0701e9;
        public static final int dialog_EditText=0x7f0701e7;
        public static final int dialog_Enter=0x7f0701ea;
        public static final int dialog_Spinner=0x7f0701e8;
        public static final int dialog_for_notice_cancel_btn=0x7f0701e3;
        public static final int dialog_for_notice_confirm_btn=0x7f0701e2;
        public static final int dialog_for_notice_single_btn=0x7f0701e5;
        public static final int dialog_for_notice_single_text=0x7f0701e4;
        public static final int dialog_for_notice_text=0x7f0701e1;
        public static final int dialog_title=0x7f0701e6;
        public static final int dic_detail_cn=0x7f07002a;
        public static final int dic_detail_content=0x7f07002c;
        public static final int dic_detail_en=0x7f07002b;
        public static final int dic_detail_title=0x7f070029;
        public static final int dic_hotword1=0x7f07001f;
        public static final int dic_hotword10=0x7f070028;
        public static final int dic_hotword2=0x7f070020;
        public static final int dic_hotword3=0x7f070021;
        public static final int dic_hotword4=0x7f070022;
        public static final int dic_hotword5=0x7f070023;
        public static final int dic_hotword6=0x7f070024;
        public static final int dic_hotword7=0x7f070025;
        public static final int dic_hotword8=0x7f070026;
        public static final int dic_hotword9=0x7f070027;
        public static final int dictionary_logo_img=0x7f07001c;
        public static final int dictionary_search_btn=0x7f07001d;
        public static final int dictionary_search_editText=0x7f07001e;
        public static final int disabled=0x7f070004;
        public static final int discovercourse_courselistview=0x7f0701f7;
        public static final int discovercourse_listview=0x7f0701f8;
        public static final int discovercourse_tab_left_rd=0x7f0701f4;
        public static final int discovercourse_tab_middle_rd=0x7f0701f5;
        public static final int discovercourse_tab_rb=0x7f0701f3;
        public static final int discovercourse_tab_right_rd=0x7f0701f6;
        public static final int dismantling_back_home=0x7f070033;
        public static final int dismantling_collected_listview=0x7f070035;
        public static final int dismantling_collected_text=0x7f070016;
        public static final int dismantling_cx=0x7f070235;
        public static final int dismantling_dotGroup=0x7f070031;
        public static final int dismantling_jy=0x7f070236;
        public static final int dismantling_list=0x7f070034;
        public static final int dismantling_nav_lay=0x7f070030;
        public static final int dismantling_nav_text=0x7f070032;
        public static final int dismantling_pc=0x7f070237;
        public static final int dismantling_scrollview=0x7f07002d;
        public static final int dismantling_viewpager=0x7f07002f;
        public static final int dismantling_viewpager_lay=0x7f07002e;
        public static final int dismantling_zx=0x7f070234;
        public static final int dismantlingdetail_time=0x7f070038;
        public static final int dismantlingdetail_title=0x7f070036;
        public static final int dismantlingdetail_type=0x7f070037;
        public static final int dismantlingdetail_webview=0x7f070039;
        public static final int diss_Pd=0x7f0700cd;
        public static final int diss_Rch=0x7f0700d0;
        public static final int diss_Rha=0x7f0700cf;
        public static final int diss_Rja=0x7f0700ce;
        public static final int diss_Rjc=0x7f0700d1;
        public static final int diss_Ta=0x7f0700cc;
        public static final int diss_Tc=0x7f0700d3;
        public static final int diss_Th=0x7f0700d2;
        public static final int diss_Tj=0x7f0700d4;
        public static final int diss_chkEnbaleAll=0x7f0700d5;
        public static final int diss_txt1=0x7f0700ca;
        public static final int filt_C=0x7f0700db;
        public static final int filt_L=0x7f0700da;
        public static final int filt_R=0x7f0700d9;
        public static final int filt_f=0x7f0700dc;
        public static final int filt_spinFilt=0x7f0700d7;
        public static final int findlistitem_img=0x7f0701ef;
        public static final int findlistitem_layout=0x7f0701ee;
        public static final int findlistitem_line=0x7f0701f0;
        public static final int findlistitem_text=0x7f0701f1;
        public static final int findlistitem_text_url=0x7f0701f2;
        public static final int fl_inner=0x7f070243;
        public static final int flip=0x7f07000a;
        public static final int freq_btnFreq=0x7f0701c5;
        public static final int freq_btnPer=0x7f0701c6;
        public static final int freq_btnWlen=0x7f0701c9;
        public static final int freq_btnWvel=0x7f0701c8;
        public static final int freq_frazioni_lambda=0x7f0701ca;
        public static final int freq_spin_Wvel=0x7f0701cc;
        public static final int freq_textDescr=0x7f0701c4;
        public static final int freq_textWaveLeng=0x7f0701c7;
        public static final int grid_banda1=0x7f0700ee;
        public static final int grid_banda2=0x7f0700ef;
        public static final int grid_banda3=0x7f0700f0;
        public static final int grid_bandaMolt=0x7f070162;
        public static final int grid_bandaPrec=0x7f070163;
        public static final int grid_bandaTol=0x7f0700f1;
        public static final int gridview=0x7f070000;
        public static final int hertz=0x7f0701cb;
        public static final int home_relative=0x7f070202;
        public static final int home_tip=0x7f070205;
        public static final int img_ind=0x7f0700de;
        public static final int img_res_banda1=0x7f0700e1;
        public static final int img_res_banda2=0x7f0700e4;
        public static final int img_res_banda3=0x7f0700e6;
        public static final int img_res_bandaTol=0x7f0700e9;
        public static final int img_resistore=0x7f070160;
        public static final int include_resistenza=0x7f070161;
        public static final int ind_Area=0x7f0700f9;
        public static final int ind_L=0x7f0700f8;
        public static final int ind_d=0x7f0700f4;
        public static final int ind_img=0x7f0700f3;
        public static final int ind_lung=0x7f0700f5;
        public static final int ind_n=0x7f0700f6;
        public static final int ind_spinner=0x7f0700f2;
        public static final int ind_μ=0x7f0700f7;
        public static final int industryinfo_back_home=0x7f070040;
        public static final int industryinfo_dotGroup=0x7f07003e;
        public static final int industryinfo_list=0x7f070041;
        public static final int industryinfo_nav_lay=0x7f07003d;
        public static final int industryinfo_nav_text=0x7f07003f;
        public static final int industryinfo_scrollview=0x7f07003a;
        public static final int industryinfo_type_gridview=0x7f070238;
        public static final int industryinfo_viewpager=0x7f07003c;
        public static final int industryinfo_viewpager_lay=0x7f07003b;
        public static final int info_collected_text=0x7f070013;
        public static final int led_If=0x7f0700fd;
        public static final int led_If_eff=0x7f070105;
        public static final int led_NumLED=0x7f070101;
        public static final int led_Pd=0x7f0700fc;
        public static final int led_Pr=0x7f0700fb;
        public static final int led_R=0x7f070104;
        public static final int led_Vcc=0x7f070106;
        public static final int led_Vf=0x7f0700fe;
        public static final int led_btnAdd=0x7f070100;
        public static final int led_chkSerieRes=0x7f070102;
        public static final int led_imgPart=0x7f0700fa;
        public static final int led_spinLED=0x7f0700ff;
        public static final int led_spinSerie=0x7f070103;
        public static final int ll=0x7f070153;
        public static final int lm_Iadj=0x7f070113;
        public static final int lm_Iout=0x7f07010c;
        public static final int lm_Pr=0x7f070112;
        public static final int lm_R1=0x7f070110;
        public static final int lm_R2=0x7f07010d;
        public static final int lm_Ri=0x7f07010a;
        public static final int lm_Vin=0x7f070109;
        public static final int lm_Vout=0x7f07010b;
        public static final int lm_Vref=0x7f07010f;
        public static final int lm_descr=0x7f07010e;
        public static final int lm_img=0x7f070108;
        public static final int lm_lockR1=0x7f070111;
        public static final int lm_spinner=0x7f070107;
        public static final int loading=0x7f07025a;
        public static final int login_btn=0x7f070046;
        public static final int login_lay=0x7f070043;
        public static final int login_psw_edit=0x7f070045;
        public static final int login_username_edit=0x7f070044;
        public static final int login_warrning_lay=0x7f070054;
        public static final int logout_btn=0x7f07009f;
        public static final int manualOnly=0x7f070005;
        public static final int moore8_category_list_listview=0x7f070200;
        public static final int moore8_discover_rb=0x7f07023b;
        public static final int moore8_login_btn=0x7f070061;
        public static final int moore8_login_lay=0x7f07005e;
        public static final int moore8_login_psw_edit=0x7f070060;
        public static final int moore8_login_username_edit=0x7f07005f;
        public static final int moore8_logout_rb=0x7f07023d;
        public static final int moore8_menu=0x7f07028a;
        public static final int moore8_my_rb=0x7f07023a;
        public static final int moore8_regist_btn=0x7f070062;
        public static final int moore8_rg=0x7f070239;
        public static final int moore8_search_rb=0x7f07023c;
        public static final int more_d5_ad_rightimg=0x7f070223;
        public static final int more_d5_detail_param_layout=0x7f070215;
        public static final int more_d5_detail_param_name=0x7f070217;
        public static final int more_d5_detail_param_value=0x7f070218;
        public static final int more_d5_list_content=0x7f070228;
        public static final int more_d5_list_item_rightimg=0x7f070225;
        public static final int more_d5_list_title=0x7f070226;
        public static final int more_detail_params=0x7f070216;
        public static final int more_type=0x7f070227;
        public static final int mycourse_listview=0x7f0701fd;
        public static final int mycourse_tab_left_rd=0x7f0701fa;
        public static final int mycourse_tab_middle_rd=0x7f0701fb;
        public static final int mycourse_tab_rb=0x7f0701f9;
        public static final int mycourse_tab_right_rd=0x7f0701fc;
        public static final int ne_C1=0x7f07011c;
        public static final int ne_R1=0x7f07011a;
        public static final int ne_R2=0x7f07011b;
        public static final int ne_T=0x7f070118;
        public static final int ne_duty=0x7f070117;
        public static final int ne_freq=0x7f070116;
        public static final int ne_img_NE=0x7f070119;
        public static final int ne_nearvalue=0x7f07011e;
        public static final int ne_spinNE=0x7f070115;
        public static final int ne_txtDescr2=0x7f070114;
        public static final int ne_warning=0x7f07011d;
        public static final int news_collected_listview=0x7f07006b;
        public static final int news_list_item_point=0x7f07022b;
        public static final int news_list_item_rightimg=0x7f07022c;
        public static final int news_list_item_tag=0x7f07022e;
        public static final int news_list_item_time=0x7f07022f;
        public static final int news_list_item_title=0x7f07022d;
        public static final int newsdetail_time=0x7f07006e;
        public static final int newsdetail_title=0x7f07006c;
        public static final int newsdetail_type=0x7f07006d;
        public static final int newsdetail_webview=0x7f07006f;
        public static final int newstype_list_item_text=0x7f070230;
        public static final int normal_course_share=0x7f07028c;
        public static final int normalcourse_author_img=0x7f070078;
        public static final int normalcourse_author_lay=0x7f070077;
        public static final int normalcourse_author_name=0x7f070079;
        public static final int normalcourse_bottom_lay=0x7f070070;
        public static final int normalcourse_bottom_line=0x7f070073;
        public static final int normalcourse_comment_list=0x7f070088;
        public static final int normalcourse_comment_ratingbar=0x7f070087;
        public static final int normalcourse_comments=0x7f070086;
        public static final int normalcourse_coursecurriculum_lay=0x7f070082;
        public static final int normalcourse_courseinfo_lay=0x7f07007e;
        public static final int normalcourse_curriculum_childlist=0x7f070233;
        public static final int normalcourse_curriculum_childlist_title=0x7f070231;
        public static final int normalcourse_curriculum_list=0x7f070084;
        public static final int normalcourse_curriculum_tag=0x7f070083;
        public static final int normalcourse_list_parent_title=0x7f070232;
        public static final int normalcourse_orange_lay=0x7f070071;
        public static final int normalcourse_price=0x7f070072;
        public static final int normalcourse_ratingbar=0x7f070080;
        public static final int normalcourse_scrollview=0x7f070074;
        public static final int normalcourse_students=0x7f07007f;
        public static final int normalcourse_studentscomment_lay=0x7f070085;
        public static final int normalcourse_tag_coursecurriculum=0x7f07007b;
        public static final int normalcourse_tag_courseinfo=0x7f07007a;
        public static final int normalcourse_tag_selected_img=0x7f07007d;
        public static final int normalcourse_tag_studentscomment=0x7f07007c;
        public static final int normalcourse_title=0x7f070076;
        public static final int normalcourse_top_img=0x7f070075;
        public static final int normalcourse_webview=0x7f070081;
        public static final int null_space=0x7f07008b;
        public static final int ohm_I=0x7f07011f;
        public static final int ohm_P=0x7f070123;
        public static final int ohm_R=0x7f070120;
        public static final int ohm_V=0x7f070124;
        public static final int ohm_btnSetThis=0x7f070127;
        public static final int ohm_img=0x7f070121;
        public static final int ohm_neardescr=0x7f070125;
        public static final int ohm_txtDescr=0x7f070122;
        public static final int ohm_txtNearValue=0x7f070126;
        public static final int part_Itot=0x7f070135;
        public static final int part_Pout=0x7f070134;
        public static final int part_Ptot=0x7f070133;
        public static final int part_R1=0x7f070131;
        public static final int part_R2=0x7f070130;
        public static final int part_RL=0x7f07012d;
        public static final int part_Vin=0x7f07012f;
        public static final int part_Vout=0x7f07012e;
        public static final int part_btnRratio=0x7f07012c;
        public static final int part_btnVratio=0x7f07012b;
        public static final int part_imgPart=0x7f070128;
        public static final int part_spinner_fix=0x7f070132;
        public static final int part_txtDescr2=0x7f07012a;
        public static final int pcb_btn_I=0x7f070137;
        public static final int pcb_btn_Length=0x7f070139;
        public static final int pcb_btn_TRise=0x7f07013f;
        public static final int pcb_btn_Temp=0x7f07013e;
        public static final int pcb_spinner_layer=0x7f07013c;
        public static final int pcb_spinner_thick=0x7f07013b;
        public static final int pcb_textDescr=0x7f070136;
        public static final int pcb_txt_loss_ext=0x7f07014b;
        public static final int pcb_txt_resist_ext=0x7f070149;
        public static final int pcb_txt_vdrop_ext=0x7f07014a;
        public static final int pcb_txt_width_ext=0x7f070148;
        public static final int pcb_txt_width_ext_mils=0x7f070145;
        public static final int pdf_collected_text=0x7f070012;
        public static final int pin_definitions_listview=0x7f070089;
        public static final int playDuration=0x7f070094;
        public static final int play_btn=0x7f070092;
        public static final int playerSurfaceView=0x7f070090;
        public static final int playerSurfaceView_bottom_lay=0x7f070091;
        public static final int playerSurfaceView_lay=0x7f07008f;
        public static final int player_logo=0x7f07008a;
        public static final int player_mark=0x7f07008e;
        public static final int player_next=0x7f07008d;
        public static final int player_title=0x7f07008c;
        public static final int please_login_btn=0x7f070055;
        public static final int progress_frame=0x7f070258;
        public static final int promoter_frame=0x7f070257;
        public static final int pullDownFromTop=0x7f070006;
        public static final int pullFromEnd=0x7f070007;
        public static final int pullFromStart=0x7f070008;
        public static final int pullUpFromBottom=0x7f070009;
        public static final int pull_to_refresh_image=0x7f070244;
        public static final int pull_to_refresh_progress=0x7f070245;
        public static final int pull_to_refresh_sub_text=0x7f070247;
        public static final int pull_to_refresh_text=0x7f070246;
        public static final int pw_btn_P=0x7f070154;
        public static final int pw_btn_PF=0x7f070150;
        public static final int pw_btn_Q=0x7f070155;
        public static final int pw_btn_S=0x7f070152;
        public static final int pw_btn_amp=0x7f07014f;
        public static final int pw_btn_phase=0x7f070151;
        public static final int pw_btn_volt=0x7f07014e;
        public static final int pw_current_type=0x7f07014d;
        public static final int ratio_R1=0x7f070172;
        public static final int ratio_R2=0x7f070171;
        public static final int ratio_Ratio=0x7f07016e;
        public static final int ratio_chkInv=0x7f070170;
        public static final int ratio_imgRatio=0x7f07016c;
        public static final int ratio_opz0=0x7f070175;
        public static final int ratio_opz0Err=0x7f070176;
        public static final int ratio_opz1=0x7f070178;
        public static final int ratio_opz1Err=0x7f070179;
        public static final int ratio_opz2=0x7f07017b;
        public static final int ratio_opz2Err=0x7f07017c;
        public static final int ratio_opz3=0x7f07017e;
        public static final int ratio_opz3Err=0x7f07017f;
        public static final int ratio_txtDescr2=0x7f07016d;
        public static final int ratio_txt_calc=0x7f07016f;
        public static final int reatt_cap_C=0x7f070158;
        public static final int reatt_cap_Xc=0x7f070159;
        public static final int reatt_cap_f=0x7f07015a;
        public static final int reatt_cap_txt=0x7f070157;
        public static final int reatt_chk_resonance=0x7f07015f;
        public static final int reatt_descr=0x7f070156;
        public static final int reatt_ind_L=0x7f07015c;
        public static final int reatt_ind_Xl=0x7f07015d;
        public static final int reatt_ind_f=0x7f07015e;
        public static final int reatt_ind_txt=0x7f07015b;
        public static final int referencecircuit_back_home=0x7f07009a;
        public static final int referencecircuit_list=0x7f07009b;
        public static final int referencecircuit_scrollview=0x7f070099;
        public static final int register_btn=0x7f070047;
        public static final int relativeLayout1=0x7f0700cb;
        public static final int res_img0=0x7f0700df;
        public static final int res_img00=0x7f0700eb;
        public static final int res_img1=0x7f070248;
        public static final int res_img2=0x7f07024a;
        public static final int res_img3=0x7f07024c;
        public static final int res_img4=0x7f07024e;
        public static final int res_img5=0x7f070250;
        public static final int res_img6=0x7f070252;
        public static final int res_img7=0x7f070254;
        public static final int res_img_bandaA=0x7f070249;
        public static final int res_img_bandaB=0x7f07024b;
        public static final int res_img_bandaC=0x7f07024d;
        public static final int res_img_bandaMolt=0x7f07024f;
        public static final int res_img_bandaPrec=0x7f070253;
        public static final int res_img_bandaTol=0x7f070251;
        public static final int res_serie_layout=0x7f0701eb;
        public static final int res_serie_layout_ref=0x7f0700ad;
        public static final int res_smd_Res=0x7f07016a;
        public static final int res_smd_descr_codice=0x7f070165;
        public static final int res_smd_edit_code=0x7f070164;
        public static final int res_smd_tipoCodice=0x7f070169;
        public static final int res_smd_tipoCodice_desc=0x7f07016b;
        public static final int res_smd_valore=0x7f070167;
        public static final int res_smd_warning=0x7f070168;
        public static final int res_txtRis=0x7f0700ec;
        public static final int rotate=0x7f07000b;
        public static final int scrollview=0x7f070002;
        public static final int search_view=0x7f070255;
        public static final int searchcourse_listview=0x7f0701ff;
        public static final int searchview_list=0x7f07023f;
        public static final int searchview_text=0x7f07023e;
        public static final int seekbarLayout=0x7f070095;
        public static final int sepa_Rdes=0x7f070180;
        public static final int sepa_Rp1=0x7f070187;
        public static final int sepa_Rp2=0x7f070185;
        public static final int sepa_Rs1=0x7f07018a;
        public static final int sepa_Rs2=0x7f070189;
        public static final int sepa_img_paral=0x7f070183;
        public static final int sepa_img_serie=0x7f070184;
        public static final int sepa_neardescr=0x7f070181;
        public static final int sepa_txtNearValue=0x7f070182;
        public static final int sepa_txtTotP=0x7f070186;
        public static final int sepa_txtTotS=0x7f070188;
        public static final int separatore=0x7f0700be;
        public static final int separatore2=0x7f0701b5;
        public static final int serie_descr=0x7f0701ec;
        public static final int share=0x7f07028b;
        public static final int share_circuit=0x7f070283;
        public static final int share_d5=0x7f070288;
        public static final int showimg_down=0x7f070241;
        public static final int showimg_title=0x7f070242;
        public static final int showimg_viewpager=0x7f070240;
        public static final int skbProgress=0x7f070097;
        public static final int spinSerie=0x7f0701ed;
        public static final int status_msg=0x7f070259;
        public static final int tab1=0x7f070049;
        public static final int tab2=0x7f07004a;
        public static final int tab3=0x7f07004b;
        public static final int tab4=0x7f07004c;
        public static final int tab_content=0x7f07005d;
        public static final int tab_radiogroup=0x7f070048;
        public static final int technical_data_listview=0x7f07009c;
        public static final int textView1=0x7f0700d6;
        public static final int textView10=0x7f07013a;
        public static final int textView11=0x7f070138;
        public static final int textView2=0x7f070141;
        public static final int textView3=0x7f070140;
        public static final int textView4=0x7f070142;
        public static final int textView5=0x7f070143;
        public static final int textView6=0x7f070144;
        public static final int textView7=0x7f070146;
        public static final int textView8=0x7f070147;
        public static final int textView9=0x7f07013d;
        public static final int toollist_img=0x7f07025c;
        public static final int toollist_layout=0x7f07025b;
        public static final int toollist_line=0x7f07025d;
        public static final int toollist_text=0x7f07025e;
        public static final int umeng_common_icon_view=0x7f07025f;
        public static final int umeng_common_notification=0x7f070263;
        public static final int umeng_common_notification_controller=0x7f070260;
        public static final int umeng_common_progress_bar=0x7f070266;
        public static final int umeng_common_progress_text=0x7f070265;
        public static final int umeng_common_rich_notification_cancel=0x7f070262;
        public static final int umeng_common_rich_notification_continue=0x7f070261;
        public static final int umeng_common_title=0x7f070264;
        public static final int umeng_fb_back=0x7f070268;
        public static final int umeng_fb_contact_header=0x7f070267;
        public static final int umeng_fb_contact_info=0x7f07026a;
        public static final int umeng_fb_contact_update_at=0x7f07026b;
        public static final int umeng_fb_conversation_contact_entry=0x7f07026d;
        public static final int umeng_fb_conversation_header=0x7f07026c;
        public static final int umeng_fb_conversation_list_wrapper=0x7f07026e;
        public static final int umeng_fb_conversation_umeng_logo=0x7f070274;
        public static final int umeng_fb_list_reply_header=0x7f070275;
        public static final int umeng_fb_reply_content=0x7f070272;
        public static final int umeng_fb_reply_content_wrapper=0x7f070270;
        public static final int umeng_fb_reply_date=0x7f070276;
        public static final int umeng_fb_reply_list=0x7f07026f;
        public static final int umeng_fb_save=0x7f070269;
        public static final int umeng_fb_send=0x7f070271;
        public static final int umeng_update_content=0x7f07027a;
        public static final int umeng_update_frame=0x7f070277;
        public static final int umeng_update_id_cancel=0x7f07027d;
        public static final int umeng_update_id_check=0x7f07027b;
        public static final int umeng_update_id_close=0x7f070279;
        public static final int umeng_update_id_ignore=0x7f07027e;
        public static final int umeng_update_id_ok=0x7f07027c;
        public static final int umeng_update_wifi_indicator=0x7f070278;
        public static final int user_head_img=0x7f070057;
        public static final int userinfo_head_img=0x7f07009d;
        public static final int userinfo_lay=0x7f070056;
        public static final int userinfo_lay_right_img=0x7f070058;
        public static final int userinfo_name=0x7f07009e;
        public static final int username_description=0x7f07005a;
        public static final int username_text=0x7f070059;
        public static final int videoDuration=0x7f070096;
        public static final int voltdrop_awg=0x7f07018c;
        public static final int voltdrop_btn_amp=0x7f07019b;
        public static final int voltdrop_btn_lenght=0x7f07018f;
        public static final int voltdrop_btn_volt=0x7f070191;
        public static final int voltdrop_cmil_mm=0x7f070198;
        public static final int voltdrop_desc_mils=0x7f070197;
        public static final int voltdrop_desc_voltdrop=0x7f070192;
        public static final int voltdrop_desc_voltend=0x7f070195;
        public static final int voltdrop_diametro=0x7f070199;
        public static final int voltdrop_diametro_value=0x7f07019a;
        public static final int voltdrop_material=0x7f07018b;
        public static final int voltdrop_separatore=0x7f070190;
        public static final int voltdrop_size=0x7f07018d;
        public static final int voltdrop_spin_lenght=0x7f07019c;
        public static final int voltdrop_volt_type=0x7f07018e;
        public static final int voltdrop_voltdrop=0x7f070193;
        public static final int voltdrop_voltdrop_perc=0x7f070194;
        public static final int voltdrop_voltend=0x7f070196;
        public static final int webview=0x7f070001;
        public static final int welcome_dotGroup=0x7f0700a1;
        public static final int welcome_img=0x7f0700a3;
        public static final int welcome_jump=0x7f0700a2;
        public static final int welcome_viewpager=0x7f0700a0;
        public static final int zoom_btn=0x7f070093;
    }
    public static final class layout {
        public static final int activity_circuit_collect=0x7f030000;
        public static final int activity_circuitdetail=0x7f030001;
        public static final int activity_collected=0x7f030002;
        public static final int activity_comment=0x7f030003;
        public static final int activity_d5_collect=0x7f030004;
        public static final int activity_dictionary=0x7f030005;
        public static final int activity_dictionary_detail=0x7f030006;
        public static final int activity_dismantling=0x7f030007;
        public static final int activity_dismantling_collect=0x7f030008;
        public static final int activity_dismantlingdetail=0x7f030009;
        public static final int activity_industryinfo=0x7f03000a;
        public static final int activity_local_collected=0x7f03000b;
        public static final int activity_login=0x7f03000c;
        public static final int activity_main=0x7f03000d;
        public static final int activity_moore8=0x7f03000e;
        public static final int activity_moore8_login=0x7f03000f;
        public static final int activity_mycourse_details=0x7f030010;
        public static final int activity_news_collect=0x7f030011;
        public static final int activity_newsdetail=0x7f030012;
        public static final int activity_normalcourse_details=0x7f030013;
        public static final int activity_pin_definitions=0x7f030014;
        public static final int activity_play=0x7f030015;
        public static final int activity_referencecircuit=0x7f030016;
        public static final int activity_technical_data=0x7f030017;
        public static final int activity_userinfo=0x7f030018;
        public static final int activity_webviewbox=0x7f030019;
        public static final int activity_welcome=0x7f03001a;
        public static final int calc_ampl=0x7f03001b;
        public static final int calc_charge=0x7f03001c;
        public static final int calc_consumo=0x7f03001d;
        public static final int calc_dissipaz=0x7f03001e;
        public static final int calc_filtri=0x7f03001f;
        public static final int calc_ind=0x7f030020;
        public static final int calc_ind_design=0x7f030021;
        public static final int calc_led=0x7f030022;
        public static final int calc_lm317=0x7f030023;
        public static final int calc_ne555=0x7f030024;
        public static final int calc_ohm=0x7f030025;
        public static final int calc_partit=0x7f030026;
        public static final int calc_pcb_trace=0x7f030027;
        public static final int calc_power=0x7f030028;
        public static final int calc_reattanza=0x7f030029;
        public static final int calc_res=0x7f03002a;
        public static final int calc_res_smd=0x7f03002b;
        public static final int calc_rratio=0x7f03002c;
        public static final int calc_ser_par=0x7f03002d;
        public static final int calc_volt_drop=0x7f03002e;
        public static final int category_list_item=0x7f03002f;
        public static final int circuit_list_item=0x7f030030;
        public static final int collected_list_item=0x7f030031;
        public static final int colorlist=0x7f030032;
        public static final int comment_list_item=0x7f030033;
        public static final int conv_adc=0x7f030034;
        public static final int conv_db=0x7f030035;
        public static final int conv_freq=0x7f030036;
        public static final int course_curriculum_list_item=0x7f030037;
        public static final int course_list_item=0x7f030038;
        public static final int curriculum_childlist_item=0x7f030039;
        public static final int dialog_for_notice=0x7f03003a;
        public static final int dialog_for_notice_single=0x7f03003b;
        public static final int dialog_input_data=0x7f03003c;
        public static final int embed_res_serie_layout=0x7f03003d;
        public static final int find_list_item=0x7f03003e;
        public static final int fragment_discover_course=0x7f03003f;
        public static final int fragment_my_course=0x7f030040;
        public static final int fragment_search_course=0x7f030041;
        public static final int moore8category_list=0x7f030042;
        public static final int more_d5=0x7f030043;
        public static final int more_d5_detail=0x7f030044;
        public static final int more_d5_detail_param=0x7f030045;
        public static final int more_d5_list=0x7f030046;
        public static final int more_d5_list_item=0x7f030047;
        public static final int more_news=0x7f030048;
        public static final int more_set=0x7f030049;
        public static final int news_list_item=0x7f03004a;
        public static final int newstype_list_item=0x7f03004b;
        public static final int normalcourse_curriculum_childlist_item=0x7f03004c;
        public static final int normalcourse_curriculum_list_item=0x7f03004d;
        public static final int popup_dismantling=0x7f03004e;
        public static final int popup_industryinfo=0x7f03004f;
        public static final int popup_moore8=0x7f030050;
        public static final int popup_searchview_list=0x7f030051;
        public static final int popup_showimg=0x7f030052;
        public static final int pull_to_refresh_header_horizontal=0x7f030053;
        public static final int pull_to_refresh_header_vertical=0x7f030054;
        public static final int resistenza=0x7f030055;
        public static final int search_view_title=0x7f030056;
        public static final int tb_munion_aditem=0x7f030057;
        public static final int tb_munion_adview=0x7f030058;
        public static final int toollist=0x7f030059;
        public static final int umeng_common_download_notification=0x7f03005a;
        public static final int umeng_fb_activity_contact=0x7f03005b;
        public static final int umeng_fb_activity_conversation=0x7f03005c;
        public static final int umeng_fb_feedback=0x7f03005d;
        public static final int umeng_fb_list_header=0x7f03005e;
        public static final int umeng_fb_list_item=0x7f03005f;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030060;
        public static final int umeng_fragment_main=0x7f030061;
        public static final int umeng_update_dialog=0x7f030062;
    }
    public static final class menu {
        public static final int calc_res=0x7f0b0000;
        public static final int circuit_detail=0x7f0b0001;
        public static final int collected=0x7f0b0002;
        public static final int course_details=0x7f0b0003;
        public static final int d5_detail=0x7f0b0004;
        public static final int main=0x7f0b0005;
        public static final int moore8=0x7f0b0006;
        public static final int news_detail=0x7f0b0007;
        public static final int normal_course_details=0x7f0b0008;
        public static final int referencecircuit=0x7f0b0009;
        public static final int select_type_menu=0x7f0b000a;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f050152;
        public static final int UMBreak_Network=0x7f05014a;
        public static final int UMDialog_InstallAPK=0x7f050156;
        public static final int UMGprsCondition=0x7f050150;
        public static final int UMIgnore=0x7f050154;
        public static final int UMNewVersion=0x7f05014c;
        public static final int UMNotNow=0x7f050153;
        public static final int UMTargetSize=0x7f05014f;
        public static final int UMToast_IsUpdating=0x7f050155;
        public static final int UMUpdateContent=0x7f05014d;
        public static final int UMUpdateNow=0x7f050151;
        public static final int UMUpdateSize=0x7f05014e;
        public static final int UMUpdateTitle=0x7f05014b;
        public static final int _ambient=0x7f05007c;
        public static final int _case=0x7f05007e;
        public static final int _heatsink=0x7f05007d;
        public static final int _junction=0x7f05007f;
        public static final int action_settings=0x7f050052;
        public static final int adc_calc_descr=0x7f0500c8;
        public static final int adc_descr=0x7f0500c5;
        public static final int adc_level=0x7f0500c7;
        public static final int adc_value=0x7f0500c9;
        public static final int adc_vin_range=0x7f0500ca;
        public static final int adc_volt_max=0x7f0500cc;
        public static final int adc_volt_min=0x7f0500cb;
        public static final int amp_txt_Descr2=0x7f050069;
        public static final int app_name=0x7f050001;
        public static final int att_path=0x7f0500f8;
        public static final int bluetooth=0x7f050045;
        public static final int calcola=0x7f0500a9;
        public static final int cancel=0x7f050008;
        public static final int cancel_collected_tip=0x7f05005a;
        public static final int charge_RC=0x7f050071;
        public static final int charge_ist=0x7f05006f;
        public static final int charge_max=0x7f050070;
        public static final int circuit_collected_title=0x7f050132;
        public static final int clean_notice=0x7f05013a;
        public static final int collect=0x7f05005f;
        public static final int collect_false=0x7f050061;
        public static final int collect_true=0x7f050060;
        public static final int collected_date=0x7f050135;
        public static final int collected_title=0x7f05012f;
        public static final int comment=0x7f050113;
        public static final int computer_dianzusehuan=0x7f050066;
        public static final int config=0x7f0500af;
        public static final int confirm=0x7f050053;
        public static final int cons_Imean=0x7f050075;
        public static final int cons_battcap=0x7f050079;
        public static final int cons_battlife2=0x7f050072;
        public static final int cons_calc=0x7f050073;
        public static final int cons_idle=0x7f050076;
        public static final int cons_insert=0x7f050074;
        public static final int cons_run=0x7f050078;
        public static final int cons_stby=0x7f050077;
        public static final int current=0x7f050094;
        public static final int d5_btn=0x7f0500e5;
        public static final int d5_btn1=0x7f0500ed;
        public static final int d5_btn2=0x7f0500ee;
        public static final int d5_btn3=0x7f0500ef;
        public static final int d5_chip_1=0x7f0500e7;
        public static final int d5_chip_2=0x7f0500e8;
        public static final int d5_chip_3=0x7f0500e9;
        public static final int d5_chip_4=0x7f0500ea;
        public static final int d5_chip_5=0x7f0500eb;
        public static final int d5_chip_6=0x7f0500ec;
        public static final int d5_collected_title=0x7f050133;
        public static final int d5_inputTip=0x7f0500e3;
        public static final int d5_logo_dre=0x7f0500e4;
        public static final int d5_tip=0x7f0500e6;
        public static final int db_descr=0x7f0500bb;
        public static final int db_quantity=0x7f0500bc;
        public static final int db_ref=0x7f0500be;
        public static final int decibel=0x7f0500bd;
        public static final int dictionary_search_detail_cn=0x7f0500db;
        public static final int dictionary_search_detail_en=0x7f0500dc;
        public static final int dictionary_search_detail_null_warning=0x7f0500dd;
        public static final int dictionary_search_hint=0x7f0500d9;
        public static final int dictionary_search_warning=0x7f0500da;
        public static final int dictionary_title=0x7f0500d8;
        public static final int dismantling_collected_title=0x7f050134;
        public static final int dismantling_cx=0x7f0500fc;
        public static final int dismantling_dvaluation_title=0x7f0500fa;
        public static final int dismantling_jy=0x7f0500fd;
        public static final int dismantling_pc=0x7f0500fe;
        public static final int dismantling_xgyd=0x7f0500ff;
        public static final int dismantling_zx=0x7f0500fb;
        public static final int diss_enable_all=0x7f05007a;
        public static final int diss_txt1=0x7f05007b;
        public static final int do_collected_tip=0x7f050059;
        public static final int douban=0x7f050032;
        public static final int downloading=0x7f0500f5;
        public static final int downloading_complete=0x7f0500f7;
        public static final int downloading_failed=0x7f0500f6;
        public static final int dropbox=0x7f05003c;
        public static final int duty=0x7f050089;
        public static final int email=0x7f05002d;
        public static final int empty=0x7f05005b;
        public static final int enableRL=0x7f050090;
        public static final int enter=0x7f050058;
        public static final int error=0x7f0500b0;
        public static final int evernote=0x7f050034;
        public static final int facebook=0x7f050029;
        public static final int filt_txtDescr=0x7f050080;
        public static final int find_list_item_img=0x7f050067;
        public static final int finish=0x7f050009;
        public static final int flickr=0x7f05003a;
        public static final int foursquare=0x7f050037;
        public static final int freq_descr=0x7f0500c0;
        public static final int freq_wave_descr=0x7f0500c2;
        public static final int freq_wave_vel=0x7f0500c3;
        public static final int frequ=0x7f050088;
        public static final int gain=0x7f0500bf;
        public static final int google_plus_client_inavailable=0x7f05001b;
        public static final int googleplus=0x7f050036;
        public static final int hello=0x7f050000;
        public static final int hello_world=0x7f05004e;
        public static final int home_tab1=0x7f050062;
        public static final int home_tab2=0x7f050063;
        public static final int home_tab3=0x7f050064;
        public static final int home_tab4=0x7f050065;
        public static final int industryinfo_back_home=0x7f0500e1;
        public static final int industryinfo_spread=0x7f0500e0;
        public static final int industryinfo_title=0x7f0500de;
        public static final int industryinfo_type=0x7f0500df;
        public static final int info_collected_title=0x7f050131;
        public static final int information=0x7f050114;
        public static final int instagram=0x7f05003e;
        public static final int instagram_client_inavailable=0x7f05001e;
        public static final int inverti=0x7f0500ad;
        public static final int jpg_notice=0x7f0500f4;
        public static final int jump=0x7f050057;
        public static final int kaixin=0x7f05002c;
        public static final int kakaostory=0x7f050043;
        public static final int kakaostory_client_inavailable=0x7f050022;
        public static final int kakaotalk=0x7f050042;
        public static final int kakaotalk_client_inavailable=0x7f050021;
        public static final int keywords=0x7f05005c;
        public static final int led_numLEDserie=0x7f050083;
        public static final int led_tipi_comuni=0x7f050082;
        public static final int length=0x7f0500b4;
        public static final int line=0x7f050044;
        public static final int line_client_inavailable=0x7f050020;
        public static final int linkedin=0x7f050035;
        public static final int list_friends=0x7f050011;
        public static final int lm_descr=0x7f050085;
        public static final int load=0x7f0500b8;
        public static final int load_web_failed=0x7f050050;
        public static final int loading=0x7f05004f;
        public static final int local_collected_menu_delete=0x7f050137;
        public static final int local_collected_menu_edit=0x7f050138;
        public static final int local_collected_title=0x7f050136;
        public static final int lock_R1=0x7f050086;
        public static final int lock_value=0x7f050092;
        public static final int login=0x7f0500d0;
        public static final int login_error=0x7f050107;
        public static final int login_psw_hint=0x7f0500cf;
        public static final int login_username_hint=0x7f0500ce;
        public static final int mingdao=0x7f050041;
        public static final int mingdao_share_content=0x7f05004a;
        public static final int moore8_author=0x7f05011c;
        public static final int moore8_before=0x7f050125;
        public static final int moore8_category=0x7f05011a;
        public static final int moore8_chapter=0x7f050121;
        public static final int moore8_chapter_pointer=0x7f050122;
        public static final int moore8_chargeable=0x7f050128;
        public static final int moore8_collected=0x7f05010e;
        public static final int moore8_comment=0x7f050124;
        public static final int moore8_comment_commit=0x7f05012e;
        public static final int moore8_comment_content=0x7f05012d;
        public static final int moore8_comment_title=0x7f05012c;
        public static final int moore8_course_comment_title=0x7f050126;
        public static final int moore8_course_curriculum=0x7f05011e;
        public static final int moore8_course_info=0x7f05011d;
        public static final int moore8_curriculum=0x7f050115;
        public static final int moore8_finished=0x7f05010d;
        public static final int moore8_free=0x7f050111;
        public static final int moore8_go_on=0x7f050110;
        public static final int moore8_go_on_learning=0x7f050116;
        public static final int moore8_learn=0x7f05011b;
        public static final int moore8_learning=0x7f05010c;
        public static final int moore8_login=0x7f050101;
        public static final int moore8_login_past=0x7f050112;
        public static final int moore8_login_title=0x7f050100;
        public static final int moore8_logout_failed=0x7f05010f;
        public static final int moore8_mark_as_finished=0x7f05012a;
        public static final int moore8_mark_as_unfinished=0x7f05012b;
        public static final int moore8_menu=0x7f05010b;
        public static final int moore8_new=0x7f050119;
        public static final int moore8_next_lecture_null=0x7f050117;
        public static final int moore8_num=0x7f050120;
        public static final int moore8_psw_hint=0x7f050104;
        public static final int moore8_recommend=0x7f050118;
        public static final int moore8_regist=0x7f050102;
        public static final int moore8_search=0x7f050127;
        public static final int moore8_students_comment=0x7f05011f;
        public static final int moore8_title_discover=0x7f050109;
        public static final int moore8_title_my=0x7f050108;
        public static final int moore8_title_search=0x7f05010a;
        public static final int moore8_unit_pointer=0x7f050123;
        public static final int moore8_username_hint=0x7f050103;
        public static final int moore8_video_next=0x7f050129;
        public static final int more_param_list=0x7f0500f0;
        public static final int more_set_clear=0x7f050139;
        public static final int multi_share=0x7f05000d;
        public static final int ne_descriz=0x7f050087;
        public static final int ne_pulse=0x7f05008a;
        public static final int ne_warning=0x7f05008b;
        public static final int neteasemicroblog=0x7f050031;
        public static final int network_error=0x7f050051;
        public static final int no=0x7f050056;
        public static final int no_more=0x7f0500e2;
        public static final int open=0x7f050054;
        public static final int open_file_error=0x7f0500f9;
        public static final int or=0x7f050068;
        public static final int part_txtDescr2=0x7f050091;
        public static final int pcb_descr=0x7f050093;
        public static final int pcb_layer_descr=0x7f050096;
        public static final int pcb_req_width=0x7f05009b;
        public static final int pcb_temp_descr=0x7f050098;
        public static final int pcb_thick_descr=0x7f050099;
        public static final int pcb_track_length=0x7f050095;
        public static final int pcb_track_loss=0x7f05009e;
        public static final int pcb_track_res=0x7f05009c;
        public static final int pcb_trise_descr=0x7f050097;
        public static final int pcb_volt_drop=0x7f05009d;
        public static final int pdf_collected_title=0x7f050130;
        public static final int period=0x7f0500c1;
        public static final int phase=0x7f0500a2;
        public static final int pin_definitions_title=0x7f0500d7;
        public static final int pinterest=0x7f050039;
        public static final int pinterest_client_inavailable=0x7f05001d;
        public static final int please_login=0x7f05005d;
        public static final int pocket=0x7f050047;
        public static final int potenza=0x7f05008d;
        public static final int potenzaP=0x7f0500a4;
        public static final int potenzaQ=0x7f0500a5;
        public static final int potenzaS=0x7f0500a3;
        public static final int potenza_diss=0x7f05008e;
        public static final int potenza_dissip=0x7f050081;
        public static final int powerfactor=0x7f0500a1;
        public static final int psw_empty_error=0x7f050106;
        public static final int pull_to_refresh=0x7f050013;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f050005;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f050007;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f050006;
        public static final int pull_to_refresh_pull_label=0x7f050002;
        public static final int pull_to_refresh_refreshing_label=0x7f050004;
        public static final int pull_to_refresh_release_label=0x7f050003;
        public static final int pw_select_curr=0x7f05009f;
        public static final int qq=0x7f050038;
        public static final int qq_client_inavailable=0x7f05001c;
        public static final int qzone=0x7f050025;
        public static final int rar_warning=0x7f0500f3;
        public static final int ratio_calc_rapp=0x7f0500ae;
        public static final int ratio_descr=0x7f0500ac;
        public static final int ratio_possib=0x7f0500ab;
        public static final int ratio_serie_descr=0x7f05006a;
        public static final int reatt_cap_reatt=0x7f05006c;
        public static final int reatt_descr=0x7f05006b;
        public static final int reatt_ind_reatt=0x7f05006d;
        public static final int reatt_resonance=0x7f05006e;
        public static final int referencecircuit_title=0x7f0500f1;
        public static final int referencecircuit_type=0x7f0500f2;
        public static final int refreshing=0x7f050015;
        public static final int register=0x7f0500d1;
        public static final int release_to_refresh=0x7f050014;
        public static final int renren=0x7f05002b;
        public static final int res_menu=0x7f0500a6;
        public static final int res_smd_descr=0x7f0500a7;
        public static final int res_smd_result=0x7f0500a8;
        public static final int res_smd_warning=0x7f0500aa;
        public static final int resolution=0x7f0500c6;
        public static final int results=0x7f05009a;
        public static final int select_one_plat_at_least=0x7f050010;
        public static final int ser_par_descr=0x7f0500b1;
        public static final int set_this=0x7f05008f;
        public static final int shake2share=0x7f050016;
        public static final int share=0x7f05000c;
        public static final int share_canceled=0x7f05000f;
        public static final int share_completed=0x7f05000e;
        public static final int share_failed=0x7f050012;
        public static final int share_to=0x7f05000b;
        public static final int share_to_mingdao=0x7f05004b;
        public static final int share_to_qq=0x7f050049;
        public static final int share_to_qzone=0x7f050048;
        public static final int share_to_qzone_default=0x7f05004c;
        public static final int sharing=0x7f05000a;
        public static final int shortmessage=0x7f05002e;
        public static final int sinaweibo=0x7f050023;
        public static final int sohumicroblog=0x7f05002f;
        public static final int sohusuishenkan=0x7f050030;
        public static final int tb_munion_tip_download_prefix=0x7f05013b;
        public static final int technical_data_title=0x7f0500d6;
        public static final int tencentweibo=0x7f050024;
        public static final int token_warrning=0x7f05005e;
        public static final int tumblr=0x7f05003b;
        public static final int twitter=0x7f05002a;
        public static final int umeng_common_action_cancel=0x7f050140;
        public static final int umeng_common_action_continue=0x7f05013f;
        public static final int umeng_common_action_info_exist=0x7f05013c;
        public static final int umeng_common_action_pause=0x7f05013e;
        public static final int umeng_common_download_failed=0x7f050146;
        public static final int umeng_common_download_finish=0x7f050147;
        public static final int umeng_common_download_notification_prefix=0x7f050141;
        public static final int umeng_common_info_interrupt=0x7f05013d;
        public static final int umeng_common_network_break_alert=0x7f050145;
        public static final int umeng_common_patch_finish=0x7f050148;
        public static final int umeng_common_pause_notification_prefix=0x7f050142;
        public static final int umeng_common_silent_download_finish=0x7f050149;
        public static final int umeng_common_start_download_notification=0x7f050143;
        public static final int umeng_common_start_patch_notification=0x7f050144;
        public static final int umeng_fb_back=0x7f050157;
        public static final int umeng_fb_contact_info=0x7f050158;
        public static final int umeng_fb_contact_info_hint=0x7f050159;
        public static final int umeng_fb_contact_title=0x7f05015a;
        public static final int umeng_fb_contact_update_at=0x7f05015b;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f05015c;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f05015d;
        public static final int umeng_fb_notification_ticker_text=0x7f05015e;
        public static final int umeng_fb_powered_by=0x7f05015f;
        public static final int umeng_fb_reply_content_default=0x7f050160;
        public static final int umeng_fb_reply_content_hint=0x7f050161;
        public static final int umeng_fb_reply_date_default=0x7f050162;
        public static final int umeng_fb_send=0x7f050163;
        public static final int umeng_fb_title=0x7f050164;
        public static final int usa_R_standard=0x7f050084;
        public static final int use_login_button=0x7f05004d;
        public static final int userinfo_head_img=0x7f0500d3;
        public static final int userinfo_logout=0x7f0500d5;
        public static final int userinfo_title=0x7f0500d2;
        public static final int userinfo_username=0x7f0500d4;
        public static final int username_empty_error=0x7f050105;
        public static final int valore_des=0x7f0500b2;
        public static final int valore_vicino=0x7f05008c;
        public static final int value_too_large=0x7f0500cd;
        public static final int vkontakte=0x7f05003d;
        public static final int volt_drop_awg=0x7f0500b3;
        public static final int volt_drop_material=0x7f0500ba;
        public static final int volt_drop_mils=0x7f0500b7;
        public static final int volt_drop_volt=0x7f0500b9;
        public static final int volt_drop_voltdrop=0x7f0500b5;
        public static final int volt_drop_voltend=0x7f0500b6;
        public static final int voltage=0x7f0500a0;
        public static final int wavelength=0x7f0500c4;
        public static final int website=0x7f050018;
        public static final int wechat=0x7f050026;
        public static final int wechat_client_inavailable=0x7f05001a;
        public static final int wechatfavorite=0x7f050028;
        public static final int wechatmoments=0x7f050027;
        public static final int weibo_oauth_regiseter=0x7f050017;
        public static final int weibo_upload_content=0x7f050019;
        public static final int whatsapp=0x7f050046;
        public static final int yes=0x7f050055;
        public static final int yixin=0x7f05003f;
        public static final int yixin_client_inavailable=0x7f05001f;
        public static final int yixinmoments=0x7f050040;
        public static final int youdao=0x7f050033;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        /** Application theme.
         */
        public static final int AppTheme=0x7f0a0001;
        public static final int MenuTextStyle=0x7f0a0002;
        public static final int MyDialog=0x7f0a0005;
        public static final int mybutton=0x7f0a0004;
        public static final int mybuttonsmall=0x7f0a0006;
        public static final int popPustAnim=0x7f0a0007;
        public static final int popRightAnim=0x7f0a000a;
        public static final int progressDialog=0x7f0a0008;
        public static final int selectorDialog=0x7f0a0009;
        public static final int tab_button_bottom=0x7f0a0003;
        public static final int tallerBarStyle=0x7f0a000b;
        public static final int ListRatingBar=0x7f0a000c;
        public static final int ListRatingBarBig=0x7f0a000d;
        public static final int MySpinner=0x7f0a000e;
    }
    public static final class styleable {
        /**  Attributes that can be used with a PullToRefresh.
    
	<p>Includes the following attributes:</p>
	<table>
	<colgroup align="left" />
	<colgroup align="left" />
	<tr><th>Attribute</th><th>Description</th></tr>
	<tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.milazo.hardwareassistant:ptrAdapterViewBackground}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.milazo.hardwareassistant:ptrAnimationStyle}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrDrawable com.milazo.hardwareassistant:ptrDrawable}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.milazo.hardwareassistant:ptrDrawableBottom}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.milazo.hardwareassistant:ptrDrawableEnd}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.milazo.hardwareassistant:ptrDrawableStart}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.milazo.hardwareassistant:ptrDrawableTop}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.milazo.hardwareassistant:ptrHeaderBackground}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.milazo.hardwareassistant:ptrHeaderSubTextColor}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.milazo.hardwareassistant:ptrHeaderTextAppearance}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.milazo.hardwareassistant:ptrHeaderTextColor}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.milazo.hardwareassistant:ptrListViewExtrasEnabled}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrMode com.milazo.hardwareassistant:ptrMode}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrOverScroll com.milazo.hardwareassistant:ptrOverScroll}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.milazo.hardwareassistant:ptrRefreshableViewBackground}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.milazo.hardwareassistant:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.milazo.hardwareassistant:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.milazo.hardwareassistant:ptrShowIndicator}</code></td><td></td></tr>
	<tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.milazo.hardwareassistant:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
	</table>
	@see #PullToRefresh_ptrAdapterViewBackground
	@see #PullToRefresh_ptrAnimationStyle
	@see #PullToRefresh_ptrDrawable
	@see #PullToRefresh_ptrDrawableBottom
	@see #PullToRefresh_ptrDrawableEnd
	@see #PullToRefresh_ptrDrawableStart
	@see #PullToRefresh_ptrDrawableTop
	@see #PullToRefresh_ptrHeaderBackground
	@see #PullToRefresh_ptrHeaderSubTextColor
	@see #PullToRefresh_ptrHeaderTextAppearance
	@see #PullToRefresh_ptrHeaderTextColor
	@see #PullToRefresh_ptrListViewExtrasEnabled
	@see #PullToRefresh_ptrMode
	@see #PullToRefresh_ptrOverScroll
	@see #PullToRefresh_ptrRefreshableViewBackground
	@see #PullToRefresh_ptrRotateDrawableWhilePulling
	@see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
	@see #PullToRefresh_ptrShowIndicator
	@see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.milazo.hardwareassistant.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.milazo.hardwareassistant:ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
