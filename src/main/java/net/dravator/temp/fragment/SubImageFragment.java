/*
 * Shows a paged list of NewsModel rows for one mid, with a single advert image placed above the
 * list as a header. onCreateView reads title, mid and advUrl back from the arguments and adds the
 * header view. onActivityCreated loads the image, builds the adapter and action in initData, wires
 * item taps and then starts loading. Each onLoadData sends a "News/getnewslist" request. The
 * action's onPostExecute either replaces or appends rows, depending on the inherited isRefresh
 * flag, and then updates load-more and the empty view.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * Paged news list for one module id, with a single advert image as list header. Title, module id
 * and advert URL come from the three-argument constructor, which keeps them in the arguments.
 */
public class SubImageFragment extends BaseFragment implements View.OnClickListener {

	private Bundle bundle;

	private String title;

	private String mid;

	private String advUrl;

	private ImageView headImg;

	private NewsModelAction newsAction;

	private NewsModleAdapter newsAdapter;

	public SubImageFragment() {
	}

	/**
	 * The values go into a fresh arguments Bundle as well as the fields, because onCreateView
	 * reads them back from the arguments and overwrites the fields.
	 */
	public SubImageFragment(String title, String mid, String url) {
		this.title = title;
		this.mid = mid;
		this.advUrl = url;
		setArguments(new Bundle());
		getArguments().putString("title", title);
		getArguments().putString("mid", mid);
		getArguments().putString("advUrl", url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = getArguments().getString("title");
		mid = getArguments().getString("mid");
		advUrl = getArguments().getString("advUrl");
		View view = inflater.inflate(R.layout.news_page_item_layout, null);
		initXListView(view);
		initNotDataView(view);
		View headView = inflater.inflate(R.layout.sub_advert_view, null);
		headImg = (ImageView) headView.findViewById(R.id.ivAdvertView);
		listView.addXHeadView(headView, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// advUrl may be empty; the header itself is only revealed later, in onPostExecute, when
		// advUrl is non-empty and a non-empty page has arrived.
		ImageLoaderUtil.displayImage(headImg, advUrl);
		initData();
		getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is ignored and the other positions are shifted down by one, so list
				// position 1 maps to adapter item 0.
				if(position!=0){
					NewsModel news = newsAdapter.getItem(position - 1);
					// Records a true flag under the news id, made a String key by concatenation
					// with "", before the detail screen is reached.
					SharedPreferencesBase.getInstance(getActivity()).saveParams(news.getId() + "", true);
					Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), news);

				}
			}

		});
		// The adapter and action must exist before loading, so initData runs first.
		loadData(newsAdapter);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		newsAdapter = new NewsModleAdapter(getActivity(), R.layout.news_txt_item_layout, new int[] { R.id.ivNewsImg, R.id.tvNewsTxt,
				R.id.tvNewssummary }, NewsModel.class, new String[] { "imgUrl", "title" });
		setAdater(newsAdapter);

		newsAction = new NewsModelAction(getActivity());
		newsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// A null result stops the refresh and hides load-more. The empty view appears only
				// when a refresh leaves the adapter empty, so a failed next page keeps the rows
				// already shown.
				Object obj = newsAction.getData();
				if (obj != null) {
					int sum = 0;
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
					if (null != alNews) {
						sum = alNews.size();
						if (sum > 0) {
							// On refresh the old rows are cleared first, so the new first page
							// replaces them; otherwise the page is appended. An empty page leaves
							// the adapter untouched.
							if (isRefresh) {
								newsAdapter.clear();
							}
							if(!TextUtils.isEmpty(advUrl)){
								listView.showHeadView();
							}
							newsAdapter.addAll(alNews, true);
						}
					}
					uiNotDataView.gone();
					// sum is this page's item count, 0 when the list was empty, and hasNextPage
					// decides from it whether load-more stays visible.
					showLoadMore(newsAction.hasNextPage(sum));
					stopRefresh();
				} else {
					stopRefresh();
					showLoadMore(false);
					if (isRefresh) {
						if (isEmpty(newsAdapter)) {
							uiNotDataView.show();
						}
					}
				}

			}
		});
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("mid", mid);
		requestParams.put("pageSize", "15");
		newsAction.setRequestParams(requestParams);
		// The request is executed before the network check, so without network it is still issued
		// while the error alert is shown.
		newsAction.execute(isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// newsAdapter is created in onActivityCreated, which runs before onResume, so it exists
		// here; the call rebinds the visible rows when the fragment returns.
		newsAdapter.notifyDataSetChanged();
	};

	@Override
	public void onPause() {
		super.onPause();
	};
}
