package com.obvefen.wordpowerlite.swahili;

/**
 * Application R class storing the resource ids of the respective resource
 * directories.
 * 
 */
public final class R {
	public static final class anim {
		public static final int slide_down_in = 0x7f040000;
		public static final int slide_in_left = 0x7f040001;
		public static final int slide_in_right = 0x7f040002;
		public static final int slide_out_left = 0x7f040003;
		public static final int slide_out_right = 0x7f040004;
		public static final int slide_up_in = 0x7f040005;
		public static final int zoomin = 0x7f040006;
		public static final int zoomout = 0x7f040007;
	}

	public static final class array {
		public static final int homeIcons = 0x7f090000;
	}

	public static final class attr {
		public static final int RoundCornerImageViewStyle = 0x7f010002;
		/**
		 * set the min text size to auto scale when using auto scaling textview in /res/values/attrs.xml 
		 */
		public static final int minTextSize = 0x7f010001;
		/**
		 * Set the Round rect angle if anyone need to use the round rect image view in /res/values/attrs.xml 
		 */
		public static final int radius = 0x7f010003;
		public static final int autoScaleTextViewStyle = 0x7f010000;
	}

	public static final class color {
		public static final int bg_cardselection = 0x7f060004;
		/** Flash card background color **/
		public static final int bg_flashcard = 0x7f060006;
		/** Main container background color **/
		public static final int bg_mainListContainer = 0x7f060005;
		/** Points the colour of the native text in flashcard */
		public static final int card_nativeText = 0x7f060007;
		/** Main background color of the application **/
		public static final int deck_bg = 0x7f060002;
		/** Main background pressed color of the application **/
		public static final int deckpressed_bg = 0x7f060003;
		public static final int menu_pressed = 0x7f060000;
		public static final int noSamples = 0x7f060008;
		public static final int tip_pressed = 0x7f060001;
	}

	public static final class dimen {
		/** sentence icon width and height */
		public static final int listIcon_Height = 0x7f070001;
		public static final int listIcon_Width = 0x7f070000;
		public static final int sentenceListHeight = 0x7f070003;
		public static final int sound_marginLeft = 0x7f070002;
	}

