/*
 * Maps a column's showModuleType code to the screen that shows it, either as a fragment to embed
 * or as an activity to launch. skipToTemplate picks the mode: LaunchFragment goes to
 * createFragment, which builds the page, and any other cIndex launches an activity with a Bundle.
 * In both paths a column whose isOutLink is 1 becomes a web page of its outLink, whatever its
 * type. skipToDetail opens a news item's detail page, and initHomeStyle builds the home's first
 * page from the static Appconfig.homeStyle.
 */
package net.dravator.main.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.NewsConvenienceFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CustomShootActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.BrokeCommunityFragment;
import net.dravator.temp.fragment.CityFragment;
import net.dravator.temp.fragment.ComplaintsHallFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.MyBrokeCommunityFragment;
import net.dravator.temp.fragment.MyComplaintsFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.PublicQuestionsFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.SimpleConvenienceFragment;
import net.dravator.temp.fragment.SubImageFragment;
import net.dravator.temp.fragment.SubjectFragment;
import net.dravator.temp.fragment.ThemePhotoFragment;
import net.dravator.temp.fragment.TxtNewsFragment;
import net.dravator.temp.fragment.WaterfallFlowFragment;

/**
 * Turns a column (ShowLinkedModel) into its screen by its showModuleType (codes in TemplateDef).
 */
public class TemplateLogic {

	/**
	 * Request action passed to the list fragments that load news items.
	 */
	private static final String NEWS_LIST = "News/getnewslist";

	/**
	 * cIndex TemplateDef.LaunchFragment returns the column's fragment (settings have none: their
	 * screen opens); TemplateDef.LaunchActivity opens the column in its own screen and returns null.
	 */
	public static Fragment skipToTemplate(Context context, ShowLinkedModel info, int cIndex) {
		// A null type becomes "" because a switch on a null String throws NullPointerException; ""
		// matches no code and falls to the default list.
		String type = info.getShowModuleType() == null ? "" : info.getShowModuleType();
		if (cIndex == TemplateDef.LaunchFragment) {
			return createFragment(context, info, type);
		}
		Bundle bundle = new Bundle();
		// The out-link check comes before the type, so a column with isOutLink 1 and the home code
		// still opens WapDetailActivity on its outLink.
		if (info.getIsOutLink() == 1) {
			bundle.putString("linkUrl", info.getOutLink());
			bundle.putString("title", info.getTitle());
			bundle.putBoolean("isHide", false);
			BaseActivity.launcher(context, WapDetailActivity.class, bundle);
		} else if (TemplateDef.HomeTemplate.equals(type)) {
			FragmentHomeActivity.launcher(context, "", "");
		} else if (TemplateDef.SettingTemplate.equals(type)) {
			BaseActivity.launcher(context, SettingActivity.class, null);
		} else if (TemplateDef.XWXCTemplate.equals(type)) {
			bundle.putString("title", info.getTitle());
			// The id goes in as text: linkedDataId 12 is put as "12".
			bundle.putString("id", info.getLinkedDataId() + "");
			BaseActivity.launcher(context, CustomShootActivity.class, bundle);
		} else {
			// Every other type, unknown ones included, passes the whole column as "data"; only the
			// group code opens NewsPageActivity, and all others open FragmentActivity.
			bundle.putSerializable("data", info);
			BaseActivity.launcher(context, TemplateDef.GroupTemplate.equals(type) ? NewsPageActivity.class
					: FragmentActivity.class, bundle);
		}
		// This path always returns null; only LaunchFragment can return a fragment.
		return null;
	}

