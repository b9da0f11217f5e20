package com.selnelin.numbersresultapp;

public final class R {

    private R() {}

    public static final class anim {

        private anim() {}

        public static int anim_slide_in = 0x7f01000c;

        public static int s = 0x7f01002d;

        public static int shake = 0x7f01002e;
    }

    public static final class color {

        private color() {}

        public static int app_color = 0x7f05001d;

        public static int appmaincolor = 0x7f05001e;

        public static int background = 0x7f05001f;

        public static int black = 0x7f050024;

        public static int black_dark = 0x7f050025;

        public static int blue = 0x7f050026;

        public static int cardview = 0x7f050031;

        public static int clortext = 0x7f050036;

        public static int code_lock_screen_pf = 0x7f050037;

        public static int colorAccent = 0x7f050038;

        public static int colorPrimary = 0x7f050039;

        public static int colorPrimaryDark = 0x7f05003a;

        public static int colorcode = 0x7f05003c;

        public static int golden = 0x7f050076;

        public static int gray = 0x7f050077;

        public static int green = 0x7f050078;

        public static int greencolor = 0x7f050079;

        public static int greenhome = 0x7f05007a;

        public static int grey = 0x7f05007b;

        public static int hintcolor = 0x7f05007e;

        public static int hintline = 0x7f05007f;

        public static int homecard = 0x7f050080;

        public static int homered = 0x7f050081;

        public static int hometext = 0x7f050082;

        public static int light_brown = 0x7f050083;

        public static int light_grey = 0x7f050084;

        public static int light_purple = 0x7f050085;

        public static int light_red = 0x7f050086;

        public static int loginBkColor = 0x7f050087;

        public static int login_bgrnd = 0x7f050088;

        public static int login_btn_clr = 0x7f050089;

        public static int login_dark = 0x7f05008a;

        public static int login_light = 0x7f05008b;

        public static int orange = 0x7f05031a;

        public static int orange_light = 0x7f05031b;

        public static int primaryTextColor = 0x7f05031c;

        public static int purple_200 = 0x7f050325;

        public static int purple_500 = 0x7f050326;

        public static int purple_700 = 0x7f050327;

        public static int red = 0x7f050328;

        public static int red_dark = 0x7f050329;

        public static int splash_back = 0x7f050330;

        public static int teal_200 = 0x7f050337;

        public static int teal_700 = 0x7f050338;

        public static int textcolor = 0x7f050339;

        public static int textcolor_whiteback = 0x7f05033a;

        public static int textcolorhint = 0x7f05033b;

        public static int toolbar_color_control_normal = 0x7f05033c;

        public static int transparent = 0x7f05033f;

        public static int wallet_grd_dark = 0x7f050340;

        public static int wallet_grd_light = 0x7f050341;

        public static int white = 0x7f050342;

        public static int whiteCardColor = 0x7f050343;

        public static int whiteTextColor = 0x7f050344;

        public static int yello = 0x7f050345;

        public static int yellow = 0x7f050346;

        public static int yellow_light = 0x7f050347;
    }

    public static final class dimen {

        private dimen() {}

        public static int activity_horizontal_margin = 0x7f060051;

        public static int activity_vertical_margin = 0x7f060052;

        public static int button_lock_screen_fp_size = 0x7f060055;

        public static int code_fp_margin = 0x7f06005a;

        public static int code_fp_size = 0x7f06005b;

        public static int fab_margin = 0x7f060096;

        public static int icon_size = 0x7f0600a1;

        public static int img = 0x7f0600a2;

        public static int img_size = 0x7f0600a3;

        public static int margin_20 = 0x7f060225;

        public static int margin_30 = 0x7f060226;

        public static int nav_header_height = 0x7f060311;

        public static int nav_header_vertical_spacing = 0x7f060312;

        public static int padding_10 = 0x7f060322;

        public static int signup_text_margin_top = 0x7f060323;

        public static int text_size_15 = 0x7f060328;
    }

    public static final class drawable {

        private drawable() {}

        public static int addpoint = 0x7f070078;

        public static int anim = 0x7f070079;

        public static int anim_slide_in = 0x7f07007a;

        public static int animation = 0x7f07007b;

        public static int app_icon_final = 0x7f07007c;

        public static int back = 0x7f07007f;

        public static int back_new = 0x7f070080;

        public static int backgroundlogout = 0x7f070081;

        public static int backgroundtoolbar = 0x7f070082;

        public static int bank = 0x7f070083;

        public static int biwdhistory = 0x7f070084;

        public static int border = 0x7f070085;

        public static int btnbackground = 0x7f07008e;

        public static int bug = 0x7f07008f;

        public static int button_shape = 0x7f070090;

        public static int call_button = 0x7f070091;

        public static int changepassword = 0x7f070092;

        public static int circular_border_shape = 0x7f070093;

        public static int close = 0x7f070094;

        public static int color_cursor = 0x7f070095;

        public static int contact = 0x7f0700a9;

        public static int correct = 0x7f0700aa;

        public static int cursor1 = 0x7f0700ab;

        public static int cursor_color = 0x7f0700ac;

        public static int custom_bordeer = 0x7f0700ad;

        public static int document = 0x7f0700b3;

        public static int edittext_border = 0x7f0700b5;

        public static int edittext_round_border = 0x7f0700b6;

        public static int edtback1 = 0x7f0700b7;

        public static int enquiry = 0x7f0700b8;

        public static int gali_desawar = 0x7f0700b9;

        public static int game_card_bg = 0x7f0700ba;

        public static int game_closed = 0x7f0700bb;

        public static int game_type_icons_page1 = 0x7f0700bc;

        public static int game_ui_border = 0x7f0700bd;

        public static int gmratio = 0x7f0700be;

        public static int grey_button = 0x7f0700c1;

        public static int header_ui = 0x7f0700c2;