	public static final class drawable {
		public static final int about_close = 0x7f020000;
		public static final int about_closepressed = 0x7f020001;
		public static final int about_offer = 0x7f020002;
		public static final int about_offer_land = 0x7f020003;
		public static final int about_offer_port = 0x7f020004;
		public static final int app_icon = 0x7f020005;
		public static final int arrow_ad_bar = 0x7f020006;
		public static final int arrow_next = 0x7f020007;
		public static final int arrow_next_pressed = 0x7f020008;
		public static final int arrow_prev = 0x7f020009;
		public static final int arrow_prev_pressed = 0x7f02000a;
		public static final int audio = 0x7f02000b;
		public static final int audio_pressed = 0x7f02000c;
		public static final int back = 0x7f02000d;
		public static final int back_pressed = 0x7f02000e;
		public static final int bg_cardcount = 0x7f02000f;
		public static final int bg_carddetail = 0x7f020010;
		public static final int bg_deckblue = 0x7f020011;
		public static final int bg_listdetail = 0x7f020012;
		public static final int bg_menu = 0x7f020013;
		public static final int bg_settingdetail = 0x7f020014;
		public static final int bg_tipdetail = 0x7f020015;
		public static final int bg_togglebtn = 0x7f020016;
		public static final int bg_wdtoggle = 0x7f020017;
		public static final int bg_worddetail = 0x7f020018;
		public static final int bigaudio = 0x7f020019;
		public static final int bigaudio_pressed = 0x7f02001a;
		public static final int bottom_bar = 0x7f02001b;
		public static final int btn_aboutclose = 0x7f02001c;
		public static final int btn_audio = 0x7f02001d;
		public static final int btn_back = 0x7f02001e;
		public static final int btn_bigaudio = 0x7f02001f;
		public static final int btn_cancel = 0x7f020020;
		public static final int btn_delete = 0x7f020021;
		public static final int btn_edit = 0x7f020022;
		public static final int btn_editblue = 0x7f020023;
		public static final int btn_fclose = 0x7f020024;
		public static final int btn_flash_close = 0x7f020025;
		public static final int btn_flash_right = 0x7f020026;
		public static final int btn_flash_wrong = 0x7f020027;
		public static final int btn_list_arrow = 0x7f020028;
		public static final int btn_listen = 0x7f020029;
		public static final int btn_next = 0x7f02002a;
		public static final int btn_pause = 0x7f02002b;
		public static final int btn_play = 0x7f02002c;
		public static final int btn_playpause = 0x7f02002d;
		public static final int btn_plus = 0x7f02002e;
		public static final int btn_prev = 0x7f02002f;
		public static final int btn_record = 0x7f020030;
		public static final int btn_recstop = 0x7f020031;
		public static final int btn_search = 0x7f020032;
		public static final int btn_settingback = 0x7f020033;
		public static final int btn_settingclose = 0x7f020034;
		public static final int btn_settings = 0x7f020035;
		public static final int btn_stop = 0x7f020036;
		public static final int btn_study_again = 0x7f020037;
		public static final int btn_studycard = 0x7f020038;
		public static final int btn_toggle = 0x7f020039;
		public static final int cancel = 0x7f02003a;
		public static final int cancel_pressed = 0x7f02003b;
		public static final int card_back = 0x7f02003c;
		public static final int card_front = 0x7f02003d;
		public static final int close_flash = 0x7f02003e;
		public static final int close_flash_pressed = 0x7f02003f;
		/** default image preview */
		public static final int def_ipreview = 0x7f020040;
		public static final int def_wpreview = 0x7f020041;
		public static final int delete = 0x7f020042;
		public static final int delete_pressed = 0x7f020043;
		public static final int done = 0x7f020044;
		public static final int done_pressed = 0x7f020045;
		public static final int downloadall = 0x7f020046;
		public static final int edit = 0x7f020047;
		public static final int edit_pressed = 0x7f020048;
		public static final int editblue = 0x7f020049;
		public static final int editblue_pressed = 0x7f02004a;
		public static final int flash_bg = 0x7f02004b;
		public static final int flash_bg_x = 0x7f02004c;
		public static final int flash_bg_y = 0x7f02004d;
		public static final int flash_flip = 0x7f02004e;
		public static final int flash_flip_pressed = 0x7f02004f;
		public static final int green_progress = 0x7f020050;
		public static final int hline = 0x7f020051;
		public static final int ic_action_search = 0x7f020052;
		public static final int ic_launcher = 0x7f020053;
		public static final int icon_ad_bar = 0x7f020054;
		public static final int l1 = 0x7f020055;
		public static final int l2 = 0x7f020056;
		public static final int l3 = 0x7f020057;
		public static final int l4 = 0x7f020058;
		public static final int l5 = 0x7f020059;
		public static final int l6 = 0x7f02005a;
		public static final int l7 = 0x7f02005b;
		public static final int list_arrow = 0x7f02005c;
		public static final int list_arrow_pressed = 0x7f02005d;
		public static final int list_groupbar = 0x7f02005e;
		public static final int list_headerbar = 0x7f02005f;
		public static final int list_ic_basic = 0x7f020060;
		public static final int list_ic_category = 0x7f020061;
		public static final int list_ic_course = 0x7f020062;
		public static final int list_ic_language = 0x7f020063;
		public static final int list_ic_wtoday = 0x7f020064;
		public static final int listdetail_bg = 0x7f020065;
		public static final int listdetail_bgpressed = 0x7f020066;
		public static final int listen = 0x7f020067;
		public static final int listen_pressed = 0x7f020068;
		public static final int loading = 0x7f020069;
		public static final int loading_land = 0x7f02006a;
		public static final int loading_port = 0x7f02006b;
		public static final int lock = 0x7f02006c;
		public static final int mnu_about = 0x7f02006d;
		public static final int mnu_category = 0x7f02006e;
		public static final int mnu_courses = 0x7f02006f;
		public static final int mnu_flashcard = 0x7f020070;
		public static final int mnu_home = 0x7f020071;
		public static final int mnu_more = 0x7f020072;
		public static final int mnu_moreapps = 0x7f020073;
		public static final int mnu_pressed = 0x7f020074;
		public static final int mnu_settings = 0x7f020075;
		public static final int mnu_word_bank = 0x7f020076;
		public static final int nocat = 0x7f020077;
		public static final int outer_title = 0x7f020078;
		public static final int outerlist_bg = 0x7f020079;
		public static final int p1 = 0x7f02007a;
		public static final int p2 = 0x7f02007b;
		public static final int p3 = 0x7f02007c;
		public static final int p4 = 0x7f02007d;
		public static final int p5 = 0x7f02007e;
		public static final int p6 = 0x7f02007f;
		public static final int p7 = 0x7f020080;
		public static final int pause = 0x7f020081;
		public static final int pause_pressed = 0x7f020082;
		public static final int play = 0x7f020083;
		public static final int play_disable = 0x7f020084;
		public static final int play_pressed = 0x7f020085;
		public static final int plus = 0x7f020086;
		public static final int plus_pressed = 0x7f020087;
		public static final int record = 0x7f020088;
		public static final int record_pressed = 0x7f020089;
		public static final int record_volume = 0x7f02008a;
		public static final int red_progress = 0x7f02008b;
		public static final int reg_alreadybtn = 0x7f02008c;
		public static final int reg_closebtn = 0x7f02008d;
		public static final int reg_instantaccess = 0x7f02008e;
		public static final int reg_nothanks = 0x7f02008f;
		public static final int right = 0x7f020090;
		public static final int right_pressed = 0x7f020091;
		public static final int round_corner = 0x7f020092;
		public static final int s_cl_progress = 0x7f020093;
		public static final int s_cl_wbank = 0x7f020094;
		public static final int s_flash_setting = 0x7f020095;
		public static final int s_word_setting = 0x7f020096;
		public static final int s_wordnotify = 0x7f020097;
		public static final int search = 0x7f020098;
		public static final int search_pressed = 0x7f020099;
		public static final int searchbar_bg = 0x7f02009a;
		public static final int searchtext_bg = 0x7f02009b;
		public static final int select_arrow = 0x7f02009c;
		public static final int setting = 0x7f02009d;
		public static final int setting_detail = 0x7f02009e;
		public static final int setting_footer = 0x7f02009f;
		public static final int setting_header = 0x7f0200a0;
		public static final int setting_pressed = 0x7f0200a1;
		public static final int settingback = 0x7f0200a2;
		public static final int settingback_pressed = 0x7f0200a3;
		public static final int settingclose = 0x7f0200a4;
		public static final int settingclose_pressed = 0x7f0200a5;
		public static final int settingdetail_pressed = 0x7f0200a6;
		public static final int stop = 0x7f0200a7;
		public static final int stop_pressed = 0x7f0200a8;
		public static final int study_card = 0x7f0200a9;
		public static final int study_card_pressed = 0x7f0200aa;
		public static final int studyagain = 0x7f0200ab;
		public static final int studyagain_pressed = 0x7f0200ac;
		public static final int t1 = 0x7f0200ad;
		public static final int t2 = 0x7f0200ae;
		public static final int t3 = 0x7f0200af;
		public static final int t4 = 0x7f0200b0;
		public static final int t5 = 0x7f0200b1;
		public static final int t6 = 0x7f0200b2;
		public static final int t7 = 0x7f0200b3;
		public static final int test = 0x7f0200b4;
		public static final int testlarge = 0x7f0200b5;
		public static final int tip_about = 0x7f0200b6;
		public static final int tip_moreapps = 0x7f0200b7;
		public static final int tip_settings = 0x7f0200b8;
		public static final int tip_upgrade = 0x7f0200b9;
		public static final int title_fcard = 0x7f0200ba;
		public static final int title_xleft = 0x7f0200bb;
		public static final int title_xright = 0x7f0200bc;
		public static final int titlebar = 0x7f0200bd;
		public static final int toggle_disabled = 0x7f0200be;
		public static final int toggleoff = 0x7f0200bf;
		public static final int toggleon = 0x7f0200c0;
		public static final int tooltip_container = 0x7f0200c1;
		public static final int tooltip_container_full = 0x7f0200c2;
		public static final int upgrade = 0x7f0200c3;
		public static final int vline = 0x7f0200c4;
		public static final int voice_record = 0x7f0200c5;
		public static final int volume = 0x7f0200c6;
		public static final int volume_black = 0x7f0200c7;
		public static final int volume_handle = 0x7f0200c8;
		public static final int volume_seekbar = 0x7f0200c9;
		public static final int volume_sign = 0x7f0200ca;
		public static final int volumn_blackpressed = 0x7f0200cb;
		public static final int wdelete = 0x7f0200cc;
		public static final int wdelete_pressed = 0x7f0200cd;
		public static final int wdetail_bg = 0x7f0200ce;
		public static final int wdetail_bgpressed = 0x7f0200cf;
		public static final int wdetail_panel = 0x7f0200d0;
		public static final int word_add = 0x7f0200d1;
		public static final int word_default = 0x7f0200d2;
		public static final int word_remove = 0x7f0200d3;
		public static final int word_right = 0x7f0200d4;
		public static final int word_wrong = 0x7f0200d5;
		public static final int wordtoggle = 0x7f0200d6;
		public static final int wordtoggle_pressed = 0x7f0200d7;
		public static final int wrong = 0x7f0200d8;
		public static final int wrong_pressed = 0x7f0200d9;
	}

