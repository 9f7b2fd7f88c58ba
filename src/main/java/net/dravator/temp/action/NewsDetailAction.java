/*
 * Loads one news article over HTTP, decodes its content and fills a local template with the
 * article's title, date, source and module type. Unless defaultTag says otherwise, it also
 * rewrites the image tags so the images load into the given WebView. The loadNewsDetail overloads
 * store the request fields and call execute(true), and doInbackground then runs loadData, which
 * reads those fields along with defaultType and defaultTag. Both flags therefore need to be set
 * before loadNewsDetail is called.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.webkit.WebView;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.common.HtmlImgLoadUtil;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.data.HttpRequestHelper;

public class NewsDetailAction extends BaseAction {

	private String newsId;
	
	private WebView webView;
	
	private String action;
	/**
	 * 0 rewrites image tags in the HTML and loads the images after update; any other value leaves
	 * the tags as the template produced them.
	 */
	private int defaultTag=0;
	
	/**
	 * 0 fills the template without the description; any other value also passes
	 * bean.getDescription().
	 */
	private int defaultType=0;
	
	private String moduleType;
	
	public int getDefaultTag() {
		return defaultTag;
	}

	public void setDefaultTag(int defaultTag) {
		this.defaultTag = defaultTag;
	}

	public int getDefaultType() {
		return defaultType;
	}

	public void setDefaultType(int defaultType) {
		this.defaultType = defaultType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void loadNewsDetail(String newsId,WebView webView,String action,String moduleType){
		this.newsId=newsId;
		this.webView=webView;
		this.action=action;
		this.moduleType=moduleType;
		execute(true);
	}
	
    public void loadNewsDetail(String newsId,WebView webView,String action) {
    	this.newsId = newsId;
    	this.webView = webView;
    	this.action = action;
    	// This overload sends an empty module type rather than null.
    	this.moduleType = "";
    	execute(true);
	}

	public NewsDetailAction(Context context) {
		super(context);
	}

	@Override
	public void doInbackground() {
		loadData();
	}
	
	private void loadData(){
		NewsDetailModel bean=HttpRequestHelper.getNewsDetail(newsId,action,moduleType);
		HtmlImgLoadUtil htmlImgLoadUtil=null;
		if(bean!=null){
			String content=bean.getContent();
			// Decoding comes before templating, so the template sees plain content.
			content=DecodeUitl.decode(content);
			//新闻内容解析
			if(defaultType==0){
				content=NewsTemplateManager.getInstance(context).replaceLabel(context, content, bean.getTitle(), bean.getPublisDate(), bean.getSource(), bean.getModuleType());
			}else{
				content=NewsTemplateManager.getInstance(context).replaceLabel(context, content, bean.getTitle(), bean.getPublisDate(), bean.getSource(), bean.getModuleType(),bean.getDescription());
			}
			//图片加载
			htmlImgLoadUtil=new HtmlImgLoadUtil(context, webView);
			if(defaultTag==0){
				content=htmlImgLoadUtil.parseHtml(content);
			}
			bean.setNews_detail(content);
		}
		// A null bean still reaches update, and update runs before loadImage, so listeners get the
		// finished HTML before image loading starts.
		update(bean);
		if(htmlImgLoadUtil!=null && defaultTag==0){
			htmlImgLoadUtil.loadImage();
		}
	}

}
