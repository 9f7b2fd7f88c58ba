/*
 * Sets up a WebView to show HTML passed in as strings, with JavaScript, zoom and a wide viewport
 * turned on. HTML5 database, DOM storage and geolocation data are kept in an app-private
 * "database" directory. The constructor applies these settings and then installs a
 * WebChromeClient. That client grows database quotas, asks the user about location requests, tells
 * an optional listener when loading is nearly done, and opens pop-up windows as child WebViews.
 * Callers load markup with loadHtml, call page functions with callJsMethod, attach a bridge object
 * per URL with bridgeFor, and move through history with nextPage, beforePage and refresh.
 */
package net.dravator.temp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.List;

import net.dravator.temp.data.TempHttpParams;

/***
 * 该WebView加载本地HTML文件
 * 
 */
public class BaseLocalWebView extends WebView {

	private static final String ENCODING = "utf-8";
	private WebSettings ws;
	private Context context;
	private WebViewLoadProgressLisenter webViewLoadProgressLisenter;

	@SuppressLint("SetJavaScriptEnabled")
	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ws = getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName(ENCODING);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		
		
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);		
		ws.supportMultipleWindows();
		
		
		// The chrome client is installed here, so calling setWebChromeClient later would replace
		// the quota, location, progress and pop-up handling.
		initHtml5LocalCache(context);


	}

	/**
	 * 是否加载缓存
	 * 
	 * @param loadCache
	 */
	public void loadCache(boolean loadCache) {
		if (loadCache) {
			// LOAD_CACHE_ELSE_NETWORK uses cached content even if it is stale and goes to the
			// network only when nothing is cached; LOAD_NO_CACHE always fetches from the network.
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	// 初始化相应的缓存
	// obtain the size of the limit, we need to modify the quota database
	private void initHtml5LocalCache(Context context) {
		WebSettings webSettings =getSettings();
		webSettings.setDatabaseEnabled(true);
		// getDir creates the directory if it is missing; the same path serves both the web
		// databases and the geolocation data.
		String dir = context.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);  //指定数据库存储路径.
		webSettings.setDomStorageEnabled(true);  // 使用localStorage则必须打开
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);

		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// The new quota is twice the page's estimate, whatever currentQuota is; e.g. an
				// estimate of 5 MB grants 10 MB.
				quotaUpdater.updateQuota(estimatedSize * 2);// 增大2倍
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// Allow, deny and cancel each call invoke with retain set to false, so the answer
				// covers only this request and the page is asked about again on its next request.
				new AlertDialog.Builder(getContext())
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();//注意调用父类方法
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				
				// Progress runs from 0 to 100, and cancelProgress fires on every update of 90 or
				// more, so one load can trigger it several times; this class never calls
				// loadState.
				if (newProgress >= 90 && webViewLoadProgressLisenter != null) {
					webViewLoadProgressLisenter.cancelProgress();
				}
			}
			
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				
				   // The pop-up is a plain WebView with its own settings. It shares this chrome
				   // client, so nested pop-ups and quota requests are handled the same way, and
				   // its WebViewClient keeps every link inside it.
				   WebView newWebView = new WebView(context);
				   WebSettings webSettings = newWebView.getSettings();
				   webSettings.setJavaScriptEnabled(true);
				   webSettings.setBuiltInZoomControls(true);
				   webSettings.setAppCacheEnabled(false);
				   newWebView.setWebChromeClient(this);
				   newWebView.setWebViewClient(new WebViewClient()
				         {
				             @Override
				             public boolean shouldOverrideUrlLoading(WebView view, String url)
				             {
				                  view.loadUrl(url);     
				                  return true;     
				              }     
				         });     

				 // resultMsg.obj carries the WebViewTransport. Setting the new view on it and
				 // sending the message makes WebView load the pop-up there, and adding it as a
				 // child puts it on screen. Returning true reports that a window was created.
				 WebViewTransport transport= (WebViewTransport) resultMsg.obj;
				 transport.setWebView(newWebView);
				 resultMsg.sendToTarget();
				 addView(newWebView);
				 return true;     

			}   
		};
		setWebChromeClient(chromeClient);	
		
	}
   /**
    *加载一个HTML文件
    *@param html html数据
    */
	public void loadHtml(String html) {
		try {
			// With a null base URL, relative links in the markup have nothing to resolve against;
			// any exception is dropped without notice.
			loadDataWithBaseURL(null, html, "text/html", ENCODING, null);
		} catch (Exception e) {

		}

	}

	/***
	 * 调用HTML js方法
	 * 
	 * @param methodName js 方法名称
	 * @param isNeedPara 是否需要参数
	 * @param para js方法参数
	 */
	public void callJsMethod(String methodName, boolean isNeedPara,	List<Object> para) {
		String jsString;
		if (isNeedPara) {
			// Gson turns the whole list into one JSON array, so the function receives a single
			// array argument; e.g. "show" with [1,"a"] loads javascript:show([1,"a"]).
			String parameters = new Gson().toJson(para);
			jsString = "javascript:"+ methodName + "(" + parameters + ")";
		} else {
			jsString = "javascript:"+ methodName + "()";
		}		
		loadUrl(jsString);
	}
	
	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter webViewLoadProgressLisenter) {
		this.webViewLoadProgressLisenter = webViewLoadProgressLisenter;
	}

	public WebViewLoadProgressLisenter getWebViewLoadProgressLisenter() {
		return webViewLoadProgressLisenter;
	}

	public interface WebViewLoadProgressLisenter {
		void loadState(boolean loadState);
		
		void cancelProgress();

	}

	/**
	 * Only pages of the app's own server get the bridge, as "jsInterface"; it is taken away before
	 * any other page loads.
	 */
	public void bridgeFor(String url, Object bridge) {
		// Call this with each URL before it loads, because the interface stays attached until a
		// call with a non-matching or null URL removes it.
		if (url != null && url.startsWith(TempHttpParams.appConfing[0])) {
			addJavascriptInterface(bridge, "jsInterface");
		} else {
			removeJavascriptInterface("jsInterface");
		}
	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		// Both history moves are guarded, so calling either one at the end of history does
		// nothing.
		if (this.canGoForward()) {
			this.goForward();
		}

	}

	/**
	 * 上一页
	 */
	public void beforePage() {
		if (this.canGoBack()) {
			this.goBack();
		}
	}

	/**
	 * 刷新当前页面显示
	 */
	public void refresh() {
		this.reload();
	}
}