        public static int home = 0x7f0700c3;

        public static int ic_baseline_arrow_back_24 = 0x7f0700c8;

        public static int ic_baseline_calendar_month_24 = 0x7f0700c9;

        public static int ic_baseline_calendar_today_24 = 0x7f0700ca;

        public static int ic_baseline_dehaze_24 = 0x7f0700cb;

        public static int ic_baseline_lock_24 = 0x7f0700cc;

        public static int ic_icon_done = 0x7f0700d8;

        public static int ic_launcher_background = 0x7f0700da;

        public static int ic_launcher_foreground = 0x7f0700db;

        public static int icon_add_point = 0x7f0700e6;

        public static int icon_addpoint_button = 0x7f0700e7;

        public static int icon_bank_details = 0x7f0700e8;

        public static int icon_bid = 0x7f0700e9;

        public static int icon_button_bg = 0x7f0700ea;

        public static int icon_call = 0x7f0700eb;

        public static int icon_call_button = 0x7f0700ec;

        public static int icon_call_login = 0x7f0700ed;

        public static int icon_chart_button = 0x7f0700ee;

        public static int icon_close_button = 0x7f0700ef;

        public static int icon_contact = 0x7f0700f0;

        public static int icon_double_digit = 0x7f0700f1;

        public static int icon_double_pana = 0x7f0700f2;

        public static int icon_galidesawar = 0x7f0700f3;

        public static int icon_how_to = 0x7f0700f4;

        public static int icon_jodi_digit = 0x7f0700f5;

        public static int icon_left_digit = 0x7f0700f6;

        public static int icon_lock = 0x7f0700f7;

        public static int icon_notification = 0x7f0700f8;

        public static int icon_open_button = 0x7f0700f9;

        public static int icon_pause_button = 0x7f0700fa;

        public static int icon_pay = 0x7f0700fb;

        public static int icon_pay_one = 0x7f0700fc;

        public static int icon_pay_two = 0x7f0700fd;

        public static int icon_phone = 0x7f0700fe;

        public static int icon_play_button = 0x7f0700ff;

        public static int icon_play_button_green = 0x7f070100;

        public static int icon_right_digit = 0x7f070101;

        public static int icon_sangam_full = 0x7f070102;

        public static int icon_sangam_half = 0x7f070103;

        public static int icon_share_button = 0x7f070104;

        public static int icon_single_digit = 0x7f070105;

        public static int icon_single_pana = 0x7f070106;

        public static int icon_starline = 0x7f070107;

        public static int icon_starline_button = 0x7f070108;

        public static int icon_triple_pana = 0x7f070109;

        public static int icon_username = 0x7f07010a;

        public static int icon_wallet_add = 0x7f07010b;

        public static int icon_whatsapp = 0x7f07010c;

        public static int icon_whatsapp1 = 0x7f07010d;

        public static int icon_whatsapp_button = 0x7f07010e;

        public static int icon_whatsapp_login = 0x7f07010f;

        public static int icon_withdraw = 0x7f070110;

        public static int icon_withdraw_point = 0x7f070111;

        public static int iconwhatsapp_add_point = 0x7f070112;

        public static int inactive_button = 0x7f070113;

        public static int layout_error = 0x7f070114;

        public static int login_bg_app = 0x7f070115;

        public static int logout = 0x7f070116;

        public static int mpin = 0x7f07012c;

        public static int nointernet = 0x7f070153;

        public static int notice = 0x7f070154;

        public static int notification = 0x7f070155;

        public static int point_shape = 0x7f070163;

        public static int profile_user = 0x7f070164;

        public static int rating = 0x7f070165;

        public static int round_border_edittext = 0x7f070166;

        public static int roundalert = 0x7f070167;

        public static int roundcorner_btn = 0x7f070168;

        public static int rounded_border = 0x7f070169;

        public static int shape = 0x7f07016a;

        public static int shape1 = 0x7f07016b;

        public static int shape2 = 0x7f07016c;

        public static int share = 0x7f07016e;

        public static int shareapp = 0x7f07016f;

        public static int speaker = 0x7f070170;

        public static int splash_screen = 0x7f070171;

        public static int title_layout = 0x7f070173;

        public static int transfer_point = 0x7f070176;

        public static int translation = 0x7f070177;

        public static int userpic = 0x7f070178;

        public static int verification_design = 0x7f070179;

        public static int wallet = 0x7f07017a;

        public static int wallet_history = 0x7f07017b;

        public static int wallet_message = 0x7f07017c;

        public static int wallet_ui = 0x7f07017d;

        public static int walletcolor = 0x7f07017e;

        public static int web = 0x7f07017f;

        public static int whatapp = 0x7f070180;

        public static int winninghistory = 0x7f070181;

        public static int withdpoints = 0x7f070182;

        public static int withdraw = 0x7f070183;

        public static int withdraw_point_button = 0x7f070184;
    }

    public static final class font {

        private font() {}

        public static int agencyfbbold = 0x7f080000;

        public static int bold = 0x7f080001;

        public static int chanbold = 0x7f080002;

        public static int gilroy_bold = 0x7f080003;

        public static int gilroy_font = 0x7f080004;

        public static int gilroy_medium = 0x7f080005;

        public static int gilroy_semi_bold = 0x7f080006;
    }

    public static final class id {

        private id() {}

        public static int Ll = 0x7f090005;

        public static int acc_no = 0x7f090010;

        public static int add = 0x7f09004c;

        public static int add_cash = 0x7f09004d;

        public static int add_fund = 0x7f09004e;

        public static int add_point = 0x7f09004f;

        public static int add_point1 = 0x7f090050;

        public static int add_point_demo_true = 0x7f090051;

        public static int add_point_request = 0x7f090052;

        public static int addamount = 0x7f090053;

        public static int addcash = 0x7f090054;