	private static Fragment createFragment(Context context, ShowLinkedModel info, String type) {
		// Most fragments take the column id as text, so 7 becomes "7".
		String mid = info.getLinkedDataId() + "";
		if (info.getIsOutLink() == 1) {
			return new WapFragment(info.getOutLink(), false);
		}
		switch (type) {
		case TemplateDef.HomeTemplate:
			return initHomeStyle(info);
		case TemplateDef.GroupTemplate:
			return new NewsPageFragment(mid, false);
		case TemplateDef.SettingTemplate:
			// Settings is a screen of its own, never a page: it is opened instead.
			BaseActivity.launcher(context, SettingActivity.class, null);
			return null;
		case TemplateDef.NewTemplateThree:
		case TemplateDef.DetailTemplateFour:
			// These two codes get a TxtNewsFragment with true as its first argument; the default
			// branch builds the same fragment with false.
			return new TxtNewsFragment(true, mid, NEWS_LIST, type);
		case TemplateDef.NewTemplateFour:
		case TemplateDef.TourTemplate:
			return new BigImgAndTitleFragment(mid, NEWS_LIST, type);
		case TemplateDef.NewTemplateFive:
		case TemplateDef.ImageTemplate:
			// The same fragment class serves both image codes; the second argument is "0" here and
			// "1" for ImageListTemplate.
			return new BigImgNoTitleFragment(mid, "0", type);
		case TemplateDef.ImageListTemplate:
			return new BigImgNoTitleFragment(mid, "1", type);
		case TemplateDef.PodCastTemplate:
			return new ThemePhotoFragment(mid, NEWS_LIST);
		case TemplateDef.SubjectTemplate:
			return new SubjectFragment(mid);
		case TemplateDef.TourWithAdvTemplate:
		case TemplateDef.NewTemplateSeven:
			return new SubImageFragment(info.getTitle(), mid, info.getImgUrl());
		case TemplateDef.NewTemplateEleven:
			return new ListWithAdvFragment(mid, type);
		case TemplateDef.ConvenTemplate:
			return new ConvenienceFragment(mid);
		case TemplateDef.ConvenTemplateTwo:
			return new SimpleConvenienceFragment(mid);
		case TemplateDef.ConvenTemplateThree:
			return new NewsConvenienceFragment(mid);
		case TemplateDef.ConvenTemplateFour:
			return new CityFragment(mid);
		case TemplateDef.XWXCTemplate:
			// A new random number is passed on each call, so two fragments for the same column get
			// different values.
			return new WaterfallFlowFragment(mid, Math.random());
		case TemplateDef.TypesTemplateOne:
			return new SimpleGirdViewFragment(mid);
		case TemplateDef.OpinionTemplate:
			return new PublicOpinionFragment();
		case TemplateDef.SayingTemplate:
		case TemplateDef.ExposureTemplate:
			return new SayingFragment(mid);
		case TemplateDef.BaoLiaoTemplate:
			return new MyBrokeCommunityFragment(mid);
		case TemplateDef.BrokeCommunityTemplate:
			return new BrokeCommunityFragment(mid);
		case TemplateDef.PublicQuestions:
			return new PublicQuestionsFragment();
		case TemplateDef.ComplaintsHallTemplate:
			return new ComplaintsHallFragment();
		case TemplateDef.MyComplaintsTemplate:
			return new MyComplaintsFragment();
		default:
			// The plain news list: NewTemplateTwo, DetailTemplate one to three and any other code.
			return new TxtNewsFragment(false, mid, NEWS_LIST, type);
		}
	}

	/**
	 * Opens a news item's detail page.
	 */
	public static void skipToDetail(Context context, NewsModel newsModel) {
		Bundle bundle = new Bundle();
		// Id and newsType are passed as strings, so id 305 and newsType 2 become "305" and "2".
		bundle.putString("id", newsModel.getId() + "");
		bundle.putString("title", "详情");
		bundle.putString("newsType", newsModel.getNewsType() + "");
		bundle.putString("action", "News/GetNewsDetail");
		BaseActivity.launcher(context, NewsDetailActivity.class, bundle);
	}

	/**
	 * The first page of the left-right home, per Appconfig.homeStyle; info is the home column or
	 * null.
	 */
	public static Fragment initHomeStyle(Object info) {
		// The static setting is read on each call, so a change to Appconfig.homeStyle affects only
		// fragments built afterwards.
		switch (Appconfig.homeStyle) {
		case NEWSLIST:
			return new HomeFragment();
		case ADVCAROUSEL:
			return new HomeAdvCarouselFragment();
		default:
			// COMBINATION lands here. With info null the id is "", so initHomeStyle(null) gives
			// NewsPageFragment("", true); a non-null info that is not a ShowLinkedModel throws
			// ClassCastException.
			return new NewsPageFragment(info == null ? "" : ((ShowLinkedModel) info).getLinkedDataId() + "", true);
		}
	}
}
