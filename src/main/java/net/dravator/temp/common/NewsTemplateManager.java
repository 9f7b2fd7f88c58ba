/*
 * Fills the content_Standard.html asset template with article fields and drives the resulting
 * WebView page through javascript: URLs. getInstance reloads the template into the static
 * newsTemplateHtml on every call, and replaceLabel works only on that string, so getInstance must
 * run first. Helper methods build img snippets for links and videos. The JavaScript calls pass
 * escaped image paths, a module type or a font size to functions named in the page.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class NewsTemplateManager {
	private static NewsTemplateManager newsTemplateManager;
	/**
	 * Empty until getInstance loads the asset; replaceLabel on an empty template returns an empty
	 * string.
	 */
	public static String newsTemplateHtml = "";

	private final static int FONT_SMALL = 1;
	private final static int FONT_NORMAL = 2;
	private final static int FONT_LARGE = 3;
	private final static String TITLE_LABEL = "{Title}";
	private final static String PUBLISHDATE_LABEL = "{PublishDate}";
	private final static String ORIGINATE_LABEL = "{Originate}";
	private final static String CONTENT_LABEL = "{Content}";
	private final static String DESCRIPTION = "{description}";
	private final static String DISPLAYTITLE = "{displayTitleSection}";
	private final static String DISPLAYSOURCE = "{displaySource}";

	private NewsTemplateManager() {
	}

	public static NewsTemplateManager getInstance(Context mContext) {
		if (newsTemplateManager == null) {
			newsTemplateManager = new NewsTemplateManager();
		}
		newsTemplateHtml = loadNewsTemplate(mContext);
		return newsTemplateManager;
	}

	/**
	 * readLine drops line terminators, so template lines are joined with no newline between them;
	 * on an I/O failure, whatever was read so far, possibly nothing, is returned.
	 */
	private static String loadNewsTemplate(Context context) {
		StringBuilder sb = new StringBuilder("");
		AssetManager am = context.getAssets();
		try {
			InputStream inputStream = am.open("content_Standard.html");
			if (inputStream != null) {
				BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String str;
				while ((str = bufReader.readLine()) != null) {
					sb.append(str);
				}
				bufReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public String replaceLabel(Context context, String content, String title,
			String releaseDate, String newsFrom,int type) {
		// String.replace substitutes every occurrence and throws on a null argument, so title,
		// date and source must be non-null.
		String lastContent = newsTemplateHtml.replace(TITLE_LABEL, title)
				.replace(PUBLISHDATE_LABEL, releaseDate)
				.replace(ORIGINATE_LABEL, newsFrom);

		String displayTitleSection = "";
		String displaySource = "";
		// Type 8 hides the source and type 4 hides the title section by putting none into their
		// placeholders; any other type leaves both empty.
		switch (type) {
		case 8:// 虚拟频道
			displayTitleSection = "";
			displaySource = "none";
			break;
		case 4:// 图集频道
			displayTitleSection = "none";
			displaySource = "";
			break;
		}
		lastContent =lastContent.replace(DISPLAYTITLE, displayTitleSection);
		lastContent =lastContent.replace(DISPLAYSOURCE, displaySource);
		// Content goes in last, so placeholder text inside the article body is not replaced.
		lastContent =lastContent.replace(CONTENT_LABEL, content);
		return lastContent;
	}

	public String replaceLabel(Context context, String content, String title,
			String releaseDate, String newsFrom,int type,String description) {
		String lastContent = newsTemplateHtml.replace(TITLE_LABEL, title)
				.replace(PUBLISHDATE_LABEL, releaseDate)
				.replace(ORIGINATE_LABEL, newsFrom)
				.replace(DESCRIPTION, description);

		String displayTitleSection = "";
		String displaySource = "";
		switch (type) {
		case 8:// 虚拟频道
			displayTitleSection = "";
			displaySource = "none";
			break;
		case 4:// 图集频道
			displayTitleSection = "none";
			displaySource = "";
			break;
		}
		lastContent =lastContent.replace(DISPLAYTITLE, displayTitleSection);
		lastContent =lastContent.replace(DISPLAYSOURCE, displaySource);
		lastContent =lastContent.replace(CONTENT_LABEL, content);
		return lastContent;
	}

    public String appendImageLink(String url){
    	return "<img src='" + url + "' onclick=\"location.href='" + url
			+ "'\"/>";
    }

	public String appendVideoUrl(String videoUrl, String imageUrl) {
		final String img_head = "<img src='";
		String img = img_head + imageUrl
				+ "' onclick=\"location.href='" + videoUrl
				+ "'\" class=\"vimg\"/>";
		return img;
	}
	public String addendVideoPlayer(String videoUrl) {
		String img = "<img src=\"file:///android_asset/video_player.png\" onclick=\"location.href='" + videoUrl
				+ "'\"/>";
		return img;
	}

	/**
	 * For top 10 and left 20 this yields position:absolute; top:10px; left:20px; align:center.
	 */
	public String appendPlayerBtnPosition(int top, int left) {
		String beizhu = "position:absolute; top:" + top + "px; left:" + left
				+ "px; align:center";
		return beizhu;
	}

	public void loadLocalImage(String imagePath, String cachePath,
			WebView webView) {
		String load = "javascript:reloadPhoto(" + "'" + escapeJsString(imagePath) + "'" + ","
				+ "'" + escapeJsString(getSdCardImgPath(cachePath)) + "')";
		webView.loadUrl(load);
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c < 128 && Character.isLetterOrDigit(c)) || "/:._-?=&,;~+".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public void load(int moduleType, WebView webView) {
		String load = "javascript:load("
				+ moduleType
				+ ")";
		webView.loadUrl(load);
	}

	public static String getSdCardImgPath(String localImgPath) {
		return "file://" + localImgPath;
	}

	/**
	 * Values 1, 2 and 3 map to themselves, and any other value reaches the page unchanged.
	 */
	public void settingFontSize(int fontSize, WebView webView) {
		switch (fontSize) {
		case FONT_SMALL:
			fontSize = 1;
			break;
		case FONT_NORMAL:
			fontSize = 2;
			break;
		case FONT_LARGE:
			fontSize = 3;
			break;
		}
		webView.loadUrl("javascript:fontSize(" + fontSize + ")");
	}

}