        public static int all = 0x7f090059;

        public static int autoCompleteTextView1 = 0x7f090065;

        public static int back_arrow = 0x7f090069;

        public static int back_to_home = 0x7f09006a;

        public static int backbtn = 0x7f09006b;

        public static int bank = 0x7f09006c;

        public static int bank_account = 0x7f09006d;

        public static int bankaccount = 0x7f09006e;

        public static int banner_layout = 0x7f09006f;

        public static int bid_count = 0x7f090075;

        public static int bid_date = 0x7f090076;

        public static int bid_history = 0x7f090077;

        public static int bid_id = 0x7f090078;

        public static int bid_submit = 0x7f090079;

        public static int bottomNavigationView = 0x7f09007c;

        public static int btnClose = 0x7f090081;

        public static int btnNext = 0x7f090082;

        public static int btn_Guj = 0x7f090083;

        public static int btn_Tel = 0x7f090084;

        public static int btn_ben = 0x7f090085;

        public static int btn_eng = 0x7f090088;

        public static int btn_hi = 0x7f090089;

        public static int btn_kan = 0x7f09008a;

        public static int btn_login = 0x7f09008b;

        public static int btn_mal = 0x7f09008c;

        public static int btn_marathi = 0x7f09008d;

        public static int btn_odiya = 0x7f09008e;

        public static int btn_register = 0x7f09008f;

        public static int btn_resendotp = 0x7f090090;

        public static int btn_tam = 0x7f090091;

        public static int btnnext = 0x7f090093;

        public static int btnplimg = 0x7f090094;

        public static int btnstimg = 0x7f090095;

        public static int call = 0x7f090098;

        public static int card = 0x7f09009c;

        public static int change_password = 0x7f0900a6;

        public static int change_pwd = 0x7f0900a7;

        public static int chart = 0x7f0900a8;

        public static int chat = 0x7f0900a9;

        public static int cityList = 0x7f0900ae;

        public static int close = 0x7f0900b3;

        public static int close_pana = 0x7f0900b4;

        public static int close_pana_error = 0x7f0900b5;

        public static int close_time = 0x7f0900b6;

        public static int closetime = 0x7f0900b8;

        public static int confirm_acc_no = 0x7f0900bc;

        public static int confirm_password = 0x7f0900be;

        public static int constraintLayout = 0x7f0900c0;

        public static int constraintLayout1 = 0x7f0900c1;

        public static int constraintLayout2 = 0x7f0900c2;

        public static int contact = 0x7f0900c3;

        public static int contact_us = 0x7f0900c4;

        public static int content = 0x7f0900c6;

        public static int cross2 = 0x7f0900ce;

        public static int current_date = 0x7f0900d0;

        public static int cv = 0x7f0900d4;

        public static int cv_progress = 0x7f0900d5;

        public static int date = 0x7f0900d7;

        public static int date_time = 0x7f0900d9;

        public static int demo_user_false = 0x7f0900df;

        public static int demo_user_true = 0x7f0900e0;

        public static int digit = 0x7f0900e8;

        public static int digit_error = 0x7f0900e9;

        public static int display = 0x7f0900f1;

        public static int display_note = 0x7f0900f2;

        public static int double_pana = 0x7f0900f3;

        public static int double_pana_starline = 0x7f0900f4;

        public static int drawerList = 0x7f0900fd;

        public static int drawer_layout = 0x7f0900fe;

        public static int edtphone1 = 0x7f090108;

        public static int edtpoints = 0x7f090109;

        public static int email = 0x7f09010b;

        public static int emailTextInputLayout = 0x7f09010c;

        public static int enquiry = 0x7f090111;

        public static int error = 0x7f090114;

        public static int error_mobile = 0x7f090115;

        public static int error_password = 0x7f090116;

        public static int error_phone = 0x7f090117;

        public static int error_pin = 0x7f090118;

        public static int error_username = 0x7f090119;

        public static int et_close_pana = 0x7f09011a;

        public static int et_digit = 0x7f09011b;

        public static int et_end_date = 0x7f09011c;

        public static int et_open_pana = 0x7f09011d;

        public static int et_point = 0x7f09011e;

        public static int et_start_date = 0x7f09011f;

        public static int fail = 0x7f090124;

        public static int fiftythousand = 0x7f090125;

        public static int fivethousand = 0x7f09012f;

        public static int flFragment = 0x7f090131;

        public static int forgot_security_pin = 0x7f090135;

        public static int gali_desawar_game = 0x7f090139;

        public static int gali_ratio = 0x7f09013a;

        public static int galidesawar = 0x7f09013b;

        public static int game = 0x7f09013c;

        public static int game_chart = 0x7f09013d;

        public static int game_rates = 0x7f09013e;

        public static int game_type = 0x7f09013f;

        public static int googlepay = 0x7f090143;

        public static int gpay = 0x7f090144;

        public static int header_title = 0x7f09014b;

        public static int heading = 0x7f09014c;

        public static int help = 0x7f09014d;

        public static int history = 0x7f090150;

        public static int holder_name = 0x7f090151;

        public static int home = 0x7f090152;

        public static int how_to_play = 0x7f090157;

        public static int icon = 0x7f090158;

        public static int id = 0x7f09015b;

        public static int idCourseRV = 0x7f09015c;

        public static int idIVcourseIV = 0x7f09015d;

        public static int idTVCourse = 0x7f09015e;

        public static int ifsc_code = 0x7f090160;

        public static int image = 0x7f090163;

        public static int imageView = 0x7f090164;

        public static int imageView1 = 0x7f090165;

        public static int imageView2 = 0x7f090166;

        public static int imageView21 = 0x7f090167;

        public static int image_slider = 0x7f090168;

        public static int image_slider1 = 0x7f090169;

        public static int img = 0x7f09016a;

        public static int imgIcon = 0x7f09016b;

