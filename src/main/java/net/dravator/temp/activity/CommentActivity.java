/*
 * Lists the comments on one news item and lets the user post a new one, with a single
 * CommentAction doing both list loading and submission through one shared listener. The news id
 * arrives in the launch extras under "newsId", which commentLauncher writes and initWidget reads.
 * The listener tells a submission from a list page by the action's do type, and a successful
 * submission marks the list for refresh and reloads it so the new comment appears. Loading runs
 * through onLoadData, which checks the network first and otherwise shows the no-data view when the
 * adapter is empty.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;
import net.dravator.temp.view.UINotDataView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
	private PowerAdapter<CommentModel> powerAdapter;
	private UICommentInputView uiCommentView;
	private ImageButton ibtnInput;
	private UINotDataView uiNotDataView;
	private ImageView ivNotComment;
	private UIAlertView alertView;
	private String newsId;
	private CommentAction commentAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.comment_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		initXListView();
		initNotDataView();
		initGestureEvent(listView, this);
		showLeftButton("评  论",R.xml.detail_back_click);
		setTitleTextColor(Color.parseColor("#121212"));	
		setTitleBackgroundRes(R.drawable.list_default);
		initWidget();
	}

	/**
	 * Builds the extras that initWidget expects, so this is the entry point that supplies newsId.
	 */
	public static void commentLauncher(Context context, String newsId) {
		Bundle bundle = new Bundle();
		bundle.putString("newsId", newsId);
		launcher(context, CommentActivity.class, bundle);
	}

	public void initWidget() {
		newsId = getIntent().getExtras().getString("newsId");

		alertView = (UIAlertView) findViewById(R.id.alertView);
		
		listView.setDivider(getResources().getDrawable(R.drawable.comment_list_line));
		listView.setDividerHeight(1);

		ivNotComment = (ImageView) findViewById(R.id.ivNotComment);
		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);

		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

			@Override
			public void showState(boolean isShow) {
				// While the input view is open, the input button and back button stop responding
				// to taps.
				if (isShow) {
					disableView();
				} else {
					enableView();
				}
			}

			@Override
			public void submit(String content) {
				alertView.showProgress(R.string.status_sending);
				commentAction.submitComment(content,newsId);
			}
		});

		// The three view ids and the three CommentModel field names are listed in matching order:
		// nickname, date and content.
		powerAdapter = new PowerAdapter<CommentModel>(this,R.layout.comment_item_layout, 
				                        new int[] {R.id.tvNickName,R.id.tvDate, R.id.tvContent },CommentModel.class, 
				                        new String[] { "nickName", "datetime", "content" }) {
		};
		super.setAdater(powerAdapter);

		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);

		// 网络访问
		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				enableView();
				Object object = commentAction.getData();
				
				if (null != object) {
					int size = 0;
					if(CommentAction.DO_SUBMIT_COMMENT == commentAction.getDoType()){
						StatusModel statusEntity = (StatusModel)object;
						// Status 2002 is the success case; any other status shows the server's
						// message from getData as an error.
						if(2002 == statusEntity.getStatus()){
							isRefresh = true;
							uiCommentView.submitFinish();
							BeHaviorUtils.customEventStatistics(CommentActivity.this, newsId, "009", "评论");
							alertView.show(R.drawable.request_success,statusEntity.getData());
							commentAction.setDoCommentListType(newsId);
							// Sets isRefresh before reloading, so the list result clears the
							// adapter before adding the fresh page.
							commentAction.execute(isRefresh);
						}else{
							alertView.show(R.drawable.network_error,statusEntity.getData());
						}
					}else{
						ArrayList<CommentModel> newList = (ArrayList<CommentModel>) object;
						if (newList != null) {
							// size stays 0 for a null list, so hasNextPage gets 0; an empty list
							// neither clears the adapter nor shows the no-comment image.
							size = newList.size();
							if (size > 0) {
								ivNotComment.setVisibility(View.GONE);
								if (isRefresh) {
									powerAdapter.clear();
								}
								powerAdapter.addAll(newList, true);
							}
						}
						showLoadMore(commentAction.hasNextPage(size));
					}
				} else {
					if(CommentAction.DO_SUBMIT_COMMENT == commentAction.getDoType()){
						alertView.show(R.drawable.network_error,R.string.status_comment_fail);
					}else{
						showLoadMore(false);
						// The no-comment image appears only when a refresh fails and the
						// adapter is empty.
						if (isRefresh && isEmpty(powerAdapter)) {
							ivNotComment.setVisibility(View.VISIBLE);
						}
					}
				}
				// Reached on every branch, success or failure, so the refresh state always ends.
				stopRefresh();
			}
		});
		loadData(powerAdapter);
	}

	public void disableView() {
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// The no-comment image is hidden before each load and shown again only by a failed refresh
		// on an empty adapter.
		ivNotComment.setVisibility(View.GONE);
	    if (UIApplication.application.isHasNetWork()) {
	    	uiNotDataView.gone();
	    	commentAction.setDoCommentListType(newsId);
	    	commentAction.execute(isRefresh);
	    } else {
	    	stopRefresh();
	    	alertView.show(R.drawable.network_error,R.string.network_error);
	    	// The no-data view replaces the list only when nothing has loaded yet; existing
	    	// comments stay visible offline.
	    	if (isEmpty(powerAdapter)) {
	    		uiNotDataView.show();
	    	}
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnInput:
			uiCommentView.show();
			break;
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Back is left to the input view's back method, whose return value decides whether the
		// event is consumed.
		return uiCommentView.back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this,getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
