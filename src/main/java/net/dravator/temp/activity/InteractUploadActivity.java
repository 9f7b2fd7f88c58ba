/*
 * Collects a complaint target, a title, body text and up to a few photos, uploads the photos over
 * FTP and then posts the text fields with the photos' relative paths as one encoded request.
 * Photos arrive from the camera through onActivityResult or from the multi-select gallery through
 * a broadcast receiver, and both paths funnel into addMedia and the grid adapter. Submitting needs
 * the FTP server info fetched by ftpAction; when it is not there yet, isFtpAfterSubmit makes the
 * fetch's callback carry on the submit. Once every upload is counted, packageData and uploadData
 * send the form, and requestAction's callback shows the result and re-enables the form or, on
 * success, closes the page after the alert animation.
 */
package net.dravator.temp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.MediaChooserConstants;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.dravator.des.DESUtils;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.UploadImgListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.SimpleDialogShow;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIMediaChoiceView;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 融媒互动
 */
public class InteractUploadActivity extends BaseActivity implements View.OnClickListener {

	private EditText etTitle, etComplaint, etContent;
	private ImageButton ibtnCamera, ibtnKeyBoard;
	private FtpUploadInfo ftpInfo;
	private FtpAction ftpAction;
	/**
	 * True only while a submit is waiting on an FTP info fetch, so the fetch callback knows to
	 * continue the submit or report its failure.
	 */
	private boolean isFtpAfterSubmit = false;
	/**
	 * Taken from the launching intent and sent as the request's "action" parameter in uploadData.
	 */
	private String action;
	private RequestAction requestAction;
	private RequestpPara para;
	private String mid;
	/*** 相册/拍照 */
	private UIMediaChoiceView mediaChoiceView;
	/*** 图片九宫格view */
	private GridView mediaGridView;
	/*** 拍照、相册获取图片 */
	private GetSysMedia getSysMedia;
	/*** 图片九宫格adapter */
	private UploadImgListAdapter uploadImgListAdapter;
	/*** 删除记录的position 引用 */
	private int delPositon;
	/*** tanchu */
	private SimpleDialogShow simpleDialogShow;
	/*** 提示 显示类 */
	private UIAlertView alertView;
	/** 上传线程管理类 */
	private UploadThreadManager uploadThreadManager;
	/*** 保存待上传的图片信息集合 */
	private ArrayList<Img> imgs = null;
	/*** 正在提交 */
	private boolean isSubmiting = false;

