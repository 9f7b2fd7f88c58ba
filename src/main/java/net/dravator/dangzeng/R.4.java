package net.dravator.dangzeng;

public final class R {

	public static final class integer {
		public static final int home_anim_duration_gone=0x7f0c0005;
		public static final int home_anim_duration_move=0x7f0c0004;
		public static final int home_anim_move_x=0x7f0c0000;
		public static final int home_anim_move_x_negative=0x7f0c0001;
		public static final int home_anim_move_y=0x7f0c0002;
		public static final int home_anim_move_y_negative=0x7f0c0003;
	}

	public static final class layout {
		/** 顶部导航栏
         */
        public static final int actionbar=0x7f030000;
		public static final int actionbar_item=0x7f030001;
		public static final int activity_home_media_chooser=0x7f030002;
		public static final int activity_noviceguide=0x7f030003;
		public static final int activity_singlepane_empty=0x7f030004;
		public static final int activity_swipe=0x7f030005;
		public static final int advert_list_layout=0x7f030006;
		public static final int advert_news_page_layout=0x7f030007;
		public static final int advert_page_item_layout=0x7f030008;
		public static final int advert_page_layout=0x7f030009;
		public static final int alert_layout=0x7f03000a;
		public static final int alert_view_layout=0x7f03000b;
		public static final int books_comment_item_layout=0x7f03000d;
		public static final int books_news_item_layout=0x7f03000e;
		public static final int broke_community_item_layout=0x7f03000f;
		public static final int broke_listview_layout=0x7f030010;
		public static final int city_item_layout=0x7f030011;
		public static final int city_layout=0x7f030012;
		/**收藏 ITEM 布局 */
		public static final int collection_item_layout=0x7f030013;
		/**收藏新闻 */
		public static final int collection_news_activity=0x7f030014;
		/**收藏新闻 标签 */
		public static final int collection_news_subject_item_layout=0x7f030015;
		/**评论输入栏 */
		public static final int comment_edit_bar_layout=0x7f030016;
		public static final int comment_input_layout=0x7f030017;
		public static final int comment_input_view_layout=0x7f030018;
		public static final int comment_item_layout=0x7f030019;
		public static final int comment_layout=0x7f03001a;
		public static final int complaint_pull_listview_layout=0x7f03001b;
		/** 咨询及投诉 投诉部分 的 ITEM 布局
         */
        public static final int complaints_txt_item_layout=0x7f03001c;
		public static final int conveniently_shoot_item_layout=0x7f03001d;
		/** 即时拍布局*/
		public static final int custom_shoot_layout=0x7f03001e;
		public static final int del_media_layout=0x7f03001f;
		public static final int discount_news_item_layout=0x7f030020;
		/**栏目播单 ITEM */
		public static final int dt_program_item_layout=0x7f030021;
		public static final int ejjhome_news_layout=0x7f030022;
		public static final int exit_user_layout=0x7f030023;
		public static final int find_pwd_activity=0x7f030024;
		/**美食 ITEM*/
		public static final int food_item_layout=0x7f030025;
		public static final int forgetpwd_activity=0x7f030026;
		public static final int hand_layout=0x7f030028;
		public static final int home_adv_layout=0x7f03002a;
		public static final int home_advert_layout=0x7f03002b;
		public static final int home_head_travel_layout=0x7f03002c;
		/** 新闻内容 布局
         */
        public static final int home_news_layout=0x7f03002e;
		public static final int home_news_sm_layout=0x7f03002f;
		public static final int home_news_txt_layout=0x7f030030;
		/**新闻视频块 ITEM */
		public static final int home_news_video_layout=0x7f030031;
		public static final int home_subject_item_layout=0x7f030032;
		public static final int horizontal_container=0x7f030033;
		public static final int horizontal_fragment_navigation=0x7f030034;
		public static final int horizontal_navigation_item=0x7f030035;
		public static final int hot_line_item_layout=0x7f030036;
		public static final int hotline_page_layout=0x7f030037;
		/** 用户互动上传提交*/
		public static final int interact_upload_layout=0x7f030038;
		public static final int item_grid=0x7f030039;
		/**引导页 */
		public static final int item_guide_item=0x7f03003a;
		/**Header */
		public static final int item_type_header=0x7f03003b;
		/**ListItem */
		public static final int item_type_list=0x7f03003c;
		public static final int landa_animation_layout=0x7f03003d;
		/**即时拍界面*/
		public static final int lead_camera_layout=0x7f03003e;
		/** 左侧主菜单*/
		public static final int left_menu=0x7f03003f;
		public static final int list_with_adv_layout=0x7f030041;
		public static final int listview_layout=0x7f030042;
		public static final int login_activity=0x7f030043;
		public static final int login_myquestion_layout=0x7f030044;
		public static final int main_layout=0x7f030046;
		public static final int map_popview=0x7f030047;
		public static final int media_choice_layout=0x7f030048;
		public static final int media_choice_view_layout=0x7f030049;
		/** 菜单 Item*/
		public static final int menu_item_layout=0x7f03004a;
		public static final int more_column_bar_layout=0x7f03004b;
		/**电影详情 */
		public static final int movie_detail_activity=0x7f03004c;
		public static final int movie_detail_layout=0x7f03004d;
		public static final int movie_page_item_layout=0x7f03004e;
		public static final int movie_program_item_layout=0x7f03004f;
		public static final int multi_column_image_list_layout=0x7f030050;
		public static final int my_baoliao_layout=0x7f030051;
		public static final int my_question_layout=0x7f030052;
		public static final int mybroke_listview_layout=0x7f030053;
		public static final int navigation_list_item=0x7f030054;
		public static final int nearby_activity=0x7f030055;
		public static final int nearby_history_item_layout=0x7f030056;
		public static final int nearby_item_layout=0x7f030057;
		public static final int nearby_map_activity=0x7f030058;
		public static final int new_lead_activity=0x7f030059;
		public static final int news_content_activity=0x7f03005b;
		/**新闻详情 */
		public static final int news_detail_activity=0x7f03005c;
		public static final int news_more_img_item_layout=0x7f03005d;
		public static final int news_page_item_layout=0x7f03005e;
		public static final int news_search_layout=0x7f030060;
		public static final int news_subject_item_layout=0x7f030061;
		/**新闻列表Tab 页 */
		public static final int news_tab_page_layout=0x7f030062;
		public static final int news_txt_item_layout=0x7f030063;
		/**视频新闻 ITEM */
		public static final int news_video_item_layout=0x7f030064;
		public static final int nickname_update_activity=0x7f030065;
		/** 无数据 状态显示 布局*/
		public static final int nodata_mybaoliao_layout=0x7f030066;
		public static final int not_data_layout=0x7f030067;
		public static final int not_data_view_layout=0x7f030068;
		public static final int opinion_reply_item=0x7f030069;
		public static final int opinion_submit_layout=0x7f03006a;
		public static final int opinion_txt_item_layout=0x7f03006b;
		public static final int pager_tab_title=0x7f03006c;
		public static final int photo_simple_bottom_layout=0x7f03006d;
		public static final int pic_item_layout=0x7f03006e;
		public static final int piclist_activity=0x7f03006f;
		public static final int podcast_item_layout=0x7f030070;
		public static final int podcast_list_layout=0x7f030071;
		public static final int ptr_header=0x7f030072;
		/** 咨询及投诉 意见部分 的 布局
         */
        public static final int public_opinion_layout=0x7f030073;
		/** 咨询及投诉 咨询部分 的 布局
         */
        public static final int public_question_layout=0x7f030074;
		public static final int pull_gridview_layout=0x7f030075;
		public static final int pull_listview_layout=0x7f030076;
		public static final int push_list_item=0x7f030077;
		public static final int pwd_success_activity=0x7f030078;
		public static final int question_item_layout=0x7f030079;
		/** 咨询及投诉 我要咨询部分 的 布局
         */
        public static final int question_submit_layout=0x7f03007a;
		/**注册*/
		public static final int register_activity=0x7f03007b;
		public static final int register_check_phone_activity=0x7f03007c;
		public static final int register_email_activity=0x7f03007d;
		public static final int register_information_activity=0x7f03007e;
		public static final int right_menu=0x7f03007f;
		public static final int saying_upload_layout=0x7f030081;
		public static final int scenic_spot_layout=0x7f030082;
		public static final int shoot_detail_head_layout=0x7f030084;
		public static final int shoot_news_page_item_layout=0x7f030085;
		public static final int shoot_upload_layout=0x7f030086;
		public static final int simple_conver_layout=0x7f030087;
		public static final int simple_gird_item_layout=0x7f030088;
		public static final int slide_menu=0x7f030089;
		public static final int slide_menu_content=0x7f03008a;
		public static final int sm_release_item_layout=0x7f03008b;
		public static final int start_pager_activity=0x7f03008c;
		public static final int strategy_activity_layout=0x7f03008d;
		public static final int sub_advert_view=0x7f03008e;
		public static final int subject_list_detail_layout=0x7f03008f;
		public static final int subject_photo_bottom_layout=0x7f030090;
		public static final int subject_photo_top_layout=0x7f030091;
		/**用户意见提交 */
		public static final int suggess_submit_activity=0x7f030092;
		public static final int theatre_detail_browser_activity=0x7f030093;
		public static final int theatre_detail_layout=0x7f030094;
		public static final int theme_item_layout=0x7f030095;
		public static final int theme_shoot_detail_layout=0x7f030096;
		public static final int theme_shoot_item_layout=0x7f030097;
		public static final int title_bar_layout=0x7f030098;
		public static final int title_layout=0x7f030099;
		public static final int tv_item_tab=0x7f03009b;
		public static final int umeng_bak_at_list=0x7f03009c;
		public static final int umeng_bak_at_list_item=0x7f03009d;
		public static final int umeng_bak_platform_item_simple=0x7f03009e;
		public static final int umeng_bak_platform_selector_dialog=0x7f03009f;
		public static final int umeng_example_socialize_actionbar_detail=0x7f0300a0;
		public static final int umeng_example_socialize_actionbar_hash=0x7f0300a1;
		public static final int umeng_example_socialize_actionbar_hash_item=0x7f0300a2;
		public static final int umeng_example_socialize_actionbar_viewpager=0x7f0300a3;
		public static final int umeng_example_socialize_actionbar_viewpager_singel=0x7f0300a4;
		public static final int umeng_example_socialize_analyticsmod_example=0x7f0300a5;
		public static final int umeng_example_socialize_commentmod_example=0x7f0300a6;
		public static final int umeng_example_socialize_customplatform_example=0x7f0300a7;
		public static final int umeng_example_socialize_home=0x7f0300a8;
		public static final int umeng_example_socialize_home_activity=0x7f0300a9;
		public static final int umeng_example_socialize_othermod_example=0x7f0300aa;
		public static final int umeng_example_socialize_sharemod_example=0x7f0300ab;
		public static final int umeng_example_socialize_simple=0x7f0300ac;
		public static final int umeng_example_socialize_welcome=0x7f0300ad;
		public static final int umeng_socialize_actionbar=0x7f0300ae;
		public static final int umeng_socialize_at_item=0x7f0300af;
		public static final int umeng_socialize_at_overlay=0x7f0300b0;
		public static final int umeng_socialize_at_view=0x7f0300b1;
		public static final int umeng_socialize_base_alert_dialog=0x7f0300b2;
		public static final int umeng_socialize_base_alert_dialog_button=0x7f0300b3;
		public static final int umeng_socialize_bind_select_dialog=0x7f0300b4;
		public static final int umeng_socialize_comment_content=0x7f0300b5;
		public static final int umeng_socialize_comment_detail=0x7f0300b6;
		public static final int umeng_socialize_comment_detail_nomap=0x7f0300b7;
		public static final int umeng_socialize_comment_item=0x7f0300b8;
		public static final int umeng_socialize_comment_more=0x7f0300b9;
		public static final int umeng_socialize_comment_view=0x7f0300ba;
		public static final int umeng_socialize_composer_header=0x7f0300bb;
		public static final int umeng_socialize_failed_load_page=0x7f0300bc;
		public static final int umeng_socialize_full_alert_dialog=0x7f0300bd;
		public static final int umeng_socialize_full_alert_dialog_item=0x7f0300be;
		public static final int umeng_socialize_full_curtain=0x7f0300bf;
		public static final int umeng_socialize_oauth_dialog=0x7f0300c0;
		public static final int umeng_socialize_post_comment=0x7f0300c1;
		public static final int umeng_socialize_post_comment_platform=0x7f0300c2;
		public static final int umeng_socialize_post_share=0x7f0300c3;
		public static final int umeng_socialize_pull_to_refresh_header=0x7f0300c4;
		public static final int umeng_socialize_shareboard_item=0x7f0300c5;
		public static final int umeng_socialize_simple_spinner_item=0x7f0300c6;
		public static final int umeng_socialize_titile_bar=0x7f0300c7;
		public static final int umeng_socialize_titile_bar_comment=0x7f0300c8;
		public static final int umeng_socialize_ucenter=0x7f0300c9;
		public static final int umeng_socialize_ucenter_platform_item=0x7f0300ca;
		public static final int umeng_test_ucenter=0x7f0300cb;
		public static final int update_password_activity=0x7f0300cc;
		/** 更新界面*/
		public static final int update_ver_dialog=0x7f0300cd;
		public static final int upload_camera_layout=0x7f0300ce;
		public static final int upload_camera_view_layout=0x7f0300cf;
		/**上传Img 列表 */
		public static final int upload_img_list_layout=0x7f0300d0;
		/**上传 Video 列表 */
		public static final int upload_video_list_layout=0x7f0300d1;
		public static final int view_grid_bucket_item_media_chooser=0x7f0300d2;
		public static final int view_grid_item_media_chooser=0x7f0300d3;
		public static final int view_grid_layout_media_chooser=0x7f0300d4;
		public static final int view_header_bar_media_chooser=0x7f0300d5;
		public static final int view_loading_media_chooser=0x7f0300d6;
		public static final int viewgroup_activity=0x7f0300d7;
		public static final int viewpager_layout=0x7f0300d8;
		/**Wap详情 */
		public static final int wap_detail_activity=0x7f0300d9;
		public static final int wap_detail_fragment=0x7f0300da;
		public static final int wather_shoot_item_layout=0x7f0300db;
		public static final int weather_activity=0x7f0300dc;
		/**天气信息List ITEM*/
		public static final int weather_item_layout=0x7f0300dd;
		public static final int xianqing_lvyou_item_layout=0x7f0300de;
		public static final int xianqing_techan_item_layout=0x7f0300df;
		public static final int xinhua_ejj_item=0x7f0300e0;
		public static final int xinhua_viewpager_item=0x7f0300e1;
		public static final int zgws_adv_image=0x7f0300e2;
		public static final int zgws_advert_item=0x7f0300e3;
		public static final int zgws_advert_layout=0x7f0300e4;
		public static final int zgws_advert_news_item=0x7f0300e5;
		public static final int zgws_advert_news_page_layout=0x7f0300e6;
		public static final int zgws_advert_page_item_layout=0x7f0300e7;
		public static final int zgws_advert_page_layout=0x7f0300e8;
		public static final int zgws_advert_pager=0x7f0300e9;
		public static final int zgws_alert_layout=0x7f0300ea;
		public static final int zgws_alert_view_layout=0x7f0300eb;
		public static final int zgws_atlas_detail_activity=0x7f0300ec;
		public static final int zgws_atlas_detial_bottom_layout=0x7f0300ed;
		public static final int zgws_comment_item_layout=0x7f0300ee;
		public static final int zgws_comment_item_popupwindown=0x7f0300ef;
		public static final int zgws_comment_list_item=0x7f0300f0;
		public static final int zgws_config_activity=0x7f0300f1;
		public static final int zgws_conveniently_shoot_item_layout=0x7f0300f2;
		public static final int zgws_del_media_layout=0x7f0300f3;
		public static final int zgws_detail_title_layout=0x7f0300f4;
		public static final int zgws_dialog2_layout=0x7f0300f5;
		public static final int zgws_dialog_layout=0x7f0300f6;
		public static final int zgws_dt_program_item_layout=0x7f0300f7;
		public static final int zgws_fragment_activity=0x7f0300f8;
		public static final int zgws_guid_activity=0x7f0300f9;
		public static final int zgws_hand_layout=0x7f0300fa;
		public static final int zgws_home_activity=0x7f0300fb;
		public static final int zgws_home_advert_layout=0x7f0300fc;
		public static final int zgws_home_fragment=0x7f0300fd;
		/** 主界面新闻列表布局*/
		public static final int zgws_home_news_layout=0x7f0300fe;
		public static final int zgws_home_news_sm_layout=0x7f0300ff;
		/** 只有文字的新闻块布局*/
		public static final int zgws_home_news_txt_layout=0x7f030100;
		/** 主界面视频列表布局*/
		public static final int zgws_home_news_video_layout=0x7f030101;
		public static final int zgws_item_grid=0x7f030102;
		public static final int zgws_lead_camera_layout=0x7f030103;
		public static final int zgws_listview_layout=0x7f030104;
		/** 主界面布局**/
		public static final int zgws_main_layout=0x7f030105;
		public static final int zgws_message_activity=0x7f030106;
		/** 信息列表item*/
		public static final int zgws_message_item_layout=0x7f030107;
		public static final int zgws_model_news_item=0x7f030108;
		public static final int zgws_model_picture_atlas_layout=0x7f030109;
		public static final int zgws_model_picture_big_layout=0x7f03010a;
		public static final int zgws_model_picture_item=0x7f03010b;
		/** 新闻图集  */
		public static final int zgws_news_atlas_layout=0x7f03010c;
		public static final int zgws_news_detail_activity=0x7f03010d;
		public static final int zgws_news_flash_layout=0x7f03010e;
		public static final int zgws_news_more_img_item_layout=0x7f03010f;
		public static final int zgws_news_page_item_layout=0x7f030110;
		public static final int zgws_news_page_layout=0x7f030111;
		public static final int zgws_news_picture_layout=0x7f030112;
		public static final int zgws_news_report_layout=0x7f030113;
		public static final int zgws_news_subject_item_layout=0x7f030114;
		public static final int zgws_news_txt_item_layout=0x7f030115;
		public static final int zgws_news_video_item_layout=0x7f030116;
		public static final int zgws_news_video_layout=0x7f030117;
		