	public static final class id {
		public static final int BottomArea = 0x7f0b002c;
		public static final int FGBar = 0x7f0b0054;
		public static final int FGExtraArea = 0x7f0b0055;
		public static final int FGPanel = 0x7f0b0053;
		public static final int TranslatePanel = 0x7f0b005f;
		public static final int WDBar = 0x7f0b0052;
		public static final int WDBlankBar = 0x7f0b0050;
		public static final int WDVPanel = 0x7f0b004f;
		public static final int aboutPaging = 0x7f0b0005;
		public static final int aboutPopUpContainer = 0x7f0b0004;
		public static final int appProgress = 0x7f0b006a;
		public static final int backAudio = 0x7f0b003f;
		public static final int backEnglishTitle = 0x7f0b0043;
		public static final int backImage = 0x7f0b0045;
		public static final int backNativeTitle = 0x7f0b0040;
		public static final int backTrans1 = 0x7f0b0042;
		public static final int backTrans2 = 0x7f0b0041;
		public static final int backWDClass = 0x7f0b0044;
		public static final int bigPanel = 0x7f0b00aa;
		public static final int blackSeparator = 0x7f0b0051;
		public static final int blackTipContainer = 0x7f0b0062;
		public static final int bottomArea = 0x7f0b006f;
		public static final int bottomImageView = 0x7f0b007d;
		public static final int bottomPanel = 0x7f0b0056;
		public static final int bottomVoicePanel = 0x7f0b005d;
		public static final int bottomWordView = 0x7f0b00a8;
		public static final int btnAboutClose = 0x7f0b0006;
		public static final int btnAddToBank = 0x7f0b0073;
		public static final int btnBack = 0x7f0b000a;
		public static final int btnCancel = 0x7f0b0096;
		public static final int btnCloseCard = 0x7f0b0021;
		public static final int btnDone = 0x7f0b0067;
		public static final int btnFClose = 0x7f0b0071;
		public static final int btnNext = 0x7f0b007c;
		public static final int btnPlayPause = 0x7f0b0085;
		public static final int btnPrev = 0x7f0b007b;
		public static final int btnRecStop = 0x7f0b0084;
		public static final int btnRecorder = 0x7f0b00a7;
		public static final int btnRight = 0x7f0b0046;
		public static final int btnSample = 0x7f0b00a2;
		public static final int btnSearch = 0x7f0b0074;
		public static final int btnSound = 0x7f0b0000;
		public static final int btnSoundc = 0x7f0b00ad;
		public static final int btnStudyCardAgain = 0x7f0b0022;
		public static final int btnSwitcher = 0x7f0b0023;
		public static final int btnWdDelete = 0x7f0b009d;
		public static final int btnWrong = 0x7f0b0047;
		public static final int btnvClose = 0x7f0b005b;
		public static final int btnvListen = 0x7f0b0057;
		public static final int btnvPlay = 0x7f0b0059;
		public static final int btnvRecord = 0x7f0b0058;
		public static final int cardBack = 0x7f0b003e;
		public static final int cardCounter = 0x7f0b0048;
		public static final int cardFlipper = 0x7f0b0035;
		public static final int cardFront = 0x7f0b0037;
		public static final int cardSummary = 0x7f0b001c;
		public static final int centerPanel = 0x7f0b00ab;
		public static final int counterDetails = 0x7f0b0075;
		public static final int deckAtoZ = 0x7f0b0033;
		public static final int deckRandom = 0x7f0b0032;
		public static final int deckZtoA = 0x7f0b0034;
		public static final int detailArrow = 0x7f0b001a;
		public static final int detailImage = 0x7f0b0024;
		public static final int detailImageView = 0x7f0b00b0;
		public static final int detailParent = 0x7f0b0007;
		public static final int detailPercentage = 0x7f0b0028;
		public static final int detailProgress = 0x7f0b0027;
		public static final int detailText = 0x7f0b0008;
		public static final int detailWordView = 0x7f0b00a9;
		public static final int empty = 0x7f0b0080;
		public static final int filterContainer = 0x7f0b0094;
		public static final int flipArrow = 0x7f0b003d;
		public static final int flipperPanel = 0x7f0b006e;
		public static final int frontAudio = 0x7f0b003a;
		public static final int frontClass = 0x7f0b003c;
		public static final int frontImage = 0x7f0b0038;
		public static final int frontTitle = 0x7f0b0039;
		public static final int frontTranslate = 0x7f0b003b;
		public static final int header = 0x7f0b002f;
		public static final int hline = 0x7f0b001e;
		public static final int imgBank = 0x7f0b00a6;
		public static final int imgDelSign = 0x7f0b0098;
		public static final int imgDetailSign = 0x7f0b009c;
		public static final int imgwdStatus = 0x7f0b009b;
		public static final int largeImgContainer = 0x7f0b00b2;
		public static final int lblCenter = 0x7f0b000b;
		public static final int lblCounter = 0x7f0b0077;
		public static final int lblDone = 0x7f0b001d;
		public static final int lblHeader = 0x7f0b005c;
		public static final int lblParent = 0x7f0b0076;
		public static final int lblScore = 0x7f0b001f;
		public static final int lblScoreDetail = 0x7f0b0020;
		public static final int leftBarHolder = 0x7f0b0012;
		public static final int leftTitleContainer = 0x7f0b0070;
		public static final int magni100 = 0x7f0b004b;
		public static final int magni150 = 0x7f0b004c;
		public static final int magni200 = 0x7f0b004d;
		public static final int magni50 = 0x7f0b0049;
		public static final int magni75 = 0x7f0b004a;
		public static final int mainBarHolder = 0x7f0b0013;
		public static final int mainFcardPanel = 0x7f0b006d;
		public static final int mainSettingContainer = 0x7f0b006c;
		public static final int mainTitleContentArea = 0x7f0b0029;
		public static final int mainlistContainer = 0x7f0b002b;
		public static final int maxCard = 0x7f0b001b;
		public static final int mnuAbout = 0x7f0b0016;
		public static final int mnuCategory = 0x7f0b0014;
		public static final int mnuCourses = 0x7f0b000e;
		public static final int mnuFlash = 0x7f0b000f;
		public static final int mnuHome = 0x7f0b000d;
		public static final int mnuMore = 0x7f0b0011;
		public static final int mnuMoreApps = 0x7f0b0015;
		public static final int mnuSettings = 0x7f0b0017;
		public static final int mnuWDbank = 0x7f0b0010;
		/** Paging view for word detail panel */
		public static final int pagingContainer = 0x7f0b0079;
		public static final int parentLayout = 0x7f0b0036;
		public static final int parentPanel = 0x7f0b004e;
		public static final int popUpContainer = 0x7f0b006b;
		public static final int primaryText = 0x7f0b0019;
		public static final int progressPanel = 0x7f0b0026;
		public static final int regWebView = 0x7f0b000c;
		public static final int rightBarHolder = 0x7f0b0018;
		public static final int sampleIndication = 0x7f0b00a4;
		public static final int searchList = 0x7f0b0097;
		public static final int secText = 0x7f0b0025;
		public static final int seekRecorder = 0x7f0b0082;
		public static final int seekVolume = 0x7f0b005a;
		public static final int sentenceList = 0x7f0b0081;
		public static final int slist = 0x7f0b005e;
		public static final int smallImgContainer = 0x7f0b007e;
		public static final int splashContainer = 0x7f0b0068;
		public static final int studyCards = 0x7f0b0030;
		public static final int subHeader = 0x7f0b00a1;
		public static final int subText = 0x7f0b0031;
		public static final int tabWordMainContainer = 0x7f0b0072;
		public static final int tbtnSoundc = 0x7f0b0089;
		public static final int tcenterPanel = 0x7f0b0087;
		public static final int tdetailImageView = 0x7f0b008e;
		public static final int tdetailWordView = 0x7f0b0086;
		public static final int tipAbout = 0x7f0b0065;
		public static final int tipContainer = 0x7f0b002d;
		public static final int tipMoreApps = 0x7f0b0064;
		public static final int tipSettings = 0x7f0b0066;
		public static final int tipUpgrade = 0x7f0b0063;
		public static final int titleArea = 0x7f0b002a;
		public static final int tlargeImgContainer = 0x7f0b0090;
		public static final int topWordView = 0x7f0b0078;
		public static final int transType1 = 0x7f0b008a;
		public static final int transType2 = 0x7f0b008b;
		public static final int ttxtClass = 0x7f0b008d;
		public static final int ttxtEnglish = 0x7f0b008c;
		public static final int ttxtIEnglish = 0x7f0b0092;
		public static final int ttxtINative = 0x7f0b008f;
		public static final int ttxtINoun = 0x7f0b0093;
		public static final int ttxtNativec = 0x7f0b0088;
		public static final int twdLargeImage = 0x7f0b0091;
		public static final int txtBank = 0x7f0b00a5;
		public static final int txtClass = 0x7f0b00af;
		public static final int txtEnglish = 0x7f0b00ae;
		public static final int txtIEnglish = 0x7f0b00b4;
		public static final int txtINative = 0x7f0b00b1;
		public static final int txtINoun = 0x7f0b00b5;
		public static final int txtLink = 0x7f0b0003;
		public static final int txtName = 0x7f0b0002;
		public static final int txtNative = 0x7f0b0001;
		public static final int txtNativec = 0x7f0b00ac;
		public static final int txtNativename = 0x7f0b009a;
		public static final int txtSample = 0x7f0b00a3;
		public static final int txtSearch = 0x7f0b0095;
		public static final int txtTrans1 = 0x7f0b0061;
		public static final int txtTrans2 = 0x7f0b0060;
		public static final int txtwdName = 0x7f0b0099;
		public static final int view1 = 0x7f0b0069;
		public static final int voiceContainer = 0x7f0b002e;
		public static final int voiceCounter = 0x7f0b0083;
		public static final int wdLargeImage = 0x7f0b00b3;
		public static final int wdPaging = 0x7f0b007a;
		public static final int wdProgress = 0x7f0b009f;
		public static final int wdSmallImage = 0x7f0b007f;
		public static final int wdStatus = 0x7f0b009e;
		public static final int webTitle = 0x7f0b0009;
		public static final int wordStatus = 0x7f0b00a0;
	}

