/*
 * Rewrites the img tags of an HTML fragment with jsoup so that network images point at a cached
 * local file or a placeholder, and collects the URLs still to download.
 */
package net.dravator.temp.common;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParse {

	private ArrayList<String> imgPaths;
	private String defaultImgPath = "file:///android_asset/lazyload/grey.png";

	public HtmlParse() {
	}

	public String getImageUrl(String html) {
		Document doc = Jsoup.parse(html);
		Elements links = doc.getElementsByTag("img");
		if (null != links) {
			imgPaths = new ArrayList<String>();
			for (Element link : links) {
				String imagePath = link.attr("src");
				if (isNetworkImg(imagePath)) {
					link.attr("data-src", imagePath);
					String cachePath = ImageLoaderUtil.getFileCachePath(imagePath);
					if (new File(cachePath).exists()) {
						cachePath = NewsTemplateManager.getSdCardImgPath(cachePath);
						link.attr("src", cachePath);
					}else {
						link.attr("src", defaultImgPath);
						imgPaths.add(imagePath);
					}
				}
			}
		}
		return doc.toString();
	}

	public String addAttr(String html, String attrVal) {
		Document doc = Jsoup.parse(html);
		Elements links = doc.select("img");
		links.attr("data-src", attrVal);
		return doc.toString();
	}

	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	/**
	 * Only these two lowercase prefixes count, so relative or file sources return false, and a
	 * null path throws.
	 */
	public boolean isNetworkImg(String imagePath) {
		if (imagePath.startsWith("http://") || imagePath.startsWith("https://"))
			return true;
		return false;
	}
}
