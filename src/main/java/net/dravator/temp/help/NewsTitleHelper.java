/*
 * Holds fixed Chinese section titles as constant strings, which are implicitly public static final
 * because they are declared in an interface. Two-character titles such as the topic one already
 * carry padding spaces.
 */
package net.dravator.temp.help;

public interface NewsTitleHelper {
	String NEWS_WORLD = "中国网事";
	String NEWS_SM = "新三门";
	String NEWS_VIDEO = "三门TV";
	String NEWS_SUBJECT = "专  题";
	String ZW_ZFGK = "政府公开";
	String XQ_VIDEO = "视频三门";
	String XQ_GAIKUANG = "三门概况";
	String XQ_TECHAN = "小吃特产";
	String XQ_LVYOU = "旅游景点";
	String FOOD_CYMS = "餐饮美食";
	String FOOD_WMDH = "外卖电话";
	String FOOD_JDZS = "酒店住宿";
	String SHOOT_ZTP = "主题拍";
	String SHOOT_SSP = "随手拍";
	String BOOK_HOT = "畅销榜";
	String BOOK_SPLENDID = "精彩书评";
	String BOOK_NEWS = "新华书讯";
	String ZW_GGGS = "公告公示";
}