	public static final class layout {
		public static final int about_word = 0x7f030000;
		public static final int aboutapp = 0x7f030001;
		public static final int aboutus_detail = 0x7f030002;
		public static final int basic_res = 0x7f030003;
		public static final int bottom_panel = 0x7f030004;
		public static final int card_select = 0x7f030005;
		public static final int card_selectdetail = 0x7f030006;
		public static final int card_summary = 0x7f030007;
		public static final int card_toggle = 0x7f030008;
		public static final int common_listdetail = 0x7f030009;
		public static final int common_listpanel = 0x7f03000a;
		public static final int commonlist_header = 0x7f03000b;
		public static final int commonlist_subheader = 0x7f03000c;
		public static final int deck_order = 0x7f03000d;
		public static final int flashcard = 0x7f03000e;
		public static final int home_listdetail = 0x7f03000f;
		public static final int magnify_text = 0x7f030010;
		public static final int main_tabpanel = 0x7f030011;
		public static final int record_voice = 0x7f030012;
		public static final int sentense = 0x7f030013;
		public static final int sentense_detail = 0x7f030014;
		public static final int setting_detail = 0x7f030015;
		public static final int setting_panel = 0x7f030016;
		public static final int setting_title = 0x7f030017;
		public static final int splash = 0x7f030018;
		public static final int tab_setting = 0x7f030019;
		public static final int tab_settingdetail = 0x7f03001a;
		public static final int tabcard_summary = 0x7f03001b;
		public static final int tabflashcard = 0x7f03001c;
		public static final int tabsetting_detail = 0x7f03001d;
		public static final int tabtitle_panel = 0x7f03001e;
		public static final int tabwordview = 0x7f03001f;
		public static final int tabwordview_detail = 0x7f030020;
		public static final int title_panel = 0x7f030021;
		public static final int wd_search = 0x7f030022;
		public static final int wdbank_detail = 0x7f030023;
		public static final int wdnotification = 0x7f030024;
		public static final int word_listdetail = 0x7f030025;
		public static final int wordlist_header = 0x7f030026;
		public static final int wordview = 0x7f030027;
		public static final int wordview_detail = 0x7f030028;
	}