	/***
	 * 上传成功 提示动画结束后关闭页面
	 * */
	private boolean uploadSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class setup calls.
		setContentView(R.layout.interact_upload_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		String title = getIntent().getStringExtra("title");
		showAllButton(title, R.xml.detail_back_click, R.xml.shoot_upload_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundRes(R.drawable.list_default);
		mid = getIntent().getStringExtra("mid");
		action = getIntent().getStringExtra("action");
		uploadThreadManager = new UploadThreadManager();
		// MediaChooser settings are static, so these values last until onDestroy resets them.
		MediaChooser.setImageSize(5);
		MediaChooser.setSelectionLimit(3);
		initWidget();
		IntentFilter imageIntentFilter = new IntentFilter(MediaChooser.IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER);
		// Registered after initWidget because the receiver uses mediaChoiceView and the grid
		// adapter, which initWidget creates.
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(imageBroadcastReceiver);
		// Puts the shared chooser state back (count 0, limit 100) so other screens do not inherit
		// this page's three-image limit.
		MediaChooser.setSelectedMediaCount(0);
		MediaChooser.setSelectionLimit(100);
		super.onDestroy();
	}

	
	/**
	 * 初始化 各种控件
	 */
	public void initWidget() {
		getSysMedia = new GetSysMedia(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				// The alert animation ends for errors too; the page closes only after a successful
				// post.
				if (uploadSuccess) {
					InteractUploadActivity.finishactivity(InteractUploadActivity.this);
				}
			}
		});
		mediaGridView = (GridView) findViewById(R.id.mediaGridView);
		uploadImgListAdapter = new UploadImgListAdapter(this);
		mediaGridView.setAdapter(uploadImgListAdapter);
		uploadImgListAdapter.setClickImgListener(new UploadImgListAdapter.IClickImgListener() {
			@Override
			public void click(int position, ImageList imageListEntity) {
				hidenKeyBoard();
				// Taps on the grid are ignored while a submit is in progress, so images cannot be
				// added or removed mid-upload.
				if (!isSubmiting) {
					// 点击添加按钮时弹出相册/拍照选择，否则询问是否删除
					if (imageListEntity.getMediaType() == 3) {
						mediaChoiceView.show();
					} else {
						// Saved for the delete button in dialogDelMedia, which runs later and
						// removes this position.
						delPositon = position;
						dialogDelMedia(imageListEntity);
					}
				}
			}
		});
		// A type 3 entry with no bitmap and an empty path gives the grid its add tile; this runs
		// before mediaChoiceView is assigned, which is fine because only the adapter is touched.
		addMedia(null, 3, "");
		mediaChoiceView = (UIMediaChoiceView) findViewById(R.id.mediaChoiceView);
		mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {
			@Override
			public void choice(int type) {
				if (type == 1) {
					getSysMedia.getPhotoFromCamera();
				} else if (type == 2) {
					MediaChooser.showOnlyImageTab();
					Intent intent = new Intent(InteractUploadActivity.this, HomeFragmentActivity.class);
					startActivity(intent);
				}
			}
		});
		etComplaint = (EditText) findViewById(R.id.etComplaint);
		etContent = (EditText) findViewById(R.id.etContent);
		etTitle = (EditText) findViewById(R.id.etTitle);
		ibtnCamera = (ImageButton) findViewById(R.id.ibtnCamera);
		ibtnCamera.setOnClickListener(this);
		ibtnKeyBoard = (ImageButton) findViewById(R.id.ibtnKeyBoard);
		ibtnKeyBoard.setOnClickListener(this);
		ftpAction = new FtpAction(this);
		ftpAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// A null result means the server info fetch failed; a non-null one is cached in
				// ftpInfo for every later submit.
				Object object = ftpAction.getData();
				if (object != null) {
					ftpInfo = (FtpUploadInfo) object;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						submitFtpUploadinfo();
					}
				} else {
					// On failure the error is shown and the form re-enabled only when a user
					// submit was waiting; a failed startup fetch stays silent.
					isSubmiting = false;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						alertView.show(R.drawable.network_error, R.string.submit_shoot_error);
						enableView();
					}
				}
			}
		});
		// The server info is fetched as soon as the page opens, so a submit can usually start at
		// once from the cached ftpInfo.
		ftpAction.getPODCAST_FTP("general/GetPicServer");
		ftpAction.execute(true);
		requestAction = new RequestAction(this);
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Cleared before the result is examined, so grid taps work again whether the post
				// succeeded or not.
				isSubmiting = false;
				Object object = requestAction.getData();
				if (object != null) {
					// A String result is read as JSON whose "data" field holds a message to show;
					// the form is re-enabled in every case.
					if (object instanceof String) {
						try {
							JSONObject json = new JSONObject(object.toString());
							if (!TextUtils.isEmpty(json.getString("data"))) {
								alertView.show(R.drawable.network_error, json.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						enableView();
					} else {
						StatusModel result = (StatusModel) object;
						// Only status 2002 counts as success: the form is cleared, the add tile
						// restored, and uploadSuccess lets the alert's animation end close the
						// page.
						if (2002 == result.getStatus()) {
							alertView.show(R.drawable.request_success, result.getData());
							etComplaint.setText("");
							etTitle.setText("");
							etContent.setText("");
							uploadImgListAdapter.clear();
							addMedia(null, 3, "");
							uploadSuccess = true;
						} else {
							alertView.show(R.drawable.network_error, result.getData());
							enableView();
						}
					} 				
				} else {
					alertView.show(R.drawable.network_error, "发布失败!");
					enableView();
				}
			}
		});
	}

	/**
	 * 添加多媒体
	 */
	public void addMedia(Bitmap bitmap, int type, String imageUrl) {
		// 已在上传列表中的图片不重复添加，并回退多选的已选个数
		boolean isMule = false;
		ArrayList<ImageList> imgList = uploadImgListAdapter.getImgList();
		// The scan runs only when the list holds more than one entry, and an empty imageUrl never
		// matches, so the add tile is always added.
		if (imgList != null && imgList.size() > 1) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageList selected = imgList.get(i);
				if (!TextUtils.isEmpty(imageUrl) && selected.getMediaPath().equals(imageUrl)) {
					isMule = true;
					break;
				}
			}
		}
		if (isMule) {
			ToastView.showToast("你已经选择过该图片!");
			int selectedNo = MediaChooser.getSelectedMediaCount();
			// A duplicate was already counted by the chooser, so one is taken off to keep the
			// count in line with the grid.
			MediaChooser.setSelectedMediaCount(selectedNo - 1);
		} else {
			ImageList imageListEntity = new ImageList();
			imageListEntity.setMediaType(type);
			imageListEntity.setBitmap(bitmap);
			imageListEntity.setMediaPath(imageUrl);
			uploadImgListAdapter.addBitmap(imageListEntity);
		}
	}

	/**
	 * 选择 拍照/本地相册上传返回图片 处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mediaChoiceView.hiden();
		// getSysMedia turns the camera result into a bitmap and path, or null when this result is
		// not one it handles.
		final MediaEntity mediaEntity = getSysMedia.onActivityResult(requestCode, resultCode, data);
		if (mediaEntity != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mediaEntity != null) {
						if (!TextUtils.isEmpty(mediaEntity.getMediaPath()) && mediaEntity.getBitmap() != null) {
							int selectedNo = MediaChooser.getSelectedMediaCount();
							// Camera shots bypass the chooser, so its selected count is raised
							// here by hand to keep the limit check in onClick correct.
							MediaChooser.setSelectedMediaCount(selectedNo + 1);
							addMedia(mediaEntity.getBitmap(), 2, mediaEntity.getMediaPath());
						} else {
							ToastView.showToast("获取图片失败，请重试");
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnCamera) {
			// The button opens the picker only while the chooser's selected count is below its
			// maximum.
			if (MediaChooser.getSelectedMediaCount() != MediaChooserConstants.MAX_MEDIA_LIMIT) {
				hidenKeyBoard();
				mediaChoiceView.show();
			} else {
				ToastView.showToast("单次最多上传3张图片");
			}
		} else if (v.getId() == R.id.ibtnKeyBoard) {
			showKeyBoard();
		}
	}

	/**
	 * 相册多选图片返回的广播
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mediaChoiceView.hiden();
			ArrayList<String> images = intent.getStringArrayListExtra("list");
			Bitmap bitmap = null;
			// Each non-empty path is scaled to the screen size, then re-encoded by quality, before
			// it joins the grid as a type 2 entry.
			for (int i = 0; i < images.size(); i++) {
				String imgpath = images.get(i);
				if (!TextUtils.isEmpty(imgpath)) {
					bitmap = BitmapScaleUtil.scaleBitmapToScreenSize(context, imgpath);
					bitmap = BitmapScaleUtil.resetBitmapQuality(bitmap, imgpath);
					addMedia(bitmap, 2, imgpath);
				}
			}
		}
	};

	private void hidenKeyBoard() {
		KeyboardManager.getStance().hidenSoftKeyboard(this, etContent.getWindowToken());
	}

	private void showKeyBoard() {
		KeyboardManager.getStance().showSoftKeyboard(this, etContent.getWindowToken());
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		hidenKeyBoard();
		// With no network, nothing is validated or disabled; only the error alert shows.
		if (UIApplication.application.isHasNetWork()) {
			if (checkSubmit()) {
				disableView();
				alertView.showProgress(R.string.status_sending);
				// A cached ftpInfo lets the upload start at once; otherwise the info is fetched
				// again and its callback continues the submit.
				if (ftpInfo != null) {
					submitFtpUploadinfo();
				} else {
					isFtpAfterSubmit = true;
					ftpAction.execute(true);
				}
			}
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	/**
	 * 上传图片
	 */
	public void submitFtpUploadinfo() {
		isSubmiting = true;
		// a fresh upload count for each sending, so a retry counts from 0 again
		uploadThreadManager = new UploadThreadManager();
		FtpEntity ftpEntity = new FtpEntity();
		try {
			// Each connection field is DES-decrypted with the same key; any exception is logged
			// and building the rest of the upload goes on with whatever fields were set.
			ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(), "DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(), "DES_KEY_PLACEHOLDER"));
			String strPort = DESUtils.decryptDES(ftpInfo.getPort(), "DES_KEY_PLACEHOLDER");
			// An empty decrypted port becomes "0", so Integer.parseInt does not throw on an empty
			// string.
			if (TextUtils.isEmpty(strPort)) {
				strPort = "0";
			}
			ftpEntity.setPort(Integer.parseInt(strPort));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(), "DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(), "DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DEG", e.getMessage());
		}
		int size = uploadImgListAdapter.getCount();
		imgs = new ArrayList<Img>();
		ImageList imageListEntity = null;
		String localPath = null;
		// Entries with an empty path, such as the add tile, are skipped, so only real photos are
		// uploaded and listed.
		for (int i = 0; i < size; i++) {
			imageListEntity = uploadImgListAdapter.getImageEntity(i);
			if (imageListEntity != null) {
				localPath = imageListEntity.getMediaPath();
				if (!TextUtils.isEmpty(localPath)) {
					String remotePath = UploadManager.getFtpRemotePath(localPath, ftpEntity.getFtpCreateNewDir());
					// 把ftp远程路径转换成上传目录后面的相对路径 放入json传送
					Img img = new Img();
					// The upload directory prefix is cut off; for a remote path "/pics/a.jpg" with
					// directory "/pics", the url becomes "/a.jpg".
					String filePath = remotePath.substring(ftpEntity.getFtpCreateNewDir().length(), remotePath.length());
					img.setUrl(filePath);
					// The size comes from the bitmap held in the grid, which for gallery picks is
					// the screen-scaled copy, not the file on disk.
					img.setWidth(imageListEntity.getBitmap().getWidth());
					img.setHeight(imageListEntity.getBitmap().getHeight());
					imgs.add(img);
					UploadFileEntity uploadFileEntity = new UploadFileEntity();
					uploadFileEntity.setLocalFilePath(localPath);
					uploadFileEntity.setRemoteFilePath(remotePath);
					uploadThreadManager.addUploadTask(uploadFileEntity, this, ftpEntity);
				}
			}
		}
		// With no photos, the form is posted right away; otherwise the post waits until the upload
		// count equals the number of photos queued.
		if (imgs.size() == 0) {
			packageData();
		} else {
			uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
				@Override
				public void count(int size) {
					// Fires on each count update; for three photos, packageData runs only when the
					// count reaches 3.
					if (size == imgs.size()) {
						packageData();
					}
				}
			});
		}
	}

	/**
	 * 打包提交数据
	 */
	private void packageData() {
		UserModel userEntity = UIApplication.application.getUserModel();
		ShootUploadinfo shootUploadinfoEntity = new ShootUploadinfo();
		// The server id from ftpInfo tells the backend which picture server holds the uploaded
		// files.
		shootUploadinfoEntity.setServerId(ftpInfo.getId());
		shootUploadinfoEntity.setNickName(userEntity.getUserName());
		int userId = userEntity.getUserId();
		shootUploadinfoEntity.setUserId(userId);
		shootUploadinfoEntity.setTitle(etTitle.getText().toString().trim());
		shootUploadinfoEntity.setContent(etContent.getText().toString().trim());
		shootUploadinfoEntity.setImg(imgs);
		shootUploadinfoEntity.setComplainant(etComplaint.getText().toString().trim());
		uploadData(shootUploadinfoEntity);
	}

	/**
	 * 上传图片信息到服务器
	 */
	private void uploadData(ShootUploadinfo shootUploadinfoEntity) {
		String param = new Gson().toJson(shootUploadinfoEntity);
		// The JSON is passed through DecodeUitl.encode before it goes into the "param" field.
		param = DecodeUitl.encode(param);
		para = new RequestpPara();
		para.getPara().put("param", param);
		para.getPara().put("action", action);
		// The response is parsed as StatusModel, which requestAction's callback casts to unless
		// the result is a String.
		para.setTargetClass(StatusModel.class);
		requestAction.setRequestpPara(para);
		requestAction.execute(true);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	/**
	 * 删除已选图片的确认弹框
	 */
	public void dialogDelMedia(ImageList imageListEntity) {
		// One dialog helper is kept and reused, while a fresh content view is inflated for every
		// prompt.
		if (simpleDialogShow == null) {
			simpleDialogShow = new SimpleDialogShow();
		}
		View view = getLayoutInflater().inflate(R.layout.del_media_layout, null);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
			}
		});
		Button btnDel = (Button) view.findViewById(R.id.btnDel);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
				uploadImgListAdapter.remove(delPositon);
				int selectedNo = MediaChooser.getSelectedMediaCount();
				// The removed image no longer counts toward the chooser's limit, so the selected
				// count is lowered by one.
				MediaChooser.setSelectedMediaCount(selectedNo - 1);
				// An add tile entry is appended after the removal.
				addMedia(null, 3, "");
			}
		});
		simpleDialogShow.showDialog(this, view);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Back handling is handed to mediaChoiceView, and its return value is what this page
		// reports.
		return mediaChoiceView.back();
	}

	/**
	 * 是否可以提交
	 */
	public boolean checkSubmit() {
		boolean isCan = false;
		String complainString = etComplaint.getText().toString().trim();
		if (TextUtils.isEmpty(complainString)) {
			ToastView.showToast("投诉对象不可为空！");
		} else {
			// 标题5到30个字之间
			String title = etTitle.getText().toString().trim();
			// The length is checked after trimming; "abcd" (4) fails and "hello" (5) passes, and
			// the same 5-and-up rule holds for content, up to 200.
			if (title.length() >= 5 && title.length() <= 30) {
				String content = etContent.getText().toString().trim();
				if (content.length() >= 5 && content.length() <=200) {
					isCan = true;
				} else {
					ToastView.showToast("内容长度为5到200字之间");
				}
			} else {
				ToastView.showToast("标题长度为5到30字之间");
			}
		}
		return isCan;
	}

	/**
	 * 提交完之后可以编辑
	 */
	public void enableView() {
		etContent.setEnabled(true);
		etTitle.setEnabled(true);
		mediaGridView.setEnabled(true);
		// btnBack and btnRight are the title bar buttons from the base activity; they are made
		// clickable again so the user can leave or resubmit.
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	/**
	 * 提交时不可编辑
	 */
	public void disableView() {
		etContent.setEnabled(false);
		etTitle.setEnabled(false);
		mediaGridView.setEnabled(false);
		// Blocking the title buttons stops a second submit or leaving the page while the upload
		// and post run.
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are recorded under the class name, matched by the end and pause
		// calls in onPause.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