		public static final int zgws_not_data_layout=0x7f030118;
		public static final int zgws_not_data_view_layout=0x7f030119;
		public static final int zgws_photo_browser_item=0x7f03011a;
		public static final int zgws_photo_simple_bottom_layout=0x7f03011b;
		public static final int zgws_picture_browse_activity=0x7f03011c;
		public static final int zgws_reform_fragment=0x7f03011d;
		/** 现场墙详情页面*/
		public static final int zgws_scene_detail_activity=0x7f03011e;
		/** 现场墙LISTVIEW item*/
		public static final int zgws_scene_list_item_layout=0x7f03011f;
		public static final int zgws_shoot_detail_head_layout=0x7f030120;
		public static final int zgws_shoot_news_page_item_layout=0x7f030121;
		public static final int zgws_subject_list_detail_layout=0x7f030122;
		public static final int zgws_subject_photo_bottom_layout=0x7f030123;
		public static final int zgws_subject_photo_top_layout=0x7f030124;
		public static final int zgws_theme_shoot_item_layout=0x7f030125;
		public static final int zgws_title_layout=0x7f030126;
		/** 顶部导航栏*/
		public static final int zgws_title_tab_layout=0x7f030127;
		public static final int zgws_tv_item_tab=0x7f030128;
		public static final int zgws_update_ver_dialog=0x7f030129;
		public static final int zgws_viewflipper_layout=0x7f03012a;
		/** wap页面展示*/
		public static final int zgws_wap_detail_activity=0x7f03012b;
		public static final int zgws_web_celebrity_fragment=0x7f03012c;
		public static final int zgws_x_listview_layout=0x7f03012d;
		public static final int zgws_xianchang_adv_layout=0x7f03012e;
		public static final int zgws_xianchang_base_layout=0x7f03012f;
		/** 现场墙详情Fragment*/
		public static final int zgws_xianchang_detail_fragment=0x7f030130;
		/** 现场墙LIST ITEM*/
		public static final int zgws_xianchang_item=0x7f030131;
		public static final int zgws_xianchang_list_item=0x7f030132;
		public static final int zgws_xianchang_list_layout=0x7f030133;
		public static final int zgws_xianchang_list_top_item=0x7f030134;
		public static final int zgws_xlistview_footer=0x7f030135;
		public static final int zgws_xlistview_header=0x7f030136;
		public static final int zgws_xwxcorzgws_activity=0x7f030137;
		/** 专题主页面*/
		public static final int zgws_zhuanti_activity=0x7f030138;
		public static final int zgws_zhuanti_fragment=0x7f030139;
		/** 专题顶部显示布局*/
		public static final int zgws_zhuanti_top_layout=0x7f03013a;
	}

	public static final class menu {
		public static final int main=0x7f0d0000;
	}

	public static final class raw {
        public static final int notification=0x7f060000;
	}

}