	public static final class raw {
		public static final int onlinephone = 0x7f050000;
		public static final int phone = 0x7f050001;
		public static final int tab = 0x7f050002;
	}

	public static final class string {
		public static final int app_name = 0x7f08001f;
		public static final int catId = 0x7f08000b;
		public static final int commonResCreated = 0x7f080003;
		public static final int deviceType = 0x7f080000;
		public static final int dispAll = 0x7f080010;
		public static final int flaPageCount = 0x7f080019;
		public static final int flaPageOpened = 0x7f080018;
		public static final int fromFlashcard = 0x7f08001d;
		public static final int fullVersion = 0x7f080001;
		public static final int hasSubSubCategory = 0x7f08001b;
		public static final int inAppID = 0x7f080020;
		public static final int isDescription = 0x7f080008;
		public static final int isLevel = 0x7f08000e;
		public static final int isLiteVersion = 0x7f08001e;
		public static final int isSubCat = 0x7f08000d;
		public static final int isTAppOpenFirstTime = 0x7f080013;
		public static final int isUniqueCategory = 0x7f08001a;
		public static final int isappFirstTime = 0x7f080004;
		public static final int levelKey = 0x7f080005;
		public static final int mainWdFg = 0x7f080012;
		public static final int menu_settings = 0x7f080002;
		public static final int notificationConfigured = 0x7f080016;
		public static final int parentIsLevel = 0x7f080011;
		public static final int parentName = 0x7f08000f;
		/** Public key to verify the in app billing */
		public static final int publicKey = 0x7f080021;
		public static final int subCatId = 0x7f08000c;
		public static final int subCatIds = 0x7f08001c;
		public static final int userRegistered = 0x7f080017;
		public static final int wdObj = 0x7f08000a;
		public static final int wdObjIdList = 0x7f080006;
		public static final int wdObjPosition = 0x7f080009;
		public static final int wdOfDayFirstime = 0x7f080015;
		public static final int wdOfDayIds = 0x7f080014;
		public static final int wordId = 0x7f080007;
	}

	public static final class style {
		public static final int ItemList = 0x7f0a0004;
		public static final int appTheme = 0x7f0a000a;
		public static final int app_Title = 0x7f0a0000;
		public static final int btn_Action = 0x7f0a0003;
		public static final int btn_Back = 0x7f0a0001;
		public static final int btn_Square = 0x7f0a0002;
		public static final int btn_StudyCard = 0x7f0a0005;
		public static final int btn_voice = 0x7f0a0009;
		public static final int deck_detail = 0x7f0a0007;
		public static final int tip_detail = 0x7f0a0006;
		public static final int wdToggle = 0x7f0a0008;
	}

	public static final class styleable {
		public static final int[] AutoScaleTextView = { 0x7f010001 };
		public static final int AutoScaleTextView_minTextSize = 0x00000000;
		public static final int[] RoundCornerImageView = { 0x7f010003 };
		public static final int RoundCornerImageView_radius = 0x00000000;
	}
}
