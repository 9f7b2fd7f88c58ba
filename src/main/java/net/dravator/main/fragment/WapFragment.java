/*
 * Web page fragment that loads one link in a BaseLocalWebView, with back, forward and refresh
 * buttons and a loading or error overlay. The link and the bottom-bar flag go into the argument
 * bundle and are read back in onCreateView. onActivityCreated then calls loadUrl, which shows the
 * error overlay when offline, or otherwise shows the loading overlay and starts the load. Before
 * each navigation (button, link tap or reload), bridgeFor is called with the target URL so the
 * JavaScript interface matches the page. The progress listener hides the overlay, and a non-error
 * load state loads the original link again.
 */
package net.dravator.main.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.UrlUnits;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 
 * 描述：WAP
 * 
 */
public class WapFragment extends BaseFragment implements View.OnClickListener {
	private String linkUrl;
	private ImageButton ibtnBack;// 返回
	private ImageButton ibtnRefresh;// 刷新
	private ImageButton ibtnGo;
	private RelativeLayout rayBottom;// 底部
	private BaseLocalWebView localWebView;
	private UIAlertView alertView;
	private FrameLayout frameLoadLayout;
	private LinearLayout llLoadingLayout;
	private TextView tvClickLoad;
	private boolean isHideBottom = false;
	private boolean isFirstLoad = true;
	/**
	 * Optional; when set, it is notified each time the fragment resumes.
	 */
	private JavaScriptInterface.VoteListener voteListener;

	public void setVoteListener(JavaScriptInterface.VoteListener voteListener) {
		this.voteListener = voteListener;
	}

	public WapFragment() {
	}

	/**
	 * Both values also go into the argument bundle, and onCreateView reads only the bundle.
	 */
	public WapFragment(String linkUrl, boolean isHideBottom) {
		this.linkUrl = linkUrl;
		this.isHideBottom = isHideBottom;
		setArguments(new Bundle());
		getArguments().putString("linkUrl", linkUrl);
		getArguments().putBoolean("isHideBottom", isHideBottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		linkUrl = getArguments().getString("linkUrl");
		isHideBottom = getArguments().getBoolean("isHideBottom");
		View view = inflater.inflate(R.layout.wap_detail_fragment, null);
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isHideBottom) {
			rayBottom.setVisibility(View.GONE);
		}
		loadUrl();
	}

	public void initWidget(View view) {
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		localWebView = (BaseLocalWebView) view.findViewById(R.id.localWebView);
		// Stays hidden until loadingWeb or the progress listener makes it visible.
		localWebView.setVisibility(View.GONE);

		ibtnBack = (ImageButton) view.findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);
		ibtnGo = (ImageButton) view.findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);
		ibtnRefresh = (ImageButton) view.findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);

		rayBottom = (RelativeLayout) view.findViewById(R.id.rlBottomLayout);

		frameLoadLayout = (FrameLayout) view.findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) view.findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) view.findViewById(R.id.llLoadingLayout);

		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

			@Override
			public void cancelProgress() {
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void loadState(boolean isError) {
				if (isError) {
					webViewLoadError();
				} else {
					// Posting queues the reload on the web view's thread, and the bridge is
					// re-bound before the original link loads again.
					localWebView.post(new Runnable() {
						
						@Override
						public void run() {
							bridgeFor(linkUrl);
							localWebView.loadUrl(UrlUnits.getDoHandUrl(linkUrl));
						}
					});
				}

			}
		});
		localWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps the WebView from navigating by itself. Apk
				// links go to the downloader, tel: links are dropped, and all others are loaded
				// here after the bridge is re-bound; an empty URL is ignored.
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, getActivity());
					} else if (!url.startsWith("tel:")) {
						bridgeFor(url);
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling refuses the page on any certificate error; the error is only logged.
				handler.cancel();
				Log.v("DEG", error.toString());
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stops and blanks the view before the tap-to-reload overlay is shown.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			};
		});
	}

	/** The bridge for the page at url, if it is one of the app's server (BaseLocalWebView.bridgeFor). */
	private void bridgeFor(String url) {
		localWebView.bridgeFor(url, new JavaScriptInterface(getActivity(), this, localWebView));
	}

	/**
	 * The page that many steps back (-1) or forward (1) in the history, or the current one when
	 * there is none.
	 */
	private String historyUrl(int steps) {
		WebBackForwardList history = localWebView.copyBackForwardList();
		// For example, current index 0 with steps -1 gives -1, which is out of range, so the
		// current URL is returned and the bridge is bound for the page already shown.
		int index = history.getCurrentIndex() + steps;
		return index >= 0 && index < history.getSize() ? history.getItemAtIndex(index).getUrl() : localWebView.getUrl();
	}

	public void loadUrl() {
		// The offline check comes first, so without a network no load starts and no bridge is set
		// up.
		if (UIApplication.application.isHasNetWork() == false) {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		} else {
			loadingWeb();
			bridgeFor(linkUrl);
			localWebView.loadUrl(UrlUnits.getDoHandUrl(linkUrl));
		}

	}

	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// The whole overlay acts as the retry button, and a tap runs loadUrl again, offline check
		// included.
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns JavaScript off when the fragment is destroyed.
		localWebView.getSettings().setJavaScriptEnabled(false);
	}

	/**
	 * Shows the spinner over a visible web view and hides the retry text, the reverse of
	 * webViewLoadError.
	 */
	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnBack) {
			// Binds for the history entry the button moves to, so the bridge is set before the
			// page changes.
			bridgeFor(historyUrl(-1));
			localWebView.beforePage();
		} else if (v.getId() == R.id.ibtnGo) {
			bridgeFor(historyUrl(1));
			localWebView.nextPage();
		} else if (v.getId() == R.id.ibtnRefresh) {
			// Re-binds for the current page before reloading it.
			bridgeFor(localWebView.getUrl());
			localWebView.refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (voteListener != null)
			voteListener.userVote();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}
}
