/*
 * Login screen that signs a user in with an account and password, or through a Sina or WeChat
 * OAuth grant. A password login goes through UserAction, and status 2002 counts as success. A
 * third-party login fetches the platform profile, posts it as "user/ThirdPartyReg", then builds a
 * UserModel from the reply and stores it globally and in preferences. Both paths set loginSuccess
 * and play the success animation. When the animation ends, the screen broadcasts an optional
 * "filter" action, returns "login"="success" and finishes. disableView and enableView bracket each
 * request.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RegisterModel;
import net.dravator.temp.bean.RegisterModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinTag;
import net.dravator.temp.view.UIAlertView;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 登陆界面Activity
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Serves both as the request code for startActivityForResult and as the result code passed to
	 * setResult, so callers see resultCode 1 rather than RESULT_OK.
	 */
	public static final int LOGIN_REQUESTCODE = 1;

	/**
	 * Compared with appConfing[13], which LoadActivity fills from the server's registration type;
	 * a match selects the phone flows for register and forgotten password.
	 */
	public static final String phoneReg	= "0";
	public static final String emailReg	= "1";

	private Button btnUserLogin, btnRegister;
	private ImageButton ibtnForgetPwd;
	
	private EditText etAccount, etUserPwd;

	private TextView tvAlertError;

	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;

	private UserAction userAction;

	private ImageView loginQQ;
	
	private ImageView loginSina;
	
	private ImageView loginWeChat;
	
	/**
	 * Set only on a successful login; stopAnim reads it so that only a success animation closes
	 * the screen.
	 */
	private boolean loginSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.login_activity);
		super.onCreate(savedInstanceState);

		super.initView();

		showLeftButton("登 录", R.xml.white_back_click);
		
		initWidget();

	}

	/**
	 * The context must be an Activity, because the cast fails otherwise; the outcome returns to
	 * the caller's onActivityResult under request code 1.
	 */
	public static void launcher(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, LOGIN_REQUESTCODE);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	

	/**
	 * Must run after setContentView, because each findViewById reads the login layout and a
	 * missing id would give null at setOnClickListener.
	 */
	public void initWidget() {
		ibtnForgetPwd = (ImageButton) findViewById(R.id.ibtnForgetPwd);
		ibtnForgetPwd.setOnClickListener(this);
		btnUserLogin = (Button) findViewById(R.id.btnUserLogin);
		btnUserLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);

		etAccount = (EditText) findViewById(R.id.etPhoneNum);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);

		tvAlertError = (TextView) findViewById(R.id.tvAlertError);

		softKeyboardManager = KeyboardManager.getStance();
		
		loginQQ = (ImageView) findViewById(R.id.login_qq);
		loginQQ.setOnClickListener(this);
		
		loginSina = (ImageView) findViewById(R.id.login_sina);
		loginSina.setOnClickListener(this);
		
		loginWeChat = (ImageView) findViewById(R.id.login_weChat);
		loginWeChat.setOnClickListener(this);

		alertView = (UIAlertView) findViewById(R.id.alertView);
		// On a failed attempt the end of the animation does nothing, so the user stays on the form
		// to retry.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				if (loginSuccess) {
					// Pages that opened login with a "filter" action hear of the login through it.
					if (!TextUtils.isEmpty(getIntent().getStringExtra("filter")))
						sendBroadcast(new Intent(getIntent().getStringExtra("filter")));
					Intent intent = new Intent();
					intent.putExtra("login", "success");
					// Uses result code 1 (LOGIN_REQUESTCODE), not RESULT_OK (-1), so callers must
					// check for 1.
					setResult(LOGIN_REQUESTCODE, intent);
					finishactivity(LoginActivity.this);
				}
			}
		});

		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				// Locks input while the request runs; onPostExecute unlocks it on every branch.
				disableView();
			}

			@Override
			public void onPostExecute() {
				// A null result means no parsed reply and is shown as a failed login; otherwise
				// the result is cast to UserModelList.
				Object object = userAction.getData();

				if (object != null) {
					UserModelList userModelList = (UserModelList) object;
					int status = userModelList.getStatus();
					switch (status) {
					// Only status 2002 counts as success; the user is then read from UIApplication
					// rather than from the reply.
					case 2002:
						loginSuccess = true;
						UserModel userModel = UIApplication.getInstance()
								.getUserModel();
						
						
						BeHaviorUtils.customEventStatistics(LoginActivity.this, userModel.getUserId() + "", "015", "用户登录"); 
						
						// 绑定推送tag
						if (!TextUtils.isEmpty(userModel.getPushTagName())) {
							GexinTag.getInstance(LoginActivity.this).setTag(
									userModel.getPushTagName(), true);
						}
						alertView.show(R.drawable.request_success,
								R.string.login_success);
						break;
					default:
						alertView.show(R.drawable.network_error,
								R.string.login_error);
						break;
					}
				} else {
					alertView.show(R.drawable.network_error, R.string.login_error);
				}
				// Runs after success as well; the screen closes only later, when stopAnim sees
				// loginSuccess.
				enableView();
			}
		});
	}

	/**
	 * txt is a string resource id; the hidden error line becomes visible and stays so until a new
	 * login attempt hides it.
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			// The launcher receives 1 here and 2 for a forgotten password below.
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				RegisterWithPhoneActivity.launcher(LoginActivity.this, 1);
			} else {	
				// 注册成功跳转
				Object isLoginAfterReg = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ISLOGINAFTERREG");
				// The flag must be the string "true"; the result-returning launch leads back to
				// onActivityResult, while the plain launch leaves this screen unaware of the
				// registration.
				if (isLoginAfterReg != null && isLoginAfterReg.equals("true"))
					RegisterEmailActivity.launcherForResult(this);
				else 
					RegisterEmailActivity.launcher(this, RegisterEmailActivity.class, null);
			}
		} else if (v.getId() == R.id.btnUserLogin) {
			// 发起登陆
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etAccount.getWindowToken());
				// When offline, only a toast is shown: no progress and no request.
				if (UIApplication.application.isHasNetWork()) {
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					// Sends the same trimmed values that checkInput validated.
					userAction.login(etAccount.getText().toString().trim(),
							etUserPwd.getText().toString().trim());
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		} else if (v.getId() == R.id.ibtnForgetPwd) {
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				RegisterWithPhoneActivity.launcher(LoginActivity.this, 2);
			} else {
				ForgetPwdActivity.launcher(this, ForgetPwdActivity.class, null);
			}
		} else if (v.getId() == R.id.login_qq) {// qq登录
			
		} else if (v.getId() == R.id.login_sina) {			
			 doOauthVerify(SHARE_MEDIA.SINA);
		} else if (v.getId() == R.id.login_weChat) {// 微信登录
			doOauthVerify(SHARE_MEDIA.WEIXIN);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
		
	}
	
	  @Override
	    protected void onPause() {
	        super.onPause();
	        AnalyticsAgent.onPageEnd(this, this.getClass().getName());
	        AnalyticsAgent.onPause(this);
	    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A "register"="success" reply from email registration is passed up in the same form as a
		// normal login result, but without the "filter" broadcast.
		if (requestCode == RegisterEmailActivity.REGISTER_REQUESTCODE) {// 判断起源Activity
			if (data != null) {// 判断页面返回的数据
				if (!TextUtils.isEmpty(data.getStringExtra("register"))) {
					if (data.getStringExtra("register").equals("success")) {
						Intent intent = new Intent();
						intent.putExtra("login", "success");
						setResult(LOGIN_REQUESTCODE, intent);
						finishactivity(LoginActivity.this);
					}
				}
			}
		}
	}

	/**
	 * btnBack belongs to BaseActivity; enableView must undo exactly these calls.
	 */
	public void disableView() {
		etAccount.setEnabled(false);
		etUserPwd.setEnabled(false);
		btnRegister.setClickable(false);
		btnUserLogin.setClickable(false);
		ibtnForgetPwd.setClickable(false);
		btnBack.setClickable(false);
		loginSina.setClickable(false);
	}

	public void enableView() {
		etAccount.setEnabled(true);
		etUserPwd.setEnabled(true);
		btnRegister.setClickable(true);
		btnUserLogin.setClickable(true);
		ibtnForgetPwd.setClickable(true);
		btnBack.setClickable(true);
		loginSina.setClickable(true);
	}

	/**
	 * Checks run in order and stop at the first failure: an empty account shows a toast, then an
	 * empty password or one outside 6 to 30 characters after trimming shows the inline error; e.g.
	 * "  abc12  " trims to 5 characters and is rejected.
	 */
	public boolean checkInput() {
		if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
			ToastView.showToast("请输入账号");
			return false;
		} else if (TextUtils.isEmpty(etUserPwd.getText().toString().trim())) {
			setErrorAlert(R.string.input_pwd);
			return false;
		} else if (etUserPwd.getText().toString().trim().length() < 6
				|| etUserPwd.getText().toString().trim().length() > 30) {
			setErrorAlert(R.string.pwd_len_error);
			return false;
		}
		return true;
	}
	
	/**
	 * 授权。如果授权成功，则获取用户信息
	 * @param platform
	 */
	public void doOauthVerify(SHARE_MEDIA platform) {
		 // Obtains the social service under the key "com.umeng.login"; getUserInfo reuses this
		 // same instance.
		 final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
		    @Override
		    public void onStart(SHARE_MEDIA platform) {

		    }

		    @Override
		    public void onError(SocializeException e, SHARE_MEDIA platform) {
		    	ToastView.showToast("授权登录失败！");
		    }

		    @Override
		    public void onComplete(Bundle value, SHARE_MEDIA platform) {
		        // Counts as granted only when the bundle carries a non-empty "uid"; otherwise it
		        // shows the same toast as onError, while onCancel shows nothing.
		        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
		            //uid不为空，获取用户信息
		        	getUserInfo(platform);
		    	} else {
		            ToastView.showToast("授权登录失败！");
		    	}
		    }

		    @Override
		    public void onCancel(SHARE_MEDIA platform) {
		    }
		    
		    
		   
		    /**
			 * 获取授权平台的用户信息
			 * @param platform	授权平台
			 */
			private void getUserInfo(final SHARE_MEDIA platform) {
				mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						
						// Anything but status 200 with a map is only logged, and the user sees no
						// message.
						if(status == 200 && info != null){
						    //将data中数据分类，封装
						    final RequestAction requestAction = new RequestAction(LoginActivity.this);
							RequestpPara requestPara = new RequestpPara();						
							// Only the Sina branch adds account fields and the target class
							// RegisterModelList; for WeChat the request carries just the action.
							requestPara.getPara().put("action", "user/ThirdPartyReg");
							if (platform == SHARE_MEDIA.SINA) {
								requestPara.getPara().put("accountId", info.get("uid"));
								requestPara.getPara().put("accountType", "1003");
								requestPara.getPara().put("name", info.get("screen_name"));
								requestPara.getPara().put("address", info.get("location"));
								requestPara.setTargetClass(RegisterModelList.class);
							} else if (platform == SHARE_MEDIA.WEIXIN){
								
							} else if (platform == SHARE_MEDIA.QQ) {
								
							}
							
							requestAction.setRequestpPara(requestPara);
							requestAction.setTaskListener(new BaseAction.TaskListener() {
								@Override
								public void onPreExecute() {
									disableView();
								}

								@Override
								public void onPostExecute() {
								      Object object = requestAction.getData();
										if (object != null) {
											// A String result is read as raw JSON whose "data"
											// text is shown as the error message; a missing "data"
											// key raises JSONException and shows the failure
											// toast.
											if (object instanceof String) {
												try {
													JSONObject jsonObject = new JSONObject(object.toString());
													if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
														alertView.show(
																R.drawable.network_error,
																jsonObject.getString("data"));
													}
												} catch (JSONException e) {
													ToastView.showToast("第三方登录失败！");
												}
											}else {
												RegisterModelList mRegisterModelList = (RegisterModelList) object;
												// With null data nothing is shown, and the form is
												// simply re-enabled.
												if (mRegisterModelList.getData() != null) {
													loginSuccess = true;
													//将Json data中的数据封装进bean
													String data = mRegisterModelList.getData();
													// The data field is itself a JSON string, so it is
													// parsed a second time into RegisterModel.
													RegisterModel mRegisterModel = GsonTools.getObject(data, RegisterModel.class);										
													
													//将bean中数据封装进UserModel
													UserModel userModel = new UserModel();
													// Only id, name, email and level are copied; the
													// model is marked as a third-party login.
													userModel.setUserId(mRegisterModel.getUSER_ID());
													userModel.setUserName(mRegisterModel.getUSER_NAME());
													userModel.setEmail(mRegisterModel.getUSER_EMAIL());
													userModel.setLevel(mRegisterModel.getUSER_LEVEL());
												    userModel.setThirdLog(true);
												    
												    
												    
													// 更新全局变量
													UIApplication.application.setUserModel(userModel);
													//更新xml数据
													SharedPreferencesDao.saveUserId(LoginActivity.this, userModel.getUserId());
													SharedPreferencesDao.saveUserName(LoginActivity.this, userModel.getUserName());
													SharedPreferencesDao.saveUserEmail(LoginActivity.this, userModel.getEmail());
													SharedPreferencesDao.saveUserLevel(LoginActivity.this, userModel.getLevel());
													// The "thirdLog" flag records in preferences that
													// this session came from a third-party login.
													SharedPreferencesBase.getInstance(LoginActivity.this).saveParams("thirdLog", true);
													
												    //统计用户行为
												    AnalyticsAgent.setUserId(LoginActivity.this, userModel.getUserId() + "");
												    AnalyticsAgent.setUserName(LoginActivity.this, userModel.getUserName() + "");	
												    
												    BeHaviorUtils.customEventStatistics(LoginActivity.this, userModel.getUserId() + "", "015", "用户登录"); 
												    
												    
												    // 如果有pushTag字段，重新绑定tag
													if (!TextUtils.isEmpty(userModel.getPushTagName())) {
														GexinTag.getInstance(LoginActivity.this).setTag(userModel.getPushTagName(), true);
													}
													// As with a password login, stopAnim then finishes
													// the screen because loginSuccess is now true.
													alertView.show(R.drawable.request_success, R.string.login_success);
												}
											}
											
										}else {
											ToastView.showToast("第三方登录失败！");
										}
								     
									// Runs on every path, including the JSON error, so the form is
									// never left locked.
									enableView();
								}
							});
							requestAction.execute(true);
				            
						} else{
							// Failures here go only to the log under the tag "TestData".
							Log.d("TestData","发生错误："+status);
						}
					}
				});
			}
			
		});
		
	 }
}