        public static int imgback = 0x7f09016f;

        public static int imgcalegder = 0x7f090170;

        public static int imgcalegder1 = 0x7f090171;

        public static int imgchart = 0x7f090172;

        public static int imglang = 0x7f090173;

        public static int imgnotificat = 0x7f090174;

        public static int imgwallet = 0x7f090175;

        public static int in = 0x7f090177;

        public static int instruction = 0x7f09017b;

        public static int iv = 0x7f090180;

        public static int iv_ben = 0x7f090182;

        public static int iv_en = 0x7f090183;

        public static int iv_gu = 0x7f090184;

        public static int iv_hi = 0x7f090185;

        public static int iv_kan = 0x7f090186;

        public static int iv_mal = 0x7f090187;

        public static int iv_mar = 0x7f090188;

        public static int iv_odiya = 0x7f090189;

        public static int iv_tam = 0x7f09018a;

        public static int iv_tel = 0x7f09018b;

        public static int jodi_digit = 0x7f09018c;

        public static int jodi_digit_galidesawar = 0x7f09018d;

        public static int layout = 0x7f090191;

        public static int layout_close_pana = 0x7f090192;

        public static int layout_digit = 0x7f090193;

        public static int layout_galidesawar = 0x7f090194;

        public static int layout_main = 0x7f090195;

        public static int layout_open_pana = 0x7f090196;

        public static int layout_session = 0x7f090197;

        public static int layout_starline = 0x7f090198;

        public static int left_digit_gali = 0x7f09019b;

        public static int linerback = 0x7f0901a1;

        public static int list = 0x7f0901a2;

        public static int ll = 0x7f0901a5;

        public static int ll_add_resident = 0x7f0901a6;

        public static int ll_bid_history = 0x7f0901a7;

        public static int ll_call = 0x7f0901a8;

        public static int ll_call_demo_true = 0x7f0901a9;

        public static int ll_chat = 0x7f0901aa;

        public static int ll_chat_demo_true = 0x7f0901ab;

        public static int ll_demo_true = 0x7f0901ac;

        public static int ll_email = 0x7f0901ad;

        public static int ll_en = 0x7f0901ae;

        public static int ll_galidesawar = 0x7f0901af;

        public static int ll_starline = 0x7f0901b0;

        public static int ll_telegram = 0x7f0901b1;

        public static int ll_telegram_demo_true = 0x7f0901b2;

        public static int ll_whatsapp = 0x7f0901b3;

        public static int login = 0x7f0901b4;

        public static int logout = 0x7f0901b5;

        public static int lvstar = 0x7f0901b6;

        public static int lvwinning = 0x7f0901b7;

        public static int mahistaronlirelay = 0x7f0901b9;

        public static int main = 0x7f0901ba;

        public static int main_game = 0x7f0901bb;

        public static int main_layout = 0x7f0901bc;

        public static int main_ll = 0x7f0901bd;

        public static int mainlay = 0x7f0901be;

        public static int manage_bank_details = 0x7f0901bf;

        public static int manage_google_pay = 0x7f0901c0;

        public static int manage_paytm = 0x7f0901c1;

        public static int manage_phonepay = 0x7f0901c2;

        public static int menuhome = 0x7f0901dd;

        public static int message = 0x7f0901de;

        public static int min_amt = 0x7f0901e0;

        public static int min_point = 0x7f0901e1;

        public static int mobile = 0x7f0901e3;

        public static int mobile_no = 0x7f0901e4;

        public static int more = 0x7f0901eb;

        public static int msg_tv = 0x7f0901ed;

        public static int my_profile = 0x7f090206;

        public static int myimage = 0x7f090207;

        public static int name = 0x7f090208;

        public static int nav_header_container = 0x7f090209;

        public static int nav_view = 0x7f09020a;

        public static int new_password = 0x7f090215;

        public static int new_pwd = 0x7f090216;

        public static int no_of_bids = 0x7f090219;

        public static int not_recive_otp = 0x7f09021d;

        public static int not_registered = 0x7f09021e;

        public static int note = 0x7f09021f;

        public static int nothing_found = 0x7f090220;

        public static int notice_content = 0x7f090221;

        public static int notice_date = 0x7f090222;

        public static int notice_title = 0x7f090223;

        public static int notification = 0x7f090224;

        public static int notification_icon = 0x7f090226;

        public static int ns = 0x7f090229;

        public static int number = 0x7f09022a;

        public static int ok = 0x7f09022c;

        public static int old_password = 0x7f09022d;

        public static int old_pwd = 0x7f09022e;

        public static int onethousand = 0x7f090231;

        public static int open_close_img = 0x7f090232;

        public static int open_pana_error = 0x7f090233;

        public static int open_time = 0x7f090242;

        public static int opentime = 0x7f090243;

        public static int otp = 0x7f090244;

        public static int out = 0x7f090245;

        public static int paana = 0x7f090249;

        public static int pana = 0x7f09024b;

        public static int password = 0x7f090251;

        public static int payment = 0x7f090255;

        public static int paytm = 0x7f090256;

        public static int phone = 0x7f090259;

        public static int phonee = 0x7f09025a;

        public static int phonepe = 0x7f09025b;

        public static int pin = 0x7f09025c;

        public static int point = 0x7f09025d;

        public static int point_error = 0x7f09025e;

        public static int points = 0x7f09025f;

        public static int points_Added = 0x7f090260;

        public static int pop = 0x7f090261;

        public static int profile = 0x7f090265;

        public static int progressBar = 0x7f090266;

        public static int progress_bar = 0x7f090267;

        public static int radio = 0x7f09026a;

        public static int radioClose = 0x7f09026b;

        public static int radioGroup = 0x7f09026c;

        public static int radioOpen = 0x7f09026d;

        public static int rate_app = 0x7f09026e;

