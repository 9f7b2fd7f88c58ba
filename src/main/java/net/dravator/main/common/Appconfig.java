package net.dravator.main.common;

/**
 * Which home screen this build shows.
 */
public class Appconfig {

	/**
	 * TEMPLATELEFTRIGHT: FragmentHomeActivity, content with a sliding column menu on the left and a
	 * user menu on the right; TEMPLATEGRID: HomeActivity, a grid of the columns.
	 */
	public enum AppHomeTemplate {
		TEMPLATELEFTRIGHT, TEMPLATEGRID
	}

	/**
	 * The first page of the left-right home: NEWSLIST a news list (HomeFragment), ADVCAROUSEL an
	 * ad carousel over the list (HomeAdvCarouselFragment), COMBINATION tabs of columns
	 * (NewsPageFragment).
	 */
	public enum HomeStyle {
		NEWSLIST, ADVCAROUSEL, COMBINATION
	}

	/**
	 * Not final: a change applies to screens built afterwards.
	 */
	public static AppHomeTemplate homeTemplate = AppHomeTemplate.TEMPLATELEFTRIGHT;

	/**
	 * Read on each TemplateLogic.initHomeStyle call, so a change applies to home pages created
	 * later.
	 */
	public static HomeStyle homeStyle = HomeStyle.NEWSLIST;
}
