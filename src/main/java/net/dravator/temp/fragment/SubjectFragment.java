/*
 * Loads pages of ImgModel items for a given mid through TakePhotoAction and lists them with a
 * SubjectAdapter. onCreateView restores mid from the "id_2" argument. onActivityCreated builds the
 * adapter and action in initData and then calls startRefresh. onLoadData sends a request only when
 * the network is available. The action's onPostExecute clears rows on refresh, appends them
 * otherwise, and sets load-more from the page's item count. Page start and end are reported to
 * AnalyticsAgent from onResume and onPause.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.adapter.SubjectAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ImgModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class SubjectFragment extends BaseFragment{
    private SubjectAdapter subjectAdapter;
    private TakePhotoAction takePhotoAction;
    String mid;

    public SubjectFragment() {
    }

    /**
     * fatherMenuId is kept under "id_2" in the arguments, and onCreateView reads it back from
     * there into mid.
     */
    public SubjectFragment(String fatherMenuId) {
        this.mid = fatherMenuId;
        setArguments(new Bundle());
        getArguments().putString("id_2", fatherMenuId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mid = getArguments().getString("id_2");
        View view = inflater.inflate(R.layout.shoot_news_page_item_layout, null);

        super.initXListView(view);
        super.initNotDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // startRefresh comes after initData because loading needs takePhotoAction and
        // subjectAdapter to exist.
        startRefresh();
    }

    private void initData() {
        
        subjectAdapter = new SubjectAdapter(getActivity(), R.layout.xianqing_lvyou_item_layout,
                new int[] {
                        R.id.ivLvyouImg, R.id.tvLvyouName, R.id.ibtnLvyou
                }, ImgModel.class, new String[] {
                        "imgUrl", "title"
                });
         setAdater(subjectAdapter);


        takePhotoAction = new TakePhotoAction(getActivity());
        takePhotoAction.setTaskListener(new BaseAction.TaskListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
               // The refresh is stopped before the result is inspected, so both branches end the
               // refresh indicator.
               stopRefresh();
                Object obj = takePhotoAction.getData();
                if (obj != null) {
                    int offset = 0;
                    ArrayList<ImgModel> data = (ArrayList<ImgModel>) obj;
                    if (data != null) {
                        offset = data.size();
                        if (offset > 0) {
                            if (isRefresh) {
                                subjectAdapter.clear();
                            }
                            subjectAdapter.addAll(data, true);
                        }
                    }
                    // offset is this page's item count, 0 for an empty list, and
                    // hasGirdViewNextPage uses it to decide whether load-more stays visible.
                    showLoadMore(takePhotoAction.hasGirdViewNextPage(offset));
                    uiNotDataView.gone();
                } else {
                    // With no data, the empty view appears only when a refresh leaves no rows; a
                    // failed next page keeps the current rows.
                    if (isRefresh && isEmpty(subjectAdapter)) {
                        uiNotDataView.show();
                    }

                    showLoadMore(false);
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
        if (UIApplication.application.isHasNetWork()) {
            uiNotDataView.gone();
            // mid is handed to the action before execute is called with isRefresh.
            takePhotoAction.getConventientlyShoot(mid);
            takePhotoAction.execute(isRefresh);

        } else {
            // When offline no request is sent, so the refresh has to be stopped here rather than
            // in onPostExecute.
            stopRefresh();
            alertView.show(R.drawable.network_error, R.string.network_error);
            if (isEmpty(subjectAdapter)) {
                uiNotDataView.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name.
        AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
    }

    
}