        public static int recycler = 0x7f090271;

        public static int recycler_demo_true = 0x7f090273;

        public static int ref = 0x7f090275;

        public static int refreshLayout = 0x7f090276;

        public static int refreshLayout_demo_true = 0x7f090277;

        public static int refresh_btn = 0x7f090278;

        public static int relative_layout = 0x7f09027a;

        public static int remark = 0x7f09027b;

        public static int req_number = 0x7f09027d;

        public static int request_password = 0x7f09027e;

        public static int retry = 0x7f09027f;

        public static int right_digit_gali = 0x7f090283;

        public static int rl = 0x7f090286;

        public static int rl1 = 0x7f090287;

        public static int rl2 = 0x7f090288;

        public static int rlnumber = 0x7f090289;

        public static int rlpoint = 0x7f09028a;

        public static int rltilt = 0x7f09028b;

        public static int rlwallet = 0x7f09028c;

        public static int row = 0x7f09028e;

        public static int rupees = 0x7f090290;

        public static int rv_bid_history = 0x7f090291;

        public static int rv_galidesawar = 0x7f090292;

        public static int rv_items = 0x7f090293;

        public static int rv_main = 0x7f090294;

        public static int rv_name = 0x7f090295;

        public static int rv_onetime = 0x7f090296;

        public static int rv_rate = 0x7f090297;

        public static int rv_starline = 0x7f090298;

        public static int rvll = 0x7f090299;

        public static int rvpointlist = 0x7f09029a;

        public static int sangam = 0x7f09029b;

        public static int sangam_full = 0x7f09029c;

        public static int sangam_half = 0x7f09029d;

        public static int scroll = 0x7f0902a4;

        public static int scrollView = 0x7f0902a7;

        public static int scroll_demo_true = 0x7f0902a8;

        public static int selected_mode = 0x7f0902b6;

        public static int selected_points = 0x7f0902b7;

        public static int session = 0x7f0902b9;

        public static int share_friends = 0x7f0902ba;

        public static int single_digit = 0x7f0902c2;

        public static int single_digit_card = 0x7f0902c3;

        public static int single_digit_starline = 0x7f0902c4;

        public static int single_pana = 0x7f0902c5;

        public static int single_panna_starline = 0x7f0902c6;

        public static int star_ratio = 0x7f0902db;

        public static int starline_game = 0x7f0902dc;

        public static int status = 0x7f0902e3;

        public static int statustime = 0x7f0902e5;

        public static int submit = 0x7f0902e9;

        public static int submit_pin = 0x7f0902eb;

        public static int submit_profile = 0x7f0902ec;

        public static int submit_starline_bid_history = 0x7f0902ed;

        public static int submit_win_history = 0x7f0902ee;

        public static int submit_withdraw_point = 0x7f0902ef;

        public static int tenthousand = 0x7f090300;

        public static int text2 = 0x7f090302;

        public static int textView = 0x7f090308;

        public static int textView12 = 0x7f090309;

        public static int textView2 = 0x7f09030a;

        public static int textView3 = 0x7f09030b;

        public static int textView37 = 0x7f09030c;

        public static int textView43 = 0x7f09030d;

        public static int textView7 = 0x7f09030e;

        public static int textView_forgot = 0x7f09030f;

        public static int textView_login = 0x7f090310;

        public static int textView_reg = 0x7f090311;

        public static int thirtythousand = 0x7f09031c;

        public static int timer = 0x7f09031e;

        public static int title = 0x7f09031f;

        public static int title_gali = 0x7f090321;

        public static int tool = 0x7f090324;

        public static int tool_gali = 0x7f090325;

        public static int toolbar = 0x7f090326;

        public static int toolbar_main = 0x7f090328;

        public static int total = 0x7f09032c;

        public static int transaction = 0x7f09032e;

        public static int transfer = 0x7f09032f;

        public static int transfer_points = 0x7f090330;

        public static int triple_pana = 0x7f090339;

        public static int triple_pana_starline = 0x7f09033a;

        public static int tv = 0x7f09033b;

        public static int tv_digit = 0x7f09033c;

        public static int tv_name = 0x7f09033d;

        public static int tv_rate = 0x7f09033e;

        public static int tv_value = 0x7f09033f;

        public static int tvdob = 0x7f090340;

        public static int tvdob1 = 0x7f090341;

        public static int tvlang = 0x7f090342;

        public static int tvname = 0x7f090343;

        public static int tvnotices = 0x7f090344;

        public static int tvplay = 0x7f090345;

        public static int tvprofile = 0x7f090346;

        public static int tvrates = 0x7f090347;

        public static int tvratespp = 0x7f090348;

        public static int tvshare = 0x7f090349;

        public static int tvstar = 0x7f09034a;

        public static int tvstarline = 0x7f09034b;

        public static int tvtitl = 0x7f09034c;

        public static int tvtitleamount = 0x7f09034d;

        public static int tvwallet = 0x7f09034e;

        public static int twentythousand = 0x7f09034f;

        public static int txtmktstts = 0x7f090353;

        public static int txttimemsg = 0x7f090354;

        public static int txttitle = 0x7f090355;

        public static int upload_image = 0x7f09035a;

        public static int userephone = 0x7f09035c;

        public static int username = 0x7f09035d;

        public static int userpassword = 0x7f09035e;

        public static int wallet = 0x7f09036a;

        public static int wallet_cart = 0x7f09036b;

        public static int wallet_history = 0x7f09036c;

        public static int wallet_icon = 0x7f09036d;

        public static int wallet_main = 0x7f09036e;

        public static int walletbalance = 0x7f09036f;

        public static int warn = 0x7f090370;

        public static int watch = 0x7f090371;

        public static int web = 0x7f090372;

        public static int webView = 0x7f090373;

        public static int webView1 = 0x7f090374;

