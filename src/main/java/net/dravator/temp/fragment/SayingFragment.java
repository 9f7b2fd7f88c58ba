/*
 * Runs a form for posting a title, a text and up to three images, sent with the id `mid`. Images
 * come from the camera (`onActivityResult` → `pickUpMedia`) or from the `MediaChooser` gallery
 * broadcast, and both paths pass through `addMedia` into the grid adapter. A tile of media type 3
 * with no path opens the source chooser. `submitSays` validates the form, then uses cached FTP
 * server info or fetches it first, and `submitFtpUploadinfo` decrypts that info and queues one
 * upload per image. Once the upload count reaches the image count, the post goes out through
 * `exposureAction`. `isSubmiting` blocks tile taps while a post is in flight, and the shared
 * `MediaChooser` selected count is raised and lowered by hand.
 */
package net.dravator.temp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.MediaChooserConstants;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.dravator.des.DESUtils;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ExposureAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.adapter.UploadImgListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.SimpleDialogShow;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIMediaChoiceView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class SayingFragment extends BaseFragment implements View.OnClickListener {
	private UIAlertView alertView;
	private ImageButton ibtnKeyBoard;
	private ImageButton ibtnCamera;
	private ImageButton ibtnUpload;
	private FtpAction ftpAction;
	private ExposureAction exposureAction;
	private FtpUploadInfo ftpInfo;
	/**
	 * Set when a submit has to wait for the FTP info fetch; the fetch listener clears it and then
	 * either continues the submit or reports the failure.
	 */
	private boolean isFtpAfterSubmit = false;
	private EditText etTitle;
	private EditText etContent;
	private GridView mediaGridView;
	private UploadImgListAdapter uploadImgListAdapter;
	/**
	 * Grid position of the tile the delete dialog acts on, set just before the dialog opens.
	 */
	private int delPositon;
	private SimpleDialogShow simpleDialogShow;
	private UploadThreadManager uploadThreadManager;
	/**
	 * Upload descriptions for the post being sent; the upload-count listener compares the finished
	 * count against its size.
	 */
	private ArrayList<Img> imgs = null;
	public GetSysMedia getSysMedia;
	private UIMediaChoiceView mediaChoiceView;
	private boolean isSubmiting = false;
	/**
	 * Set after a post succeeds; the alert's animation end then zeroes the shared selected count.
	 */
	private boolean uploadSuccess=false;
	private  String mid;
	

	public SayingFragment() {

	}

	/**
	 * Puts `mid` into the arguments bundle as well as the field, so `onCreateView` can read it
	 * back when the framework recreates the fragment through the no-argument constructor.
	 */
	public SayingFragment(String mid) {
		this.mid = mid;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	public UIMediaChoiceView getMediaChoiceView() {
		return mediaChoiceView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mid = getArguments().getString("mid");
		View view = inflater.inflate(R.layout.saying_upload_layout, null);
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}


	
	public  void hideKeyBord(){
		KeyboardManager.getStance().hidenSoftKeyboard(getActivity(), etContent.getWindowToken());
	}

	/**
	 * Runs from `onActivityCreated`, after `initWidget` has bound the views it uses. It caps the
	 * shared `MediaChooser` at three images with a count of zero, and registers the receiver that
	 * `onDestroy` unregisters. It adds the chooser tile, then starts the FTP info fetch at once so
	 * a later submit can use the cached `ftpInfo`.
	 */
	private void initData() {
		if (uploadThreadManager == null) {
			uploadThreadManager = new UploadThreadManager();
		}
		MediaChooser.setImageSize(5);
		MediaChooser.setSelectionLimit(3);
		MediaChooser.setSelectedMediaCount(0);
		IntentFilter imageIntentFilter = new IntentFilter(
				MediaChooser.IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER);
		getActivity().registerReceiver(imageBroadcastReceiver,
				imageIntentFilter);
		getSysMedia = new GetSysMedia(getActivity());
		uploadImgListAdapter = new UploadImgListAdapter(getActivity());
		mediaGridView.setAdapter(uploadImgListAdapter);
		uploadImgListAdapter
				.setClickImgListener(new UploadImgListAdapter.IClickImgListener() {

					@Override
					public void click(int position,
							ImageList imageListEntity) {
						hideKeyBord();
						// Taps are ignored while a post is in flight. A type-3 tile opens the
						// source chooser; any other tile asks whether to delete it.
						if (!isSubmiting) {
							if (imageListEntity.getMediaType() == 3) {
								mediaChoiceView.show();
							} else {
								delPositon = position;
								dialogDelMedia(imageListEntity);
							}
						}

					}
				});
		addMedia(null, 3, "");
		ftpAction = new FtpAction(getActivity());
		ftpAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = ftpAction.getData();
				// A null result also clears `isSubmiting`. The error is shown only when a submit
				// was waiting on this fetch, so a failed background fetch stays silent.
				if (object != null) {
					ftpInfo = (FtpUploadInfo) object;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						submitFtpUploadinfo();
					}
				} else {
					isSubmiting = false;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						alertView.show(R.drawable.network_error,
								R.string.submit_shoot_error);
						enableView();
					}
				}
			}
		});
		ftpAction.getPODCAST_FTP("general/GetPicServer");
		ftpAction.execute(true);
		
		

		exposureAction = new ExposureAction(getActivity());
		exposureAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				isSubmiting = false;
				StatusModel result=(StatusModel) exposureAction.getData();
				if (result != null) {
					
					// Only status 2002 counts as success: the form is emptied and the chooser tile
					// is restored, because `clear()` removed it along with the images. Any other
					// status or a null result shows the submit error, and the views are re-enabled
					// in every case.
					if (result.getStatus()==2002) {
						alertView.show(R.drawable.request_success,
								result.getData());
						etTitle.setText("");
						etContent.setText("");
						uploadImgListAdapter.clear();
						addMedia(null, 3, "");
						uploadSuccess = true;
					}else{
						alertView.show(R.drawable.network_error,
								R.string.submit_shoot_error);

					}
					
				} else {
					alertView.show(R.drawable.network_error,
							R.string.submit_shoot_error);
				}
				enableView();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Undoes the shared `MediaChooser` state set in `initData`, so the three-image cap and
		// this fragment's count don't stay in effect for later users of the chooser.
		getActivity().unregisterReceiver(imageBroadcastReceiver);
		MediaChooser.setSelectedMediaCount(0);
		MediaChooser.setSelectionLimit(100);
		Log.v("DEG", "SayingFragment销毁了");
		super.onDestroy();
	}

	public void initWidget(View view) {
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				 if (uploadSuccess) {
					 MediaChooser.setSelectedMediaCount(0);
				 }
			}
		});
		mediaGridView = (GridView) view.findViewById(R.id.mediaGridView);
		mediaChoiceView = (UIMediaChoiceView) view
				.findViewById(R.id.mediaChoiceView);
		mediaChoiceView
				.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {

					@Override
					public void choice(int type) {
						// Type 1 opens the camera, and the result comes back through
						// `onActivityResult`. Type 2 opens the gallery on its image tab, and the
						// picks come back as the broadcast handled by `imageBroadcastReceiver`.
						if (type == 1) {
							getSysMedia.getPhotoFromCamera();
						} else if (type == 2) {
							MediaChooser.showOnlyImageTab();
							Intent intent = new Intent(getActivity(),
									HomeFragmentActivity.class);
							startActivity(intent);
						}
					}
				});
		etContent = (EditText) view.findViewById(R.id.etContent);
		etTitle = (EditText) view.findViewById(R.id.etTitle);
		ibtnCamera = (ImageButton) view.findViewById(R.id.ibtnCamera);
		ibtnCamera.setOnClickListener(this);
		ibtnKeyBoard = (ImageButton) view.findViewById(R.id.ibtnKeyBoard);
		ibtnKeyBoard.setOnClickListener(this);
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setOnClickListener(this);
	}

	/**
	 * Adds one tile unless its path is already in the grid. The duplicate scan runs only when the
	 * list holds more than one entry, and an empty `imageUrl` never matches, so chooser tiles
	 * (type 3, empty path) are always added. On a duplicate, one is taken back from the shared
	 * count, which `pickUpMedia` raises before calling here. Example: the count is 1, the camera
	 * returns a path that is already shown, `pickUpMedia` makes the count 2, and this branch
	 * returns it to 1.
	 */
	public void addMedia(Bitmap bitmap, int type, String imageUrl) {

		boolean isDuplicate = false;
		ArrayList<ImageList> imgList = uploadImgListAdapter.getImgList();
		if (imgList != null && imgList.size() > 1) {

			for (int i = 0; i < imgList.size(); i++) {
				ImageList selected = imgList.get(i);
				if (!TextUtils.isEmpty(imageUrl)
						&& selected.getMediaPath().equals(imageUrl)) {
					isDuplicate = true;
					break;
				}
			}
		}

		if (isDuplicate) {
			ToastView.showToast("你已经选择过该图片!");
			int selectedNo = MediaChooser.getSelectedMediaCount();
			MediaChooser.setSelectedMediaCount(selectedNo - 1);
		} else {
			ImageList imageListEntity = new ImageList();
			imageListEntity.setMediaType(type);
			imageListEntity.setBitmap(bitmap);
			imageListEntity.setMediaPath(imageUrl);
			uploadImgListAdapter.addBitmap(imageListEntity);

		}
	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each non-empty path in the "list" extra is scaled to the screen size and
			// re-qualitied, then added as a type-2 image tile.
			mediaChoiceView.hiden();
			Bitmap bitmap;
			ArrayList<String> images = intent.getStringArrayListExtra("list");
			for (int i = 0; i < images.size(); i++) {
				String imgpath = images.get(i);
				if (!TextUtils.isEmpty(imgpath)) {
					bitmap = BitmapScaleUtil.scaleBitmapToScreenSize(context,
							imgpath);
					bitmap = BitmapScaleUtil
							.resetBitmapQuality(bitmap, imgpath);
					addMedia(bitmap, 2, imgpath);
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mediaChoiceView.hiden();
		final MediaEntity mediaEntity = getSysMedia.onActivityResult(
				requestCode, resultCode, data);
		if (mediaEntity != null) {
			// Posts `pickUpMedia` to the UI thread, because it changes the adapter.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pickUpMedia(mediaEntity);
				}
			});

		}
	}

	public void pickUpMedia(MediaEntity mediaEntity) {
		if (mediaEntity != null) {
			if (!TextUtils.isEmpty(mediaEntity.getMediaPath())
					&& mediaEntity.getBitmap() != null) {

				// Counts the camera image in the shared selected count before adding it, so the
				// camera button's limit check in `onClick` sees it.
				int selectedNo = MediaChooser.getSelectedMediaCount();
				MediaChooser.setSelectedMediaCount(selectedNo + 1);
				addMedia(mediaEntity.getBitmap(), 2, mediaEntity.getMediaPath());
			} else {
				ToastView.showToast("获取图片失败，请重试");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnCamera) {
			// The camera button opens the chooser only while the shared count differs from
			// `MAX_MEDIA_LIMIT`; the toast tells the user that at most three images can be
			// uploaded at once.
			if (MediaChooser.getSelectedMediaCount() != MediaChooserConstants.MAX_MEDIA_LIMIT) {
				hideKeyBord();
				mediaChoiceView.show();
			} else {
				ToastView.showToast("单次最多上传3张图片");
			}
		} else if (v.getId() == R.id.ibtnKeyBoard) {
			showKeyBoard();
		} else if (v.getId() == R.id.ibtnUpload) {
			// Submits only when `LoginHelper.login` returns true.
			if(LoginHelper.login(getActivity(), true, true)){
				submitSays();
			}
		}
	}

	/**
	 * Runs only with a network and a valid form. It disables the form and shows progress before
	 * any request is made; `enableView` undoes this on every failure path and after the post
	 * result.
	 */
	private void submitSays() {
		hideKeyBord();
		if (UIApplication.application.isHasNetWork()) {
			if (checkSubmit()) {
				disableView();
				alertView.showProgress(R.string.status_sending);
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

	private void showKeyBoard() {
		KeyboardManager.getStance().showSoftKeyboard(getActivity(),
				etContent.getWindowToken());
	}

	/**
	 * Decrypts the FTP directory, host, port, user and password with DES. Any exception ends the
	 * submit with the error alert before anything is uploaded. An empty decrypted port becomes 0.
	 */
	public void submitFtpUploadinfo() {
		isSubmiting = true;
		FtpEntity ftpEntity = new FtpEntity();
		try {
			ftpEntity.setFtpCreateNewDir(DESUtils
					.decryptDES(ftpInfo.getPath(), "DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpUploadIp(DESUtils
					.decryptDES(ftpInfo.getIp(), "DES_KEY_PLACEHOLDER"));
			String strPort = DESUtils.decryptDES(ftpInfo.getPort(), "DES_KEY_PLACEHOLDER");
			if (TextUtils.isEmpty(strPort)) {
				strPort = "0";
			}
			ftpEntity.setPort(Integer.parseInt(strPort));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(),
					"DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(),
					"DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DEG", String.valueOf(e.getMessage()));
			// without usable FTP settings nothing is sent: the post fails as a failed fetch does
			isSubmiting = false;
			alertView.show(R.drawable.network_error, R.string.submit_shoot_error);
			enableView();
			return;
		}
		// Tiles without a path, such as the chooser tile, are skipped. Each image gets a remote
		// path from `UploadManager`. Its `Img` url is that remote path with the directory prefix
		// cut off by length: for directory "/d" and remote path "/d/a.jpg", the url is "/a.jpg".
		// Width and height come from the tile's bitmap.
		int size = uploadImgListAdapter.getCount();
		// each post counts its own uploads from zero
		uploadThreadManager = new UploadThreadManager();
		imgs = new ArrayList<Img>();
		for (int i = 0; i < size; i++) {
			ImageList imageListEntity = uploadImgListAdapter.getImageEntity(i);
			if (imageListEntity != null) {
				String localPath = imageListEntity.getMediaPath();
				if (!TextUtils.isEmpty(localPath)) {
					String remotePath = UploadManager.getFtpRemotePath(
							localPath, ftpEntity.getFtpCreateNewDir());
					Img img = new Img();
					String filePath = remotePath.substring(
							ftpEntity.getFtpCreateNewDir().length(),
							remotePath.length());
					img.setUrl(filePath);
					img.setWidth(imageListEntity.getBitmap().getWidth());
					img.setHeight(imageListEntity.getBitmap().getHeight());
					imgs.add(img);
					UploadFileEntity uploadFileEntity = new UploadFileEntity();
					uploadFileEntity.setLocalFilePath(localPath);
					uploadFileEntity.setRemoteFilePath(remotePath);
					uploadThreadManager.addUploadTask(uploadFileEntity, getActivity(),
							ftpEntity);
				}
			}
		}

		// With no images, no upload count would ever arrive, so the post is sent straight away
		// without an image list.
		if (imgs.size() == 0) {
			UserModel userEntity = UIApplication.application.getUserModel();
			ShootUploadinfo shootUploadinfoEntity = new ShootUploadinfo();
			shootUploadinfoEntity.setServerId(ftpInfo.getId());
			shootUploadinfoEntity.setNickName(userEntity.getUserName());
			int userId = userEntity.getUserId();
			shootUploadinfoEntity.setUserId(userId);
			shootUploadinfoEntity.setTitle(etTitle.getText().toString().trim());
			shootUploadinfoEntity.setContent(etContent.getText().toString().trim());
			exposureAction.submitExposureInfo(shootUploadinfoEntity,this.mid);
		}
		uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {

			@Override
			public void count(int size) {
				// Fires the post once, when the finished-upload count equals the number of queued
				// images. Title and content are read again at that moment; the form is disabled
				// during the wait.
				if (size == imgs.size()) {
					UserModel userEntity = UIApplication.application
							.getUserModel();
					ShootUploadinfo shootUploadinfoEntity = new ShootUploadinfo();
					shootUploadinfoEntity.setServerId(ftpInfo.getId());
					shootUploadinfoEntity.setNickName(userEntity.getUserName());
					int userId = userEntity.getUserId();
					shootUploadinfoEntity.setUserId(userId);
					shootUploadinfoEntity.setTitle(etTitle.getText().toString()
							.trim());
					shootUploadinfoEntity.setContent(etContent.getText()
							.toString().trim());
					shootUploadinfoEntity.setImg(imgs);
					exposureAction.submitExposureInfo(shootUploadinfoEntity,mid);
				}
			}
		});

	}

	/**
	 * Reuses one dialog holder. Delete removes the tile at `delPositon`, takes one from the shared
	 * count, and adds a chooser tile through `addMedia`.
	 */
	public void dialogDelMedia(ImageList imageListEntity) {
		if (simpleDialogShow == null) {
			simpleDialogShow = new SimpleDialogShow();
		}
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.del_media_layout, null);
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
				MediaChooser.setSelectedMediaCount(selectedNo - 1);
				addMedia(null, 3, "");
			}
		});

		simpleDialogShow.showDialog(getActivity(), view);

	}

	/**
	 * Lengths are counted after trimming. The title must be 5–30 characters and the content 5–200.
	 * For example, a title of "Hi   " trims to 2 characters and is rejected with the title toast.
	 * Only the first failing rule is reported.
	 */
	public boolean checkSubmit() {
		boolean flag = false;
		String title = etTitle.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		if (title.length() < 5 || title.length() > 30) {
			ToastView.showToast("标题长度为5到30字之间");
		} else if (content.length() < 5 || content.length() > 200) {
			ToastView.showToast("内容请在5到200个字之间");
		} else {
			flag = true;
		}
		return flag;
	}

	public void enableView() {
		etContent.setEnabled(true);
		etTitle.setEnabled(true);
		mediaGridView.setEnabled(true);
		ibtnCamera.setEnabled(true);
		ibtnUpload.setClickable(true);
	}

	public void disableView() {
		etContent.setEnabled(false);
		etTitle.setEnabled(false);
		mediaGridView.setEnabled(false);
		ibtnCamera.setEnabled(false);
		// The upload button loses clickability rather than being disabled, which blocks repeat
		// submits while a post is in flight.
		ibtnUpload.setClickable(false);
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
