/*
 * Lists NewsModel items for a mid, optionally topped by a swipeable header of advert items. When
 * hasAdvert is set, onActivityCreated inflates the pager header and a second NewsModelAction for
 * "News/getTopNewslist". That action's onPostExecute fills the pager and then calls
 * requsetNewsList, so the news list is requested only after the advert request finishes. Without
 * adverts, onLoadData calls requsetNewsList directly. The list action replaces rows on refresh,
 * appends them otherwise, and toggles load-more and the empty view. The selected pager page is
 * kept in topcurrentindex for the single-tap handler and the "n/count" label.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.help.ViewConstansPointUtil;
import net.dravator.temp.view.ChildViewPager;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class TxtNewsFragment extends BaseFragment {

    private NewsModelAction newsModelAction;

    private NewsModelAction advertNewsAction;

    private NewsModleAdapter newsModleAdapter;

    private String mid;

    private boolean hasAdvert;

    private String action;

    private String showModuleType;

    private ChildViewPager viewPager;

    private BigImageAdapter<NewsModel> imageAdapter;

    private LayoutInflater inflater;

    private TextView tvCurrNum;

    private TextView tvTitle;

    /**
     * Last selected pager page, which onSingleTouch opens. It starts at 0, so a tap before any
     * page change opens the first advert.
     */
    private int topcurrentindex = 0;

    public TxtNewsFragment() {
    }

    /**
     * All four values are stored in the arguments, and onCreateView reads them back into the
     * fields.
     */
    public TxtNewsFragment(boolean hasAdvert, String mid, String action, String showModuleType) {
        this.mid = mid;
        this.hasAdvert = hasAdvert;
        this.action = action;
        this.showModuleType = showModuleType;
        setArguments(new Bundle());
        getArguments().putBoolean("hasAdvert", hasAdvert);
        getArguments().putString("mid", mid);
        getArguments().putString("action", action);
        getArguments().putString("showModuleType", showModuleType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        hasAdvert = getArguments().getBoolean("hasAdvert");
        mid = getArguments().getString("mid");
        action = getArguments().getString("action");
        showModuleType = getArguments().getString("showModuleType");
        View view = inflater.inflate(R.layout.advert_news_page_layout, null);
        // The inflater is kept because onActivityCreated inflates the advert header with it.
        this.inflater = inflater;
        super.initXListView(view);
        super.initNotDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasAdvert) {
            View view = inflater.inflate(R.layout.advert_page_layout, null);
            tvCurrNum = (TextView) view.findViewById(R.id.tvCurrNum);
            // The counter and title stay invisible until setShowNum runs with a non-empty adapter,
            // so an empty pager shows no label.
            tvCurrNum.setVisibility(View.INVISIBLE);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.INVISIBLE);
            viewPager = (ChildViewPager) view.findViewById(R.id.viewPager);
            imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
            viewPager.setAdapter(imageAdapter);
            listView.addXHeadView(view, false);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The label is updated from the new position and the index is saved for the
                    // tap handler.
                    setShowNum(position);
                    topcurrentindex = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

                @Override
                public void onSingleTouch() {
                    NewsModel item = imageAdapter.getItem(topcurrentindex);
                    if (item != null) {
                        Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic",
                                "skipToDetail", getActivity(), item);
                    }

                }
            });

            advertNewsAction = new NewsModelAction(getActivity());
            advertNewsAction.setTaskListener(new BaseAction.TaskListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute() {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) advertNewsAction.getData();
                    if (alNews != null && alNews.size() > 0) {
                        // Each load replaces the pager contents, and the advert request always
                        // runs with execute(true). The header is shown and the label set to
                        // "1/count" only when at least one advert arrived.
                        imageAdapter.clear();
                        imageAdapter.addList(alNews);
                        listView.showHeadView();
                        setShowNum(0);
                    }
                    // Called whatever result came back, so the news list loads after the adverts
                    // even when none were returned.
                    requsetNewsList();
                }

                @Override
                public void onPreExecute() {

                }
            });
        }

        newsModleAdapter = new NewsModleAdapter(getActivity(), R.layout.news_txt_item_layout,
                new int[] {
                        R.id.ivNewsImg, R.id.tvNewsTxt, R.id.tvNewssummary, R.id.videoPlay
                }, NewsModel.class, new String[] {
                        "imgUrl", "title", "description"
                });
        setAdater(newsModleAdapter);

        newsModelAction = new NewsModelAction(getActivity());
        newsModelAction.setTaskListener(new BaseAction.TaskListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object obj = newsModelAction.getData();

                // The refresh is stopped and the empty view hidden before the result is inspected;
                // the null branch may show the empty view again.
                stopRefresh();
                uiNotDataView.gone();
                if (obj != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
                    if (alNews != null && alNews.size() > 0) {
                        if (isRefresh) {
                            newsModleAdapter.clear();
                        }
                        newsModleAdapter.addAll(alNews, true);
                    }
                    showLoadMore(newsModelAction.hasNextPage(alNews.size()));
                } else {
                    // A null result on refresh clears the existing rows; during load-more the rows
                    // are kept.
                    if (isRefresh) {
                        newsModleAdapter.clear();
                    }
                    showLoadMore(false);
                    // With hasAdvert set, the empty view is never shown here, even when the list
                    // is empty.
                    if (!hasAdvert && isRefresh && isEmpty(newsModleAdapter)) {
                        uiNotDataView.show();
                    }
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // startRefresh runs only after the adapter and both actions exist, because onLoadData uses
        // them.
        startRefresh();

    }

    /**
     * Sends action, a page size of 15, mid and showModuleType as moduleType, executed with
     * isRefresh. It is called from onLoadData when there are no adverts, and from the advert
     * listener otherwise.
     */
    public void requsetNewsList() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", action);
        requestParams.put("pageSize", "15");
        requestParams.put("mid", mid);
        requestParams.put("moduleType", showModuleType);
        newsModelAction.setRequestParams(requestParams);
        newsModelAction.execute(isRefresh);

    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // With adverts, only the advert request is sent here; the news request follows from its
        // onPostExecute.
        if (hasAdvert) {
            HashMap<String, Object> requestAdvertParams = new HashMap<String, Object>();

            requestAdvertParams.put("action", "News/getTopNewslist");
            // The advert request asks for 5 items, separate from the list's page size of 15.
            requestAdvertParams.put("pageSize", "5");
            requestAdvertParams.put("mid", mid);
            advertNewsAction.setRequestParams(requestAdvertParams);
            advertNewsAction.execute(true);
        } else {
            requsetNewsList();
        }

        // The network check runs after the request is issued and only shows an alert.
        if (!UIApplication.application.isHasNetWork()) {
            alertView.show(R.drawable.network_error, R.string.network_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // super runs first; position is then shifted down by one, so list position 1 maps to the
        // first NewsModel.
        super.onItemClick(parent, view, position, id);
        NewsModel news = newsModleAdapter.getItem(position - 1);
        Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail",
                getActivity(), news);
    }

    private void setShowNum(int index) {
        int count = imageAdapter.getCount();
        if (count > 0) {
            // Example: index 2 with 5 adverts shows "3/5" and that advert's title. Any exception
            // here is swallowed, leaving the labels as they were.
            try {
                tvCurrNum.setText((index + 1) + "/" + count);
                NewsModel advert = imageAdapter.getItem(index);
                tvTitle.setText(advert.getTitle());
                tvCurrNum.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
    }

    /**
     * Delegates to checkViewConstansPoint with viewPager and the given coordinates; viewPager is
     * only assigned when hasAdvert is set.
     */
    public boolean constans(int x, int y) {
        return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x, y);
    }

}