        public static int welcome = 0x7f090375;

        public static int whatsapp = 0x7f090377;

        public static int whatsapp_redirect = 0x7f090378;

        public static int whatsapp_withdraw_point = 0x7f090379;

        public static int win_count = 0x7f09037b;

        public static int win_history = 0x7f09037c;

        public static int win_id = 0x7f09037d;

        public static int withdraw_points = 0x7f090380;

        public static int withdrawal_count = 0x7f090381;

        public static int withdrawal_point = 0x7f090382;

        public static int withraw_points = 0x7f090384;
    }

    public static final class layout {

        private layout() {}

        public static int activity_add_cash = 0x7f0c001c;

        public static int activity_add_point = 0x7f0c001d;

        public static int activity_add_point_request = 0x7f0c001e;

        public static int activity_bank_details = 0x7f0c001f;

        public static int activity_change_password = 0x7f0c0020;

        public static int activity_change_password2 = 0x7f0c0021;

        public static int activity_contact_us = 0x7f0c0022;

        public static int activity_custom_error = 0x7f0c0023;

        public static int activity_demo_play = 0x7f0c0024;

        public static int activity_enquiry = 0x7f0c0026;

        public static int activity_forgot_password = 0x7f0c0027;

        public static int activity_gali_desahawar = 0x7f0c0028;

        public static int activity_game_rates = 0x7f0c0029;

        public static int activity_how_to_play = 0x7f0c002a;

        public static int activity_language = 0x7f0c002b;

        public static int activity_login_screen = 0x7f0c002c;

        public static int activity_main = 0x7f0c002d;

        public static int activity_main_bazar = 0x7f0c002e;

        public static int activity_manage_google_pay = 0x7f0c002f;

        public static int activity_manage_pay_tm = 0x7f0c0030;

        public static int activity_manage_phone_pe = 0x7f0c0031;

        public static int activity_market_bid = 0x7f0c0032;

        public static int activity_market_game_bid_list = 0x7f0c0033;

        public static int activity_no_internet = 0x7f0c0034;

        public static int activity_notice = 0x7f0c0035;

        public static int activity_profile_screen = 0x7f0c0038;

        public static int activity_regitser_page = 0x7f0c0039;

        public static int activity_splash_screen = 0x7f0c003a;

        public static int activity_star_line_game = 0x7f0c003b;

        public static int activity_transfer_security_point = 0x7f0c003c;

        public static int activity_transfer_success = 0x7f0c003d;

        public static int activity_verification_page = 0x7f0c003e;

        public static int activity_verify_channge_pwd = 0x7f0c003f;

        public static int activity_wallet_main = 0x7f0c0040;

        public static int activity_web_view = 0x7f0c0041;

        public static int activity_win_history = 0x7f0c0042;

        public static int activity_win_history_main = 0x7f0c0043;

        public static int activity_withdraw_security_point = 0x7f0c0044;

        public static int activity_withdraw_success = 0x7f0c0045;

        public static int activity_withdrawal_point = 0x7f0c0046;

        public static int activity_wv = 0x7f0c0047;

        public static int add_cam1 = 0x7f0c0048;

        public static int app_bar = 0x7f0c004a;

        public static int app_bar_main = 0x7f0c004b;

        public static int content = 0x7f0c004c;

        public static int content_main = 0x7f0c004d;

        public static int customview = 0x7f0c004f;

        public static int dash = 0x7f0c0050;

        public static int fragment_all = 0x7f0c0061;

        public static int fragment_in = 0x7f0c0062;

        public static int fragment_navigation_drawer = 0x7f0c0063;

        public static int fragment_out = 0x7f0c0064;

        public static int history = 0x7f0c0066;

        public static int homelist = 0x7f0c0067;

        public static int layout_add_point_request = 0x7f0c006a;

        public static int layout_all = 0x7f0c006b;

        public static int layout_bid_history = 0x7f0c006c;

        public static int layout_demo_true = 0x7f0c006d;

        public static int layout_digit = 0x7f0c006e;

        public static int layout_gali_desawar = 0x7f0c006f;

        public static int layout_game_name = 0x7f0c0070;

        public static int layout_grid = 0x7f0c0071;

        public static int layout_notice = 0x7f0c0072;

        public static int layout_rate = 0x7f0c0073;

        public static int layout_starline = 0x7f0c0074;

        public static int layout_startline_game = 0x7f0c0075;

        public static int layout_wallet_list = 0x7f0c0076;

        public static int layout_win_history = 0x7f0c0077;

        public static int nav_drawer_item_list = 0x7f0c00ab;

        public static int nav_header_main = 0x7f0c00ac;

        public static int nav_heqder_main = 0x7f0c00ad;

        public static int notification = 0x7f0c00ae;

        public static int popup_fail = 0x7f0c00bf;

        public static int popup_layout = 0x7f0c00c0;

        public static int popup_success = 0x7f0c00c1;

        public static int popup_view = 0x7f0c00c2;

        public static int progress_dialog = 0x7f0c00c3;

        public static int rate = 0x7f0c00c4;

        public static int row = 0x7f0c00c5;

        public static int slider_layout = 0x7f0c00c9;

        public static int toolbar = 0x7f0c00cb;

        public static int toolbar_gali_desawar = 0x7f0c00cc;

        public static int transfer_points = 0x7f0c00cd;

        public static int verify_change_password = 0x7f0c00ce;

        public static int webview = 0x7f0c00cf;
    }

    public static final class menu {

        private menu() {}

        public static int bottom_navigation_menu = 0x7f0e0000;

        public static int menu = 0x7f0e0001;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;

