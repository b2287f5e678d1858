package net.wr.huoguitong;

public final class R {
    public static final class anim {
        public static final int dialog_anim=0x7f040000;
        public static final int dialog_enter_anim=0x7f040001;
        public static final int dialog_exit_anim=0x7f040002;
        public static final int head_in=0x7f040003;
        public static final int head_out=0x7f040004;
        public static final int slide_in_from_bottom=0x7f040005;
        public static final int slide_in_from_left=0x7f040006;
        public static final int slide_in_from_right=0x7f040007;
        public static final int slide_in_from_top=0x7f040008;
        public static final int slide_out_to_bottom=0x7f040009;
        public static final int slide_out_to_left=0x7f04000a;
        public static final int slide_out_to_right=0x7f04000b;
        public static final int slide_out_to_top=0x7f04000c;
    }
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
        public static final int tsquare_headerTextColor=0x7f010018;
        public static final int tsquare_displayHeader=0x7f010017;
        public static final int tsquare_dividerColor=0x7f010013;
        public static final int tsquare_dayBackground=0x7f010014;
        public static final int tsquare_dayTextColor=0x7f010015;
        public static final int tsquare_titleTextColor=0x7f010016;
        public static final int tsquare_state_today=0x7f01001b;
        public static final int tsquare_state_current_month=0x7f01001a;
        public static final int tsquare_state_range_first=0x7f01001c;
        public static final int tsquare_state_range_last=0x7f01001e;
        public static final int tsquare_state_range_middle=0x7f01001d;
        public static final int tsquare_state_selectable=0x7f010019;
        public static final int tsquare_state_highlighted=0x7f01001f;
    }
    public static final class color {
        public static final int bg_gray=0x7f08002d;
        public static final int blue_bt=0x7f080027;
        public static final int calendar_active_month_bg=0x7f080000;
        public static final int calendar_bg=0x7f080001;
        public static final int calendar_divider=0x7f080002;
        public static final int calendar_highlighted_day_bg=0x7f080005;
        public static final int calendar_inactive_month_bg=0x7f080003;
        public static final int calendar_selected_day_bg=0x7f080004;
        public static final int calendar_selected_range_bg=0x7f080006;
        public static final int calendar_text_active=0x7f080008;
        public static final int calendar_text_highlighted=0x7f08000b;
        public static final int calendar_text_inactive=0x7f080007;
        public static final int calendar_text_selected=0x7f080009;
        public static final int calendar_text_selector=0x7f080031;
        public static final int calendar_text_unselectable=0x7f08000a;
        public static final int font_black=0x7f080019;
        public static final int font_gray=0x7f080010;
        public static final int font_gray_2=0x7f08001b;
        public static final int font_gray_3=0x7f08001c;
        public static final int font_origin=0x7f08000e;
        public static final int font_tianblue=0x7f08000d;
        public static final int font_white=0x7f08001a;
        public static final int gray_bg=0x7f080024;
        public static final int gray_bt=0x7f08002b;
        public static final int gray_bt_press=0x7f08002a;
        public static final int gray_tab_line=0x7f080025;
        public static final int home_bg_gray=0x7f08002e;
        public static final int line_gray=0x7f080018;
        public static final int num_blue=0x7f080013;
        public static final int num_yellow=0x7f080014;
        public static final int origin_bt=0x7f080029;
        public static final int origin_bt_press=0x7f080028;
        public static final int origin_line=0x7f08000f;
        public static final int red_bt=0x7f080022;
        public static final int red_bt_press=0x7f080023;
        public static final int red_hint=0x7f080021;
        public static final int text_blue=0x7f080015;
        public static final int text_gray=0x7f080016;
        public static final int text_red=0x7f080017;
        public static final int text_white=0x7f080026;
        public static final int theme_blue=0x7f080012;
        public static final int theme_gray=0x7f080011;
        public static final int tianblue_bt=0x7f080020;
        public static final int tianblue_bt_press=0x7f08001f;
        public static final int titlebar_bg_tianblue=0x7f08000c;
        public static final int transparent_gray2=0x7f08002f;
        public static final int transparent_gray3=0x7f080030;
        public static final int white_bg_press=0x7f08002c;
        public static final int yellow_bt=0x7f08001e;
        public static final int yellow_bt_press=0x7f08001d;
    }
    public static final class dimen {
        public static final int calendar_day_headers_paddingbottom=0x7f050005;
        public static final int calendar_month_title_bottommargin=0x7f050007;
        public static final int calendar_month_topmargin=0x7f050006;
        public static final int calendar_text_medium=0x7f050008;
        public static final int calendar_text_small=0x7f050009;
        public static final int camera_pic=0x7f05000a;
        public static final int header_footer_left_right_padding=0x7f050003;
        public static final int header_footer_top_bottom_padding=0x7f050004;
        public static final int indicator_corner_radius=0x7f050001;
        public static final int indicator_internal_padding=0x7f050002;
        public static final int indicator_right_padding=0x7f050000;
        public static final int me_pic_item=0x7f05000b;
        public static final int me_pic_item_magin=0x7f05000c;
        public static final int me_pic_item_maginBottom=0x7f05000d;
        public static final int spoot_start_end=0x7f05000e;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int add_identification=0x7f020001;
        public static final int add_red=0x7f020002;
        public static final int adress_k=0x7f020003;
        public static final int alipay=0x7f020004;
        public static final int app_icon=0x7f020005;
        public static final int back=0x7f020006;
        public static final int bg_driver_normal=0x7f020007;
        public static final int bg_origin_very=0x7f020008;
        public static final int bg_photo=0x7f020009;
        public static final int bg_tianblue=0x7f02000a;
        public static final int bg_tianblue_radius_half=0x7f02000b;
        public static final int bg_white=0x7f02000c;
        public static final int blue_circuler_normal=0x7f02000d;
        public static final int blue_circuler_press=0x7f02000e;
        public static final int bt_blue=0x7f02000f;
        public static final int bt_gray=0x7f020010;
        public static final int bt_gray_radius=0x7f020011;
        public static final int bt_origin=0x7f020012;
        public static final int bt_shanchu=0x7f020013;
        public static final int bt_tianblue=0x7f020014;
        public static final int button_blue=0x7f020015;
        public static final int calendar_bg_selector=0x7f020016;
        public static final int callcar=0x7f020017;
        public static final int camera_all_bg=0x7f020018;
        public static final int camera_all_default=0x7f020019;
        public static final int camera_all_pressed=0x7f02001a;
        public static final int camera_bottom_bg=0x7f02001b;
        public static final int camera_bottom_default=0x7f02001c;
        public static final int camera_bottom_pressed=0x7f02001d;
        public static final int camera_top_bg=0x7f02001e;
        public static final int camera_top_default=0x7f02001f;
        public static final int camera_top_pressed=0x7f020020;
        public static final int car_loc=0x7f020021;
        public static final int cash=0x7f020022;
        public static final int changepwd_normal=0x7f020023;
        public static final int check_box_normal=0x7f020024;
        public static final int checkbox_selector=0x7f020025;
        public static final int checking=0x7f020026;
        public static final int csphone=0x7f020027;
        public static final int custom_normal=0x7f020028;
        public static final int custom_select=0x7f020029;
        public static final int default_ptr_flip=0x7f02002a;
        public static final int default_ptr_rotate=0x7f02002b;
        public static final int del_mid=0x7f02002c;
        public static final int dialog_bg=0x7f02002d;
        public static final int empty_photo=0x7f02002e;
        public static final int end=0x7f02002f;
        public static final int f_k=0x7f020030;
        public static final int f_k_r=0x7f020031;
        public static final int fg=0x7f020032;
        public static final int gps=0x7f020033;
        public static final int grade_normal=0x7f020034;
        public static final int grade_press=0x7f020035;
        public static final int gray_dot=0x7f020036;
        public static final int gray_et=0x7f020037;
        public static final int hand_id_card=0x7f020038;
        public static final int home_indicator_selector=0x7f020039;
        public static final int home_info=0x7f02003a;
        public static final int home_service=0x7f02003b;
        public static final int home_wallet=0x7f02003c;
        public static final int huoguiselector=0x7f02003d;
        public static final int huozhanggui=0x7f02003e;
        public static final int ic_delete=0x7f02003f;
        public static final int ic_launcher=0x7f020040;
        public static final int ic_tab_home_normal=0x7f020041;
        public static final int ic_tab_home_press=0x7f020042;
        public static final int ic_tab_me_normal=0x7f020043;
        public static final int ic_tab_me_press=0x7f020044;
        public static final int ic_tab_order_normal=0x7f020045;
        public static final int ic_tab_order_press=0x7f020046;
        public static final int icon_about_normal=0x7f020047;
        public static final int icon_account=0x7f020048;
        public static final int icon_alipay_normal=0x7f020049;
        public static final int icon_car=0x7f02004a;
        public static final int icon_cargo_name=0x7f02004b;
        public static final int icon_code=0x7f02004c;
        public static final int icon_commonaddress_normal=0x7f02004d;
        public static final int icon_company=0x7f02004e;
        public static final int icon_cost=0x7f02004f;
        public static final int icon_dataaudit_normal=0x7f020050;
        public static final int icon_driver_normal=0x7f020051;
        public static final int icon_feedback_normal=0x7f020052;
        public static final int icon_invite_normal=0x7f020053;
        public static final int icon_load_photo=0x7f020054;
        public static final int icon_need=0x7f020055;
        public static final int icon_no_photo=0x7f020056;
        public static final int icon_other=0x7f020057;
        public static final int icon_phone=0x7f020058;
        public static final int icon_pwd=0x7f020059;
        public static final int icon_rule_normal=0x7f02005a;
        public static final int icon_set_normal=0x7f02005b;
        public static final int icon_shanchu_focused=0x7f02005c;
        public static final int icon_shanchu_unfocused=0x7f02005d;
        public static final int icon_share_normal=0x7f02005e;
        public static final int icon_size=0x7f02005f;
        public static final int icon_tutorial_normal=0x7f020060;
        public static final int icon_u_one=0x7f020061;
        public static final int icon_u_three=0x7f020062;
        public static final int icon_u_two=0x7f020063;
        public static final int icon_use_time=0x7f020064;
        public static final int icon_value=0x7f020065;
        public static final int icon_weight=0x7f020066;
        public static final int icon_weixin_normal=0x7f020067;
        public static final int iconfont_shanchu=0x7f020068;
        public static final int id_card_f=0x7f020069;
        public static final int id_card_z=0x7f02006a;
        public static final int indicator_arrow=0x7f02006b;
        public static final int indicator_bg_bottom=0x7f02006c;
        public static final int indicator_bg_top=0x7f02006d;
        public static final int info_sys=0x7f02006e;
        public static final int info_time=0x7f02006f;
        public static final int info_user=0x7f020070;
        public static final int invite=0x7f020071;
        public static final int ischeck=0x7f020072;
        public static final int item_btn_k=0x7f020073;
        public static final int line_shape=0x7f020074;
        public static final int line_x=0x7f020075;
        public static final int loading=0x7f020076;
        public static final int loc_middle=0x7f020077;
        public static final int login_item_bg=0x7f020078;
        public static final int login_k=0x7f020079;
        public static final int logo_huozhanggui=0x7f02007a;
        public static final int middle=0x7f02007b;
        public static final int mini_car=0x7f02007c;
        public static final int more_right=0x7f02007d;
        public static final int more_right_tianblue=0x7f02007e;
        public static final int phone=0x7f02007f;
        public static final int press_white=0x7f020080;
        public static final int rating_bar=0x7f020081;
        public static final int recharge=0x7f020082;
        public static final int red_loc=0x7f020083;
        public static final int select_bg_gray=0x7f020084;
        public static final int select_bt_gray=0x7f020085;
        public static final int select_bt_red=0x7f020086;
        public static final int select_bt_tianblue=0x7f020087;
        public static final int select_bt_yellow=0x7f020088;
        public static final int select_citybtn_selector=0x7f020089;
        public static final int select_citybtn_selector_text=0x7f02008a;
        public static final int select_custom_selector_btn_text=0x7f02008b;
        public static final int select_dirver_selector=0x7f02008c;
        public static final int select_dirver_selector_btn_text=0x7f02008d;
        public static final int select_normal=0x7f02008e;
        public static final int select_press=0x7f02008f;
        public static final int select_selector=0x7f020090;
        public static final int selector_bt_red=0x7f020091;
        public static final int selector_custom=0x7f020092;
        public static final int small_k=0x7f020093;
        public static final int spoot_blue=0x7f020094;
        public static final int spoot_gray=0x7f020095;
        public static final int spoot_yellow=0x7f020096;
        public static final int start=0x7f020097;
        public static final int tab_home_selector=0x7f020098;
        public static final int tab_me_selector=0x7f020099;
        public static final int tab_order_selector=0x7f02009a;
        public static final int textselector=0x7f02009b;
        public static final int tips=0x7f02009c;
        public static final int title_add=0x7f02009d;
        public static final int toggle=0x7f02009e;
        public static final int transparent_gray_bg_radius_half=0x7f02009f;
        public static final int uncheck=0x7f0200a0;
        public static final int update=0x7f0200a1;
        public static final int update_normal=0x7f0200a2;
        public static final int vertical_line=0x7f0200a3;
        public static final int weixin_tell=0x7f0200a4;
        public static final int welcome=0x7f0200a5;
        public static final int wenhao=0x7f0200a6;
        public static final int white_circuler=0x7f0200a7;
        public static final int white_circuler_no_radius=0x7f0200a8;
        public static final int white_dot=0x7f0200a9;
        public static final int xlistview_arrow=0x7f0200aa;
        public static final int yuan=0x7f0200ab;
    }
    public static final class id {
        public static final int ImageView01=0x7f060162;
        public static final int Rv1=0x7f06008d;
        public static final int TextView04=0x7f060182;
        public static final int TextView2=0x7f0601bf;
        public static final int TextView3=0x7f060196;
        public static final int TextView4=0x7f06004c;
        public static final int TextView5=0x7f060085;
        public static final int TextView6=0x7f060050;
        public static final int TextView7=0x7f060089;
        public static final int View2=0x7f06017f;
        public static final int album_tv=0x7f0600ab;
        public static final int back_ll=0x7f06000e;
        public static final int baidu_map=0x7f06001f;
        public static final int bar_rl=0x7f06000d;
        public static final int both=0x7f060003;
        public static final int btn1=0x7f060198;
        public static final int btn2=0x7f060199;
        public static final int btnBackCar=0x7f06005b;
        public static final int btnCash=0x7f0600e4;
        public static final int btnContainer=0x7f060057;
        public static final int btnForgivePwd=0x7f060019;
        public static final int btnLogin=0x7f06001a;
        public static final int btnMyLoc=0x7f06005e;
        public static final int btnNext=0x7f060074;
        public static final int btnOk=0x7f06011d;
        public static final int btnToncar=0x7f060059;
        public static final int button=0x7f06002f;
        public static final int button1=0x7f060014;
        public static final int button2=0x7f060045;
        public static final int calendar_grid=0x7f060054;
        public static final int calendar_view=0x7f060190;
        public static final int camera_tv=0x7f0600aa;
        public static final int cancel=0x7f0601c4;
        public static final int cancel_bt=0x7f0600ad;
        public static final int cancel_tv=0x7f0600ac;
        public static final int checkBoxIsAgree=0x7f06001b;
        public static final int confrim_bt=0x7f0600a2;
        public static final int content_tv=0x7f060022;
        public static final int datepicker=0x7f06007e;
        public static final int del=0x7f0601c3;
        public static final int disabled=0x7f060004;
        public static final int et_CargoPrice=0x7f06004e;
        public static final int et_CargoSize=0x7f060049;
        public static final int et_CargoWeight=0x7f060048;
        public static final int et_cargoName=0x7f060047;
        public static final int et_cargoValue=0x7f060046;
        public static final int et_login_pwd=0x7f060018;
        public static final int et_login_username=0x7f060016;
        public static final int fgLine=0x7f06006c;
        public static final int fl_inner=0x7f060188;
        public static final int flip=0x7f06000a;
        public static final int fragment_container=0x7f0600f9;
        public static final int gridView1=0x7f060095;
        public static final int gridview=0x7f060000;
        public static final int id_Address=0x7f060178;
        public static final int id_add=0x7f06018d;
        public static final int id_btn1=0x7f060091;
        public static final int id_btn2=0x7f060092;
        public static final int id_btnAdd=0x7f0600df;
        public static final int id_btnCancel=0x7f06003b;
        public static final int id_btnDel=0x7f0601b4;
        public static final int id_btnDetail=0x7f060172;
        public static final int id_btnDriverArrived=0x7f060171;
        public static final int id_btnEdit=0x7f060191;
        public static final int id_btnExit=0x7f06010c;
        public static final int id_btnFG=0x7f060073;
        public static final int id_btnFast=0x7f060113;
        public static final int id_btnGetSMSVerification=0x7f060013;
        public static final int id_btnPositive=0x7f06003a;
        public static final int id_btnQG=0x7f060072;
        public static final int id_btnSetUsuallyDriver=0x7f0600d5;
        public static final int id_btnSubmit=0x7f060052;
        public static final int id_btnTrack=0x7f060170;
        public static final int id_btnType=0x7f060173;
        public static final int id_btnVerificationCode=0x7f060029;
        public static final int id_btn_register_submit=0x7f06002c;
        public static final int id_button=0x7f060075;
        public static final int id_etAccount=0x7f0601b5;
        public static final int id_etAddress=0x7f060108;
        public static final int id_etAlipayAccount=0x7f0601be;
        public static final int id_etBankAccount=0x7f0601bc;
        public static final int id_etCargoName=0x7f060081;
        public static final int id_etCargoValue=0x7f060080;
        public static final int id_etCargoWeight=0x7f060082;
        public static final int id_etCompanyName=0x7f060105;
        public static final int id_etContent=0x7f060101;
        public static final int id_etFriendNum=0x7f060115;
        public static final int id_etIDCardNum=0x7f060102;
        public static final int id_etMoney=0x7f0600f6;
        public static final int id_etName=0x7f060106;
        public static final int id_etPhoneNum=0x7f060107;
        public static final int id_etSO=0x7f06008c;
        public static final int id_etSearch=0x7f0600de;
        public static final int id_et_company=0x7f0600eb;
        public static final int id_et_confirmNewPassword=0x7f060119;
        public static final int id_et_confirmPassword=0x7f06002e;
        public static final int id_et_contacts=0x7f0600f1;
        public static final int id_et_detailed=0x7f0600ef;
        public static final int id_et_newPassword=0x7f060118;
        public static final int id_et_oldPassword=0x7f060117;
        public static final int id_et_password=0x7f06002d;
        public static final int id_et_phoneNum=0x7f060011;
        public static final int id_et_register_company=0x7f060025;
        public static final int id_et_register_confirmPwd=0x7f06002b;
        public static final int id_et_register_phoneNum=0x7f060026;
        public static final int id_et_register_pwd=0x7f06002a;
        public static final int id_et_register_verificationCode=0x7f060028;
        public static final int id_et_verificationCode=0x7f060012;
        public static final int id_im=0x7f060192;
        public static final int id_im1=0x7f0600b4;
        public static final int id_im2=0x7f0600b5;
        public static final int id_im3=0x7f0600b6;
        public static final int id_imAdd=0x7f060060;
        public static final int id_imAdd2=0x7f06006e;
        public static final int id_imAddF=0x7f060069;
        public static final int id_imAddMid=0x7f060067;
        public static final int id_imAddress=0x7f060177;
        public static final int id_imBack=0x7f060056;
        public static final int id_imCar=0x7f060077;
        public static final int id_imCarType=0x7f060181;
        public static final int id_imCheck=0x7f0600ba;
        public static final int id_imClearPhoneNum=0x7f060027;
        public static final int id_imDelMid=0x7f06011a;
        public static final int id_imDriverPhoto=0x7f0600cc;
        public static final int id_imInfo=0x7f0600e8;
        public static final int id_imNext=0x7f060179;
        public static final int id_imPhoto=0x7f060145;
        public static final int id_imSelect=0x7f06007d;
        public static final int id_img1=0x7f060098;
        public static final int id_img2=0x7f06009b;
        public static final int id_img3=0x7f06009e;
        public static final int id_imgSelect=0x7f060033;
        public static final int id_line=0x7f060154;
        public static final int id_line1=0x7f060148;
        public static final int id_line2=0x7f060152;
        public static final int id_line3=0x7f06015a;
        public static final int id_line4=0x7f060165;
        public static final int id_line6=0x7f06015d;
        public static final int id_lineAdd=0x7f060066;
        public static final int id_listView=0x7f060174;
        public static final int id_llAdd=0x7f060063;
        public static final int id_llAddress=0x7f06015e;
        public static final int id_llCheck=0x7f060175;
        public static final int id_llContainer=0x7f060149;
        public static final int id_llCost=0x7f060093;
        public static final int id_llCountdown=0x7f060169;
        public static final int id_llCountdownTv=0x7f06016c;
        public static final int id_llReward=0x7f060125;
        public static final int id_lv=0x7f0601b3;
        public static final int id_more_pc=0x7f0601bb;
        public static final int id_ratingBar=0x7f0600d8;
        public static final int id_rl1=0x7f060076;
        public static final int id_rl2=0x7f060099;
        public static final int id_rl3=0x7f06009c;
        public static final int id_rlBank=0x7f0601b6;
        public static final int id_rlBuLiao=0x7f060087;
        public static final int id_rlCash=0x7f0601bd;
        public static final int id_rlCustomsPrice=0x7f0601a5;
        public static final int id_rlDetail=0x7f06017a;
        public static final int id_rlEnd=0x7f06006d;
        public static final int id_rlFg=0x7f060068;
        public static final int id_rlMe=0x7f0600b7;
        public static final int id_rlMileage=0x7f0601a7;
        public static final int id_rlNeedGP=0x7f060083;
        public static final int id_rlOpinions=0x7f0600dd;
        public static final int id_rlOverWeightPrice=0x7f0601a2;
        public static final int id_rlPC=0x7f0601b8;
        public static final int id_rlPCD=0x7f0600ec;
        public static final int id_rlPerPrice=0x7f0601a0;
        public static final int id_rlQuestion=0x7f0600dc;
        public static final int id_rlRecharge=0x7f0600e1;
        public static final int id_rlSavePrice=0x7f06019e;
        public static final int id_rlServiceCharge=0x7f06019c;
        public static final int id_rlStart=0x7f06005f;
        public static final int id_rlStartPrice=0x7f0601aa;
        public static final int id_rlTime=0x7f06004a;
        public static final int id_rlTotalPrice=0x7f0601b0;
        public static final int id_rlUnitPrice=0x7f0601ad;
        public static final int id_rlUseCarTime=0x7f060197;
        public static final int id_rv1=0x7f060030;
        public static final int id_rvAdd=0x7f060064;
        public static final int id_rvSelectCar=0x7f060195;
        public static final int id_servicePhone=0x7f0600d9;
        public static final int id_sv=0x7f06011e;
        public static final int id_tv1=0x7f060097;
        public static final int id_tv2=0x7f06009a;
        public static final int id_tv3=0x7f06009d;
        public static final int id_tvAddress=0x7f060032;
        public static final int id_tvAliPay=0x7f06003c;
        public static final int id_tvAlreadyPay=0x7f060141;
        public static final int id_tvAndroidMarketURL=0x7f060044;
        public static final int id_tvBalance=0x7f0600e3;
        public static final int id_tvBank=0x7f0601b7;
        public static final int id_tvBookcontainerFees=0x7f060128;
        public static final int id_tvBuLiaoTime=0x7f06008a;
        public static final int id_tvCancelOrder=0x7f060144;
        public static final int id_tvCar=0x7f060078;
        public static final int id_tvCarNum=0x7f0600d2;
        public static final int id_tvCarNumName=0x7f0600d1;
        public static final int id_tvCarType=0x7f0600d4;
        public static final int id_tvCarTypeName=0x7f0600d3;
        public static final int id_tvCheck=0x7f060176;
        public static final int id_tvCheckFee=0x7f060133;
        public static final int id_tvComment=0x7f0600d6;
        public static final int id_tvCommentStarName=0x7f060147;
        public static final int id_tvComment_star=0x7f060183;
        public static final int id_tvCompany=0x7f060031;
        public static final int id_tvCompanyName=0x7f0600bb;
        public static final int id_tvContacts=0x7f060193;
        public static final int id_tvContainer=0x7f060151;
        public static final int id_tvContainerNum=0x7f06014f;
        public static final int id_tvContainerNumName=0x7f06014e;
        public static final int id_tvContainerTypeName=0x7f060150;
        public static final int id_tvContent=0x7f0600e9;
        public static final int id_tvCountdownHour=0x7f06016d;
        public static final int id_tvCountdownMinute=0x7f06016e;
        public static final int id_tvCountdownName=0x7f06016a;
        public static final int id_tvCsiFees=0x7f060130;
        public static final int id_tvCustomerSevicePhoneNum=0x7f0600db;
        public static final int id_tvCustomsPrice=0x7f060132;
        public static final int id_tvCustomsPriceName=0x7f0601a6;
        public static final int id_tvCustomsTransitFee=0x7f060137;
        public static final int id_tvDealOrderCount=0x7f0600be;
        public static final int id_tvDifferentPlacesPrice=0x7f06012a;
        public static final int id_tvDirverPhoneName=0x7f060146;
        public static final int id_tvDriver=0x7f0600ce;
        public static final int id_tvDriverName=0x7f0600cd;
        public static final int id_tvDriverNote=0x7f060143;
        public static final int id_tvDriverOtherFee=0x7f060140;
        public static final int id_tvDriverPhoneName=0x7f060111;
        public static final int id_tvDriverPhoneNum=0x7f0600d0;
        public static final int id_tvDriverPhoneNumName=0x7f0600cf;
        public static final int id_tvEdit=0x7f060103;
        public static final int id_tvEnd=0x7f060070;
        public static final int id_tvFG=0x7f06006b;
        public static final int id_tvHighFee=0x7f06012c;
        public static final int id_tvInfoDetail=0x7f0600f7;
        public static final int id_tvLandFee=0x7f06013a;
        public static final int id_tvMid=0x7f06011b;
        public static final int id_tvMileage=0x7f0601a9;
        public static final int id_tvMileageName=0x7f0601a8;
        public static final int id_tvMobile=0x7f0600bd;
        public static final int id_tvMobileName=0x7f0600bc;
        public static final int id_tvMultipointLoadPrice=0x7f06012b;
        public static final int id_tvName=0x7f0600b9;
        public static final int id_tvNameName=0x7f0600b8;
        public static final int id_tvNeedGP=0x7f060086;
        public static final int id_tvNeedPay=0x7f0601c2;
        public static final int id_tvNeedPayName=0x7f0601c1;
        public static final int id_tvNightFee=0x7f06012e;
        public static final int id_tvNoSendCargo=0x7f060034;
        public static final int id_tvNotNeed=0x7f060035;
        public static final int id_tvOrderInfo=0x7f0601c0;
        public static final int id_tvOrderSn=0x7f06011f;
        public static final int id_tvOrderStatus=0x7f06017c;
        public static final int id_tvOrder_sn=0x7f06017b;
        public static final int id_tvOther=0x7f060036;
        public static final int id_tvOtherFee=0x7f06013f;
        public static final int id_tvOverWeightFees=0x7f060122;
        public static final int id_tvOverWeightPrice=0x7f0601a4;
        public static final int id_tvOverWeightPriceName=0x7f0601a3;
        public static final int id_tvPC=0x7f0601ba;
        public static final int id_tvPCD=0x7f0600f3;
        public static final int id_tvParkingFee=0x7f06013c;
        public static final int id_tvPassDriverBookFee=0x7f06013b;
        public static final int id_tvPerPrice=0x7f060131;
        public static final int id_tvPerPriceName=0x7f0601a1;
        public static final int id_tvPhoneNum=0x7f060104;
        public static final int id_tvPrice=0x7f060159;
        public static final int id_tvPriceName=0x7f060158;
        public static final int id_tvProtBuildingFee=0x7f060139;
        public static final int id_tvQuestionTitle=0x7f0600e7;
        public static final int id_tvReward=0x7f060126;
        public static final int id_tvSO=0x7f06014b;
        public static final int id_tvSOName=0x7f06014a;
        public static final int id_tvSavePrice=0x7f060123;
        public static final int id_tvSavePriceName=0x7f06019f;
        public static final int id_tvScanFee=0x7f06013e;
        public static final int id_tvSealName=0x7f06014c;
        public static final int id_tvSealNum=0x7f06014d;
        public static final int id_tvSendUser=0x7f060157;
        public static final int id_tvSendUserName=0x7f060156;
        public static final int id_tvSendUserPhoneName=0x7f060167;
        public static final int id_tvSendUserPhoneNum=0x7f060168;
        public static final int id_tvServiceCharge=0x7f060124;
        public static final int id_tvServiceChargeName=0x7f06019d;
        public static final int id_tvShipPrice=0x7f060120;
        public static final int id_tvShipPriceName=0x7f06019b;
        public static final int id_tvStart=0x7f060062;
        public static final int id_tvStartPrice=0x7f0601ac;
        public static final int id_tvStartPriceName=0x7f0601ab;
        public static final int id_tvTakeOrderFee=0x7f060135;
        public static final int id_tvTime=0x7f06004d;
        public static final int id_tvTimeItem=0x7f060194;
        public static final int id_tvTimeName=0x7f06015b;
        public static final int id_tvTimeOut=0x7f06016b;
        public static final int id_tvTimeType=0x7f06017e;
        public static final int id_tvTips=0x7f060116;
        public static final int id_tvTitle=0x7f060040;
        public static final int id_tvTotalPrice=0x7f0601b2;
        public static final int id_tvTotalPriceName=0x7f0601b1;
        public static final int id_tvUnitPrice=0x7f0601af;
        public static final int id_tvUnitPriceName=0x7f0601ae;
        public static final int id_tvUserTotalPrice=0x7f060142;
        public static final int id_tvVersion=0x7f06010e;
        public static final int id_tvWalletPay=0x7f06003e;
        public static final int id_tvWayTips=0x7f060112;
        public static final int id_tvWayTips2=0x7f060114;
        public static final int id_tvWechatPay=0x7f06003d;
        public static final int id_tvWeighFee=0x7f06012d;
        public static final int id_tv_pcd=0x7f0600ee;
        public static final int id_volume=0x7f06007a;
        public static final int id_volumeName=0x7f060079;
        public static final int id_webView=0x7f06010d;
        public static final int id_weight=0x7f06007c;
        public static final int id_weightName=0x7f06007b;
        public static final int imAbout=0x7f06010b;
        public static final int imAlipay=0x7f0600f4;
        public static final int imCallCar=0x7f0600b2;
        public static final int imChangePwd=0x7f06010a;
        public static final int imClearTime=0x7f06008b;
        public static final int imCommonAddress=0x7f0600c1;
        public static final int imCommonDirver=0x7f0600c0;
        public static final int imDataAudit=0x7f0600c2;
        public static final int imEnd=0x7f060164;
        public static final int imInviteFriend=0x7f0600c4;
        public static final int imOpinion=0x7f0600c8;
        public static final int imRule=0x7f0600c6;
        public static final int imSetting=0x7f0600ca;
        public static final int imShare=0x7f0600c5;
        public static final int imStart=0x7f060161;
        public static final int imTime=0x7f060186;
        public static final int imTutorial=0x7f0600c9;
        public static final int imUpdate=0x7f060109;
        public static final int imWeChat=0x7f0600f5;
        public static final int im_fragment_home=0x7f0600fb;
        public static final int im_fragment_me=0x7f0600ff;
        public static final int im_fragment_order=0x7f0600fd;
        public static final int imageView=0x7f0601b9;
        public static final int imageView1=0x7f060015;
        public static final int imageView2=0x7f060017;
        public static final int imageView3=0x7f0600bf;
        public static final int imageView4=0x7f06004b;
        public static final int imageView5=0x7f060084;
        public static final int imageView6=0x7f06004f;
        public static final int imageView7=0x7f060088;
        public static final int img1=0x7f06008e;
        public static final int img11=0x7f060065;
        public static final int invite=0x7f0600e0;
        public static final int item_grida_image=0x7f0600f8;
        public static final int iv=0x7f060023;
        public static final int lb_line=0x7f0600a5;
        public static final int linearLayout1=0x7f060090;
        public static final int listView=0x7f0600ae;
        public static final int listView1=0x7f06011c;
        public static final int ll1=0x7f060041;
        public static final int llBai=0x7f060096;
        public static final int llBookcontainerFees=0x7f060127;
        public static final int llCsiFees=0x7f06012f;
        public static final int llCustom=0x7f060071;
        public static final int llCustomsTransitFee=0x7f060136;
        public static final int llDifferentPlacesPrice=0x7f060129;
        public static final int llOverWeightFees=0x7f060121;
        public static final int llProtBuildingFee=0x7f060138;
        public static final int llScanFee=0x7f06013d;
        public static final int llTakeOrderFee=0x7f060134;
        public static final int ll_photoview_back=0x7f060024;
        public static final int lv1=0x7f0600b3;
        public static final int lv2=0x7f0600c3;
        public static final int lv3=0x7f0600c7;
        public static final int lvB=0x7f0600b1;
        public static final int manualOnly=0x7f060005;
        public static final int my_money_ll=0x7f0600a3;
        public static final int my_money_tv=0x7f0600a4;
        public static final int old_ll=0x7f060010;
        public static final int order_tab_indicator=0x7f06018e;
        public static final int order_tab_viewPager=0x7f06018f;
        public static final int photo_bt_del=0x7f06000f;
        public static final int photo_list_bt=0x7f060051;
        public static final int progress_dialog_img=0x7f06009f;
        public static final int progress_dialog_txt=0x7f0600a0;
        public static final int pullDownFromTop=0x7f060006;
        public static final int pullFromEnd=0x7f060007;
        public static final int pullFromStart=0x7f060008;
        public static final int pullUpFromBottom=0x7f060009;
        public static final int pull_to_refresh_image=0x7f060189;
        public static final int pull_to_refresh_progress=0x7f06018a;
        public static final int pull_to_refresh_sub_text=0x7f06018c;
        public static final int pull_to_refresh_text=0x7f06018b;
        public static final int relativeLayout1=0x7f0600af;
        public static final int relativeLayout2=0x7f060110;
        public static final int relativeLayout3=0x7f0600cb;
        public static final int relativeLayout4=0x7f060166;
        public static final int relativeLayout5=0x7f06016f;
        public static final int rl00=0x7f060153;
        public static final int rl01=0x7f060155;
        public static final int rlCost=0x7f06019a;
        public static final int rlDetail=0x7f060160;
        public static final int rlTime=0x7f060185;
        public static final int rlUpdate=0x7f06010f;
        public static final int rl_fragment_home=0x7f0600fa;
        public static final int rl_fragment_me=0x7f0600fe;
        public static final int rl_fragment_order=0x7f0600fc;
        public static final int rotate=0x7f06000b;
        public static final int rv1=0x7f06015f;
        public static final int rv2=0x7f060163;
        public static final int rv3=0x7f060180;
        public static final int scrollView=0x7f06005d;
        public static final int scrollview=0x7f060002;
        public static final int tab_line0=0x7f060058;
        public static final int tab_line1=0x7f06005a;
        public static final int tab_line2=0x7f06005c;
        public static final int textView1=0x7f060038;
        public static final int textView10=0x7f0600d7;
        public static final int textView2=0x7f060100;
        public static final int textView3=0x7f060039;
        public static final int textView4=0x7f060037;
        public static final int time_tv=0x7f060021;
        public static final int timepicker=0x7f06007f;
        public static final int tip_tv=0x7f0600a1;
        public static final int title=0x7f060053;
        public static final int title_tv=0x7f060020;
        public static final int tv=0x7f06001c;
        public static final int tv1=0x7f06008f;
        public static final int tv11=0x7f0600da;
        public static final int tvAddress=0x7f06006a;
        public static final int tvAddressName=0x7f0600ed;
        public static final int tvAward=0x7f060094;
        public static final int tvBalanceName=0x7f0600e2;
        public static final int tvContactName=0x7f0600f0;
        public static final int tvContent=0x7f06003f;
        public static final int tvCustomType=0x7f0600ea;
        public static final int tvDate=0x7f060184;
        public static final int tvEnd=0x7f06006f;
        public static final int tvFCRule=0x7f0600e5;
        public static final int tvFg=0x7f060043;
        public static final int tvMobileName=0x7f0600f2;
        public static final int tvOrderStatus=0x7f06015c;
        public static final int tvQg=0x7f060042;
        public static final int tvRegister=0x7f06001e;
        public static final int tvRule=0x7f06001d;
        public static final int tvStart=0x7f060061;
        public static final int tvTime=0x7f060187;
        public static final int tvTitle=0x7f060055;
        public static final int view1=0x7f06017d;
        public static final int viewpager=0x7f06000c;
        public static final int vpBanner=0x7f0600b0;
        public static final int webView=0x7f0600e6;
        public static final int webview=0x7f060001;
        public static final int weixin_ll=0x7f0600a8;
        public static final int weixin_tv=0x7f0600a9;
        public static final int zhifubao_ll=0x7f0600a6;
        public static final int zhifubao_tv=0x7f0600a7;
    }
    public static final class layout {
        public static final int activity_browser_pic=0x7f030000;
        public static final int activity_del_pic=0x7f030001;
        public static final int activity_forgive_pwd=0x7f030002;
        public static final int activity_login2=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_map=0x7f030005;
        public static final int activity_message_detail=0x7f030006;
        public static final int activity_photo_scale=0x7f030007;
        public static final int activity_register=0x7f030008;
        public static final int activity_reset_pwd=0x7f030009;
        public static final int address_search_lv_item=0x7f03000a;
        public static final int alertdialog_cancel=0x7f03000b;
        public static final int alertdialog_del_address=0x7f03000c;
        public static final int alertdialog_pay=0x7f03000d;
        public static final int alertdialog_positive=0x7f03000e;
        public static final int alertdialog_select_huogui=0x7f03000f;
        public static final int alertdialog_update=0x7f030010;
        public static final int backcar_activity=0x7f030011;
        public static final int calendar_month=0x7f030012;
        public static final int calendar_week=0x7f030013;
        public static final int callcaractivity=0x7f030014;
        public static final int car_type_item_container=0x7f030015;
        public static final int car_type_item_toncar=0x7f030016;
        public static final int common_datetime=0x7f030017;
        public static final int contain_activity=0x7f030018;
        public static final int container_needgp_activity=0x7f030019;
        public static final int dialog_loading=0x7f03001a;
        public static final int dialog_onedevice=0x7f03001b;
        public static final int dialog_pay_ui=0x7f03001c;
        public static final int dialog_select_camera=0x7f03001d;
        public static final int dialog_tip=0x7f03001e;
        public static final int dock_activity=0x7f03001f;
        public static final int fragment_home2=0x7f030020;
        public static final int fragment_me2=0x7f030021;
        public static final int grade=0x7f030022;
        public static final int home_activity_customerservice=0x7f030023;
        public static final int home_activity_usuallyaddress=0x7f030024;
        public static final int home_activity_wallet2=0x7f030025;
        public static final int home_customerservice_question=0x7f030026;
        public static final int home_customerservice_question_detail=0x7f030027;
        public static final int home_customerservice_question_item=0x7f030028;
        public static final int home_info_activity=0x7f030029;
        public static final int home_info_lv_item=0x7f03002a;
        public static final int home_usually_add_activity=0x7f03002b;
        public static final int home_usually_edit_activity=0x7f03002c;
        public static final int home_wallet_recharge=0x7f03002d;
        public static final int home_wallet_recharge_alipay=0x7f03002e;
        public static final int info_detail=0x7f03002f;
        public static final int item_gv=0x7f030030;
        public static final int item_post_published_grida=0x7f030031;
        public static final int main_fragment=0x7f030032;
        public static final int me_activity_about=0x7f030033;
        public static final int me_activity_advice=0x7f030034;
        public static final int me_activity_data_audit=0x7f030035;
        public static final int me_activity_dirver=0x7f030036;
        public static final int me_activity_personal=0x7f030037;
        public static final int me_activity_personal_edit=0x7f030038;
        public static final int me_activity_rule=0x7f030039;
        public static final int me_activity_set=0x7f03003a;
        public static final int me_activity_tutorial=0x7f03003b;
        public static final int me_activity_update=0x7f03003c;
        public static final int me_dirver_lv_item=0x7f03003d;
        public static final int me_invite_activity_fragment0=0x7f03003e;
        public static final int me_set_change_pwd=0x7f03003f;
        public static final int mid_=0x7f030040;
        public static final int mytimedialog=0x7f030041;
        public static final int order_activity_bill=0x7f030042;
        public static final int order_activity_detail=0x7f030043;
        public static final int order_address_detail=0x7f030044;
        public static final int order_address_detail_item=0x7f030045;
        public static final int order_fragment0_lv_item=0x7f030046;
        public static final int order_fragment0_lv_item2=0x7f030047;
        public static final int order_fragment1=0x7f030048;
        public static final int pull_to_refresh_header_horizontal=0x7f030049;
        public static final int pull_to_refresh_header_vertical=0x7f03004a;
        public static final int select_adress_activity=0x7f03004b;
        public static final int select_calender_activity=0x7f03004c;
        public static final int select_history_address_activity=0x7f03004d;
        public static final int select_history_address_lv_item=0x7f03004e;
        public static final int select_province=0x7f03004f;
        public static final int tab_top=0x7f030050;
        public static final int time_text_list_item=0x7f030051;
        public static final int toncar_activity_=0x7f030052;
        public static final int toncar_cost_activity=0x7f030053;
        public static final int toncar_selectcar_activity=0x7f030054;
        public static final int usually_address_lv_item=0x7f030055;
        public static final int wallet_cash_fragment1=0x7f030056;
        public static final int wallet_cash_fragment2=0x7f030057;
        public static final int wallet_pay_detail=0x7f030058;
    }
    public static final class menu {
        public static final int info=0x7f0a0000;
    }
    public static final class string {
        public static final int app_name=0x7f070009;
        public static final int cancel=0x7f07000e;
        public static final int comment_star=0x7f070012;
        public static final int day_name_format=0x7f070006;
        public static final int invalid_date=0x7f070007;
        public static final int month_name_format=0x7f070008;
        public static final int network_isnot_available=0x7f070013;
        public static final int pay=0x7f070010;
        public static final int positive=0x7f07000f;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int track=0x7f07000d;
        public static final int xlistview_footer_hint_normal=0x7f07000c;
        public static final int xlistview_header_hint_normal=0x7f07000a;
        public static final int xlistview_header_last_time=0x7f07000b;
        public static final int yu_pay=0x7f070011;
    }
    public static final class style {
        public static final int AnimFade2=0x7f090027;
        public static final int AnimHead=0x7f090025;
        public static final int AppBaseTheme=0x7f090004;
        public static final int AppTheme=0x7f090005;
        public static final int CalendarCell=0x7f090001;
        public static final int CalendarCell_CalendarDate=0x7f090003;
        public static final int CalendarCell_DayHeader=0x7f090002;
        public static final int CalendarTitle=0x7f090000;
        public static final int ImageScale=0x7f090024;
        public static final int MyDialogStyle=0x7f09001e;
        public static final int MyTimeDialogStyle=0x7f09001f;
        public static final int Theme_dialog=0x7f090029;
        public static final int anim_my_dialog=0x7f090020;
        public static final int articlelist_item_ratingbar_style=0x7f09001d;
        public static final int button=0x7f090015;
        public static final int cost_rl=0x7f090021;
        public static final int cost_text_name=0x7f090022;
        public static final int cost_text_num=0x7f090023;
        public static final int editext1=0x7f09001a;
        public static final int horizontal_slide=0x7f090026;
        public static final int icon=0x7f090017;
        public static final int icon_et=0x7f090018;
        public static final int icon_rl=0x7f090019;
        public static final int line=0x7f090008;
        public static final int line0=0x7f090007;
        public static final int line2=0x7f090009;
        public static final int line3=0x7f09000a;
        public static final int line4=0x7f09000b;
        public static final int ll_et=0x7f090011;
        public static final int me_item_img=0x7f09000c;
        public static final int me_item_relative=0x7f09000e;
        public static final int me_item_text=0x7f09000d;
        public static final int me_more=0x7f09000f;
        public static final int me_more_tianblue=0x7f090010;
        public static final int progress_dialog=0x7f090028;
        public static final int select=0x7f09001b;
        public static final int select_driver_btn=0x7f09001c;
        public static final int text_field=0x7f090016;
        public static final int title=0x7f090013;
        public static final int title_back=0x7f090014;
        public static final int title_text=0x7f090012;
        public static final int v_line=0x7f090006;
    }
    public static final class styleable {
        /**
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #CalendarPickerView_android_background android:background}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_dividerColor net.wr.huoguitong:tsquare_dividerColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_dayBackground net.wr.huoguitong:tsquare_dayBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_dayTextColor net.wr.huoguitong:tsquare_dayTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_titleTextColor net.wr.huoguitong:tsquare_titleTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_displayHeader net.wr.huoguitong:tsquare_displayHeader}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_tsquare_headerTextColor net.wr.huoguitong:tsquare_headerTextColor}</code></td><td></td></tr>
         </table>
         @see #CalendarPickerView_android_background
         @see #CalendarPickerView_tsquare_dividerColor
         @see #CalendarPickerView_tsquare_dayBackground
         @see #CalendarPickerView_tsquare_dayTextColor
         @see #CalendarPickerView_tsquare_titleTextColor
         @see #CalendarPickerView_tsquare_displayHeader
         @see #CalendarPickerView_tsquare_headerTextColor
         */
        public static final int[] CalendarPickerView = {
            0x010100d4, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #CalendarPickerView} array.


          @attr name android:background
        */
        public static final int CalendarPickerView_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_dayBackground}
          attribute's value can be found in the {@link #CalendarPickerView} array.
  
         
          @attr name net.wr.huoguitong:tsquare_dayBackground
        */
        public static final int CalendarPickerView_tsquare_dayBackground = 2;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_dayTextColor}
          attribute's value can be found in the {@link #CalendarPickerView} array.
  
         
          @attr name net.wr.huoguitong:tsquare_dayTextColor
        */
        public static final int CalendarPickerView_tsquare_dayTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_dividerColor}
          attribute's value can be found in the {@link #CalendarPickerView} array.



          @attr name net.wr.huoguitong:tsquare_dividerColor
        */
        public static final int CalendarPickerView_tsquare_dividerColor = 1;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_displayHeader}
          attribute's value can be found in the {@link #CalendarPickerView} array.



          @attr name net.wr.huoguitong:tsquare_displayHeader
        */
        public static final int CalendarPickerView_tsquare_displayHeader = 5;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_headerTextColor}
          attribute's value can be found in the {@link #CalendarPickerView} array.



          @attr name net.wr.huoguitong:tsquare_headerTextColor
        */
        public static final int CalendarPickerView_tsquare_headerTextColor = 6;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_titleTextColor}
          attribute's value can be found in the {@link #CalendarPickerView} array.



          @attr name net.wr.huoguitong:tsquare_titleTextColor
        */
        public static final int CalendarPickerView_tsquare_titleTextColor = 4;
        /**  Attributes that can be used with a PullToRefresh.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground net.wr.huoguitong:ptrAdapterViewBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle net.wr.huoguitong:ptrAnimationStyle}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawable net.wr.huoguitong:ptrDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom net.wr.huoguitong:ptrDrawableBottom}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd net.wr.huoguitong:ptrDrawableEnd}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableStart net.wr.huoguitong:ptrDrawableStart}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableTop net.wr.huoguitong:ptrDrawableTop}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground net.wr.huoguitong:ptrHeaderBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor net.wr.huoguitong:ptrHeaderSubTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance net.wr.huoguitong:ptrHeaderTextAppearance}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor net.wr.huoguitong:ptrHeaderTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled net.wr.huoguitong:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrMode net.wr.huoguitong:ptrMode}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrOverScroll net.wr.huoguitong:ptrOverScroll}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground net.wr.huoguitong:ptrRefreshableViewBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling net.wr.huoguitong:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled net.wr.huoguitong:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrShowIndicator net.wr.huoguitong:ptrShowIndicator}</code></td><td></td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance net.wr.huoguitong:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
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
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.



          @attr name net.wr.huoguitong:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** Attributes that can be used with a calendar_cell
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_current_month net.wr.huoguitong:tsquare_state_current_month}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_highlighted net.wr.huoguitong:tsquare_state_highlighted}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_range_first net.wr.huoguitong:tsquare_state_range_first}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_range_last net.wr.huoguitong:tsquare_state_range_last}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_range_middle net.wr.huoguitong:tsquare_state_range_middle}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_selectable net.wr.huoguitong:tsquare_state_selectable}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_tsquare_state_today net.wr.huoguitong:tsquare_state_today}</code></td><td></td></tr>
         </table>
         @see #calendar_cell_tsquare_state_current_month
         @see #calendar_cell_tsquare_state_highlighted
         @see #calendar_cell_tsquare_state_range_first
         @see #calendar_cell_tsquare_state_range_last
         @see #calendar_cell_tsquare_state_range_middle
         @see #calendar_cell_tsquare_state_selectable
         @see #calendar_cell_tsquare_state_today
         */
        public static final int[] calendar_cell = {
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_current_month}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_current_month
        */
        public static final int calendar_cell_tsquare_state_current_month = 1;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_highlighted}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_highlighted
        */
        public static final int calendar_cell_tsquare_state_highlighted = 6;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_range_first}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_range_first
        */
        public static final int calendar_cell_tsquare_state_range_first = 3;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_range_last}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_range_last
        */
        public static final int calendar_cell_tsquare_state_range_last = 5;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_range_middle}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_range_middle
        */
        public static final int calendar_cell_tsquare_state_range_middle = 4;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_selectable}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_selectable
        */
        public static final int calendar_cell_tsquare_state_selectable = 0;
        /**
          <p>This symbol is the offset where the {@link net.wr.huoguitong.R.attr#tsquare_state_today}
          attribute's value can be found in the {@link #calendar_cell} array.



          @attr name net.wr.huoguitong:tsquare_state_today
        */
        public static final int calendar_cell_tsquare_state_today = 2;
    }
}
