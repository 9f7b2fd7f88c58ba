package net.dravator.d0992;

public final class R {
	public static final class xml {
		public static final int add_pic_click = 2131034112;
		public static final int ask_to_click = 2131034113;
		public static final int baoliao_login_click = 2131034114;
		public static final int big_video_icon_click = 2131034115;
		public static final int btn_click = 2131034116;
		public static final int camera_click = 2131034117;
		public static final int city_item_click = 2131034118;
		public static final int collection_del_click = 2131034119;
		public static final int collection_edit_click = 2131034120;
		public static final int comment_close_click = 2131034121;
		public static final int detail_back_click = 2131034122;
		public static final int detail_comment_click = 2131034123;
		public static final int download_click = 2131034124;
		public static final int download_pic_click = 2131034125;
		public static final int dt_pause_click = 2131034126;
		public static final int dt_player_click = 2131034127;
		public static final int dt_thumb_click = 2131034128;
		public static final int edit_finish_click = 2131034129;
		public static final int exit_user_click = 2131034130;
		public static final int font_add_click = 2131034131;
		public static final int font_jian_click = 2131034132;
		public static final int forget_pwd_click = 2131034133;
		public static final int keyboard_click = 2131034134;
		public static final int list_click = 2131034135;
		public static final int list_trans_click = 2131034136;
		public static final int map_refresh_click = 2131034137;
		public static final int media_choice_click = 2131034138;
		public static final int menu_column_item_click = 2131034139;
		public static final int menu_user_click = 2131034140;
		public static final int more_column_bar_click = 2131034141;
		public static final int more_column_click = 2131034142;
		public static final int movie_call_click = 2131034143;
		public static final int movie_detail_click = 2131034144;
		public static final int movie_star_bg = 2131034145;
		public static final int news_progress = 2131034146;
		public static final int play_seekbar_style = 2131034147;
		public static final int questiojn_bg_click = 2131034148;
		public static final int question_ask_click = 2131034149;
		public static final int question_sub_click = 2131034150;
		public static final int request_progressbar = 2131034151;
		public static final int right_menu_item_click = 2131034152;
		public static final int save_column_click = 2131034153;
		public static final int search_btn_click = 2131034154;
		public static final int send_ask_click = 2131034155;
		public static final int send_code_click = 2131034156;
		public static final int send_comment_click = 2131034157;
		public static final int share_blue_click = 2131034158;
		public static final int share_click = 2131034159;
		public static final int share_pic_click = 2131034160;
		public static final int shoot_upload_click = 2131034161;
		public static final int simple_conver_list_click = 2131034162;
		public static final int simple_conver_nor = 2131034163;
		public static final int simple_conver_pre = 2131034164;
		public static final int simple_gird_click = 2131034165;
		public static final int small_video_icon_click = 2131034166;
		public static final int suggestion_send_click = 2131034167;
		public static final int tour_item_click = 2131034168;
		public static final int tv_player_click = 2131034169;
		public static final int update_left_btn_click = 2131034170;
		public static final int update_right_btn_click = 2131034171;
		public static final int upload_broke_click = 2131034172;
		public static final int upload_camera_click = 2131034173;
		public static final int upload_video_click = 2131034174;
		public static final int user_head_click = 2131034175;
		public static final int user_location_click = 2131034176;
		public static final int wap_back_click = 2131034177;
		public static final int wap_go_click = 2131034178;
		public static final int wap_refresh_click = 2131034179;
		public static final int white_back_click = 2131034180;
		public static final int zgws_account_manager_click = 2131034181;
		public static final int zgws_adv_close_click = 2131034182;
		public static final int zgws_back_wihte_click = 2131034183;
		public static final int zgws_big_video_icon_click = 2131034184;
		public static final int zgws_choice_pic_click = 2131034185;
		public static final int zgws_comment_detail_click = 2131034186;
		public static final int zgws_dialog_update_left_btn_click = 2131034187;
		public static final int zgws_dialog_update_right_btn_click = 2131034188;
		public static final int zgws_download_click = 2131034189;
		public static final int zgws_edit_finish_click = 2131034190;
		public static final int zgws_green_btn_click = 2131034191;
		public static final int zgws_list_click = 2131034192;
		public static final int zgws_list_item_bg = 2131034193;
		public static final int zgws_list_trans_click = 2131034194;
		public static final int zgws_listitem_click = 2131034195;
		public static final int zgws_menu_column_item_click = 2131034196;
		public static final int zgws_news_detail_inputl_click = 2131034197;
		public static final int zgws_news_progress = 2131034198;
		public static final int zgws_play_seekbar_style = 2131034199;
		public static final int zgws_request_progressbar = 2131034200;
		public static final int zgws_right_menu_item_click = 2131034201;
		public static final int zgws_scene_news_click = 2131034202;
		public static final int zgws_share_pic_click = 2131034203;
		public static final int zgws_small_progressbar = 2131034204;
		public static final int zgws_small_video_icon_click = 2131034205;
		public static final int zgws_title_back_icon_click = 2131034206;
		public static final int zgws_update_left_btn_click = 2131034207;
		public static final int zgws_update_right_btn_click = 2131034208;
		public static final int zgws_wap_back_click = 2131034209;
		public static final int zgws_wap_go_click = 2131034210;
		public static final int zgws_wap_refresh_click = 2131034211;
	}
	public static final class styleable {
		public static final int View_id = 0;
		public static final int View_tag = 1;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_padding = 4;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingTop = 6;
		public static final int View_paddingRight = 7;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingStart = 9;
		public static final int View_paddingEnd = 10;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_visibility = 13;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_scrollbars = 15;
		public static final int View_scrollbarStyle = 16;
		public static final int View_isScrollContainer = 17;
		public static final int View_fadeScrollbars = 18;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarSize = 21;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int View_fadingEdge = 28;
		public static final int View_requiresFadingEdge = 29;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_nextFocusLeft = 31;
		public static final int View_nextFocusRight = 32;
		public static final int View_nextFocusUp = 33;
		public static final int View_nextFocusDown = 34;
		public static final int View_nextFocusForward = 35;
		public static final int View_clickable = 36;
		public static final int View_longClickable = 37;
		public static final int View_saveEnabled = 38;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_keepScreenOn = 41;
		public static final int View_duplicateParentState = 42;
		public static final int View_minHeight = 43;
		public static final int View_minWidth = 44;
		public static final int View_soundEffectsEnabled = 45;
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_contentDescription = 47;
		public static final int View_onClick = 48;
		public static final int View_overScrollMode = 49;
		public static final int View_alpha = 50;
		public static final int View_translationX = 51;
		public static final int View_translationY = 52;
		public static final int View_transformPivotX = 53;
		public static final int View_transformPivotY = 54;
		public static final int View_rotation = 55;
		public static final int View_rotationX = 56;
		public static final int View_rotationY = 57;
		public static final int View_scaleX = 58;
		public static final int View_scaleY = 59;
		public static final int View_verticalScrollbarPosition = 60;
		public static final int View_layerType = 61;
		public static final int View_layoutDirection = 62;
		public static final int View_textDirection = 63;
		public static final int View_textAlignment = 64;
		public static final int View_importantForAccessibility = 65;
		public static final int View_accessibilityFocusable = 66;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int JazzyViewPager_style = 0;
		public static final int zgws_JazzyViewPager_zgws_style = 0;
		public static final int zgws_JazzyViewPager_fadeEnabled = 1;
		public static final int zgws_JazzyViewPager_outlineEnabled = 2;
		public static final int zgws_JazzyViewPager_outlineColor = 3;
	    public static final int[] zgws_JazzyViewPager = {
	    	2130771984,
	    	2130771985,
	        2130771986,
	        2130771987
	    };
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int tabPagerStyleable_visiableArrow = 0;
		public static final int tabPagerStyleable_selectedTabTxtColor = 1;
		public static final int tabPagerStyleable_defalutTabTxtColor = 2;
		public static final int tabPagerStyleable_selectedTabBg = 3;
		public static final int tabPagerStyleable_leftArrowDrawable = 4;
		public static final int tabPagerStyleable_rightArrowDrawable = 5;
		public static final int tabPagerStyleable_tabScrollViewBg = 6;
		public static final int xListView_isEnglish = 0;
		public static final int CircleProgressBar_max = 0;
		public static final int CircleProgressBar_fill = 1;
		public static final int CircleProgressBar_Paint_Width = 2;
		public static final int CircleProgressBar_Paint_Color = 3;
		public static final int CircleProgressBar_Inside_Interval = 4;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int ActionBar_title = 0;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_overScrollHeader = 3;
		public static final int ListView_overScrollFooter = 4;
		public static final int[] JazzyViewPager = {  
			2130771989
        };  
		public static final int[] PinterestLikeAdapterView = {
	        2130771992,
	        2130771993,
	        2130771994,
	        2130771995
	    };
		public static final int[] tabPagerStyleable = {
	        2130771968,
	        2130771969,
	        2130771970,
	        2130771971,
	        2130771972,
	        2130771973,
	        2130771974
	    };
		public static final int[] xListView = {
	        2130771975
	    };
		public static final int[] CircleProgressBar = {  
			2130771979,
			2130771980,
			2130771981,
			2130771982,
			2130771983
		};
		public static final int[] ViewPagerIndicator = {  
			2130771978
		}; 
		public static final int[] AbsListView = {
			2130772073,
			2130772074,
			2130772075,
			2130772076,
			2130772077,
			2130772078,
			2130772079,
			2130772080,
			2130772081,
			2130772082,
			2130772083
		};
		public static final int[] View = {
			2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
			2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
			2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
			2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
			2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041,
			2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
			2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057,
			2130772058, 2130772059, 2130772060, 2130772061, 2130772062
		};
		public static final int[] ViewGroup = {
	        2130772063,
	        2130772064,  
	        2130772065,  
	        2130772066,  
	        2130772067,  
	        2130772068,
	        2130772069,
	        2130772070,
	        2130772071,
	        2130772072
	    };
		public static final int[] ActionBar = {
			2130771988
		};
		public static final int[] ListView = {
			2130772084,
			2130772085,
			2130772086,
			2130772087,
			2130772088
		};
	}
}