        public static int ic_launcher_hdpi = 0x7f0f0001;

        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {

        private string() {}

        public static int AccountHolderName = 0x7f120000;

        public static int AccountNumber = 0x7f120001;

        public static int AddFunds = 0x7f120002;

        public static int AddPoint = 0x7f120003;

        public static int BankDetails = 0x7f120004;

        public static int BankName = 0x7f120005;

        public static int Bettingwillstartsoon = 0x7f120006;

        public static int BidHistory = 0x7f120007;

        public static int BranchAddress = 0x7f120008;

        public static int ChooseDate = 0x7f120009;

        public static int ChooseSession = 0x7f12000a;

        public static int Close = 0x7f12000b;

        public static int CloseDigits = 0x7f12000c;

        public static int ClosePaana = 0x7f12000d;

        public static int ConfirmAccountNumber = 0x7f12000e;

        public static int ContactUs = 0x7f12000f;

        public static int Date = 0x7f120010;

        public static int Deposit = 0x7f120011;

        public static int Details = 0x7f120012;

        public static int Digits = 0x7f120013;

        public static int DoubleDigit = 0x7f120014;

        public static int Email = 0x7f120015;

        public static int Email2 = 0x7f120016;

        public static int Emails = 0x7f120017;

        public static int Enquiry = 0x7f120018;

        public static int EnterClosedigits = 0x7f120019;

        public static int EnterPointstoWithdraw = 0x7f12001a;

        public static int Enterclosepaana = 0x7f12001b;

        public static int Enterdigits = 0x7f12001c;

        public static int Enteropenpaana = 0x7f12001d;

        public static int Enterpoints = 0x7f12001e;

        public static int EnteryourMobileNumber = 0x7f12001f;

        public static int Enteryouraccountholdername = 0x7f120020;

        public static int Enteryouraccountnumber = 0x7f120021;

        public static int Enteryourbankname = 0x7f120022;

        public static int Enteryourbranchaddress = 0x7f120023;

        public static int Enteryouremail = 0x7f120024;

        public static int Enteryourenquirymessage = 0x7f120025;

        public static int Enteryourifsccode = 0x7f120026;

        public static int Enteryourname = 0x7f120027;

        public static int FormDate = 0x7f120028;

        public static int FullSangam = 0x7f120029;

        public static int GALIDESAWAR = 0x7f12002a;

        public static int GameRates = 0x7f12002b;

        public static int GameRatestar = 0x7f12002c;

        public static int GooglePay = 0x7f12002d;

        public static int HalfSangam = 0x7f12002e;

        public static int History = 0x7f12002f;

        public static int How = 0x7f120030;

        public static int Howtoplay = 0x7f120031;

        public static int IFSCCode = 0x7f120032;

        public static int ImageView = 0x7f120033;

        public static int JodiDigit = 0x7f120034;

        public static int Loading = 0x7f120035;

        public static int MobileNo = 0x7f120036;

        public static int MobileNo2 = 0x7f120037;

        public static int MobileNumber = 0x7f120038;

        public static int Mobiles = 0x7f120039;

        public static int Name = 0x7f12003a;

        public static int Notice = 0x7f12003b;

        public static int Notification = 0x7f12003c;

        public static int Open = 0x7f12003d;

        public static int OpenDigits = 0x7f12003e;

        public static int OpenPaana = 0x7f12003f;

        public static int PayTM = 0x7f120040;

        public static int PaymentMethod = 0x7f120041;

        public static int Pending = 0x7f120042;

        public static int PhonePe = 0x7f120043;

        public static int Pleaseenteryoursecuritypin = 0x7f120044;

        public static int Point = 0x7f120045;

        public static int Points = 0x7f120046;

        public static int Primetext = 0x7f120047;

        public static int ReceiverMobileNumber = 0x7f120048;

        public static int RequestNumber = 0x7f120049;

        public static int Rs = 0x7f12004a;

        public static int STARLINE = 0x7f12004b;

        public static int SeeFullProfile = 0x7f12004c;

        public static int SelectEnddate = 0x7f12004d;

        public static int SelectPaymentMethod = 0x7f12004e;

        public static int Selectstartdate = 0x7f120050;

        public static int SingleDigit = 0x7f120051;

        public static int SinglePana = 0x7f120052;

        public static int Statement = 0x7f120053;

        public static int Status = 0x7f120054;

        public static int Submit = 0x7f120055;

        public static int SubmitGame = 0x7f120056;

        public static int ToDate = 0x7f120057;

        public static int Tradescancel = 0x7f120058;

        public static int Tradescomplete = 0x7f120059;

        public static int Tradespending = 0x7f12005a;

        public static int Transfer = 0x7f12005b;

        public static int TransferPoints = 0x7f12005c;

        public static int TripleDigit = 0x7f12005d;

        public static int UploadScreenshot = 0x7f12005e;

        public static int Wallet = 0x7f12005f;

        public static int WeareonSocialMedia = 0x7f120060;

        public static int WhatApp = 0x7f120061;

        public static int WinningHistory = 0x7f120062;

        public static int Withdraw = 0x7f120063;

        public static int WithdrawMethods = 0x7f120064;

        public static int WithdrawNow = 0x7f120065;

        public static int WithdrawPoints = 0x7f120066;

        public static int YourWalletBalance = 0x7f120067;

        public static int add = 0x7f120083;

        public static int add_point_request = 0x7f120084;

        public static int add_point_via_google_pay = 0x7f120085;

        public static int add_point_via_paytm = 0x7f120086;

        public static int add_point_via_phone_pe = 0x7f120087;

        public static int amp = 0x7f120089;

        public static int app_name = 0x7f12008b;

        public static int available_points = 0x7f12008d;

        public static int bank = 0x7f12008e;

        public static int banktext = 0x7f12008f;

        public static int bettingclose = 0x7f120090;

        public static int bettingopen = 0x7f120091;

        public static int by_logging_in_you_are_agree_to_these = 0x7f120098;

        public static int change_password = 0x7f1200a1;

        public static int colosetime = 0x7f1200a6;

        public static int confirm_password = 0x7f1200b9;

        public static int contact = 0x7f1200ba;

        public static int contact_support_for_help = 0x7f1200bb;

        public static int contact_us = 0x7f1200bc;

        public static int create_new_account = 0x7f1200bd;

        public static int drawer_close = 0x7f1200c0;

        public static int drawer_open = 0x7f1200c1;

        public static int enquiry = 0x7f1200c2;

        public static int enter_mobile_no = 0x7f1200c3;

        public static int enter_otp = 0x7f1200c4;

        public static int enter_paana = 0x7f1200c5;

        public static int enter_password = 0x7f1200c6;

        public static int enter_phone = 0x7f1200c7;

        public static int enter_pin = 0x7f1200c8;

        public static int enter_security_pin = 0x7f1200c9;

        public static int enter_user_mobile_no = 0x7f1200ca;

        public static int enter_user_password = 0x7f1200cb;

        public static int enter_username = 0x7f1200cc;

        public static int enter_your_points = 0x7f1200cd;

        public static int enternumberhere = 0x7f1200ce;

        public static int error404 = 0x7f1200cf;

        public static int errorPass = 0x7f1200d0;

        public static int errorPhone = 0x7f1200d1;

        public static int errorPhoneLength = 0x7f1200d2;

        public static int first_fragment_label = 0x7f1200d9;

        public static int forgot_pass = 0x7f1200da;

        public static int forgot_password = 0x7f1200db;

        public static int game = 0x7f1200dc;

        public static int game1 = 0x7f1200dd;

        public static int game_chart = 0x7f1200de;

        public static int game_rates = 0x7f1200df;

        public static int hello_blank_fragment = 0x7f1200e0;

        public static int hello_first_fragment = 0x7f1200e1;

        public static int hello_second_fragment = 0x7f1200e2;

        public static int home = 0x7f1200e4;

        public static int how_to_play = 0x7f1200e5;

        public static int instruction = 0x7f1200e8;

        public static int internalserver = 0x7f1200e9;

        public static int key = 0x7f1200eb;

        public static int language = 0x7f1200ec;

        public static int layout = 0x7f1200ed;

        public static int left_digit = 0x7f1200ee;

        public static int login = 0x7f1200ef;

        public static int login_background = 0x7f1200f0;

        public static int logout = 0x7f1200f1;

        public static int logoutdailog = 0x7f1200f2;

        public static int messageon = 0x7f120119;

        public static int more = 0x7f12011a;

        public static int msg_token_fmt = 0x7f120122;

        public static int my_profile = 0x7f120161;

        public static int my_wallet = 0x7f120162;

        public static int next = 0x7f120163;

        public static int no = 0x7f120164;

        public static int nointernet = 0x7f120165;

        public static int not_recieved_otp_yet = 0x7f120166;

        public static int not_registered_signup_now = 0x7f120167;

        public static int notices = 0x7f120168;

        public static int notification = 0x7f120169;

        public static int notificationtext = 0x7f12016a;

        public static int orpntime = 0x7f12016b;

        public static int password = 0x7f12016c;

        public static int phone = 0x7f120172;

        public static int play_gali_desawar = 0x7f120173;

        public static int play_galidesawar = 0x7f120174;

        public static int play_starline = 0x7f120175;

        public static int previous = 0x7f120176;

        public static int primeMatkawalletbalance = 0x7f120177;

        public static int privacy_policy = 0x7f120178;

        public static int rate_app = 0x7f120179;

        public static int received_message = 0x7f12017a;

        public static int register = 0x7f12017b;

        public static int register_account = 0x7f12017c;

        public static int request_password = 0x7f12017d;

        public static int resend_otp = 0x7f12017e;

        public static int right_digit = 0x7f12017f;

        public static int second_fragment_label = 0x7f120184;

        public static int security_pin = 0x7f120185;

        public static int select_point_to_deposit_or_enter_your_own = 0x7f120186;

        public static int serverError = 0x7f120187;

        public static int set_mpin = 0x7f120188;

        public static int setting = 0x7f120189;

        public static int share_with_friends = 0x7f12018a;

        public static int sign_in = 0x7f12018d;

        public static int sign_up = 0x7f12018e;

        public static int star_line_result_chart = 0x7f12018f;

        public static int starline = 0x7f120190;

        public static int statement = 0x7f120191;

        public static int submit_bid = 0x7f120194;

        public static int terms_and_conditions = 0x7f120195;

        public static int title_activity_web_view = 0x7f120196;

        public static int title_dashboard = 0x7f120197;

        public static int title_home = 0x7f120198;

        public static int title_notifications = 0x7f120199;

        public static int title_profile = 0x7f12019a;

        public static int verification_code = 0x7f12019c;

        public static int verify = 0x7f12019d;

        public static int wallet_history = 0x7f12019e;

        public static int winninghistory = 0x7f12019f;

        public static int withdrawavailable = 0x7f1201a0;

        public static int yes = 0x7f1201a1;
    }

    public static final class style {

        private style() {}

        public static int AppTheme_AppBarOverlay = 0x7f13000b;

        public static int AppTheme_PopupOverlay = 0x7f13000c;

        public static int BottomNavigationView = 0x7f130121;

        public static int BottomNavigationView_Active = 0x7f130122;

        public static int CustomAlertDialog = 0x7f130126;

        public static int Divider = 0x7f130128;

        public static int Divider_Horizontal = 0x7f130129;

        public static int TextAppearance44 = 0x7f130219;

        public static int TextHint = 0x7f13021a;

        public static int Theme_GameApp = 0x7f130237;

        public static int pana = 0x7f13046d;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 0x7f150000;

        public static int data_extraction_rules = 0x7f150001;

        public static int network_security_config = 0x7f150002;

        public static int shake = 0x7f150004;
    }
}
