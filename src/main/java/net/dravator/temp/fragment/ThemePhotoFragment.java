/*
 * Loads pages of NewsModel items for a mid, using an action name chosen by the caller, and lists
 * them with a ThemePhotoAdapter. onCreateView restores mid and action from the arguments.
 * onActivityCreated creates the adapter and a NewsModelAction in initData and then calls
 * startRefresh. onLoadData puts action, mid and a page size of 15 into the request map and
 * executes it with isRefresh. The listener then replaces rows on refresh or appends them, and
 * shows load-more based on the page's item count. AnalyticsAgent page start and end are paired in
 * onResume and onPause.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.ThemePhotoAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * Paged NewsModel list whose request action and module id come from the two-argument constructor,
 * which keeps them in the arguments for the instance the system re-creates with the no-argument one.
 */
public class ThemePhotoFragment extends BaseFragment {
    String mid, action;
    private ThemePhotoAdapter themePhotoAdapter;
    private NewsModelAction newsModelAction;

    public ThemePhotoFragment() {
    }

    /**
     * onCreateView overwrites both fields from the arguments, so the Bundle values are the ones
     * actually used.
     */
    public ThemePhotoFragment(String fatherMenuId, String action) {
        this.mid = fatherMenuId;
        this.action = action;
        setArguments(new Bundle());
        getArguments().putString("id_2", fatherMenuId);
        getArguments().putString("action", action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mid = getArguments().getString("id_2");
        action = getArguments().getString("action");
        View view = inflater.inflate(R.layout.shoot_news_page_item_layout, null);

        super.initXListView(view);
        super.initNotDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // startRefresh must follow initData, since onLoadData uses newsModelAction.
        startRefresh();
    }

    private void initData() {
        
        themePhotoAdapter = new ThemePhotoAdapter(getActivity(), R.layout.theme_item_layout,
                new int[] {
                        R.id.ivLvyouImg, R.id.tvLvyouName, R.id.ibtnLvyou
                }, NewsModel.class, new String[] {
                        "imgUrl", "title"
                });
        setAdater(themePhotoAdapter);

        newsModelAction = new NewsModelAction(getActivity());
        newsModelAction.setTaskListener(new BaseAction.TaskListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
               // Refresh is stopped first, so both outcomes end the refresh indicator.
               stopRefresh();
                Object obj = newsModelAction.getData();
                if (obj != null) {
                    int offset = 0;
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
                    if (null != alNews) {
                        offset = alNews.size();
                        if (offset > 0) {
                            // A refresh clears the old rows so the new first page replaces them;
                            // otherwise the page is appended, and an empty page changes nothing.
                            if (isRefresh) {
                                themePhotoAdapter.clear();
                            }
                            themePhotoAdapter.addAll(alNews, true);
                        }
                    }
                    
                    uiNotDataView.gone();
                    // offset is this page's item count, 0 when empty, and hasNextPage decides from
                    // it whether load-more is shown.
                    showLoadMore(newsModelAction.hasNextPage(offset));
                } else {
                    showLoadMore(false);
                    // A null result shows the empty view only when a refresh leaves the adapter
                    // empty; a failed next page keeps the existing rows.
                    if (isRefresh && isEmpty(themePhotoAdapter)) {
                      uiNotDataView.show();
                    }

                }

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // The request's action value is whatever string the constructor received.
        requestParams.put("action", action);
        requestParams.put("pageSize", "15");
        requestParams.put("mid", mid);

        newsModelAction.setRequestParams(requestParams);
        // The request is executed before the network check, so without network it is still issued
        // while the error alert is shown.
        newsModelAction.execute(isRefresh);
        if (UIApplication.application.isHasNetWork()) {
            uiNotDataView.gone();
        } else {
            alertView.show(R.drawable.network_error, R.string.network_error);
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

    
}
