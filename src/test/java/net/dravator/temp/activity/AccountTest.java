package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.temp.activity.wxapi.WXEntryActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserActions;

/**
 * Accounts as a user runs them: registering (e-mail, phone), logging in from the right menu,
 * recovering and changing the password, logging out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Test
	public void emailRegistrationLogsInAndTheRightMenuShowsTheName() throws Exception {
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		LoginActivity login = openLoginFromRightMenu(home);
		login.findViewById(R.id.btnRegister).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterEmailActivity.class.getName(), toRegister.getComponent().getClassName());
		RegisterEmailActivity register = Robolectric.buildActivity(RegisterEmailActivity.class, toRegister).setup().get();
		savePng(register, "i9-register-email");

		type(register, R.id.userName, "reader01");
		type(register, R.id.password, "pass_01");
		type(register, R.id.email, "reader01@example.com");
		register.findViewById(R.id.btnRegister).performClick();
		assertEquals("请勾选已阅读并同意用户协议", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		((CheckBox) register.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		register.findViewById(R.id.btnRegister).performClick();
		// Registered, then logged in at once (HttpParams.ISLOGINAFTERREG).
		waitAlert(register, register.getString(R.string.login_success));
		assertEquals("reader01@example.com", UserActions.findUser("userName", "reader01").email);
		endAlert();
		assertTrue(register.isFinishing());

		back(login, toRegister, register);
		assertTrue(login.isFinishing());
		back(home, loginIntent, login);
		assertEquals("reader01", rightMenuText(home));
	}

	@Test
	public void phoneRegistrationThenLoginFailsOnceAndSucceeds() throws Exception {
		TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		LoginActivity login = openLoginFromRightMenu(home);

		login.findViewById(R.id.btnRegister).performClick();
		RegisterWithPhoneActivity askCode = next(login, RegisterWithPhoneActivity.class);
		// A number that is taken is refused.
		type(askCode, R.id.etPhoneNum, "13800000001");
		askCode.findViewById(R.id.btnRegister).performClick();
		waitAlert(askCode, askCode.getString(R.string.status_get_code_exists));
		endAlert();
		type(askCode, R.id.etPhoneNum, "13900000009");
		askCode.findViewById(R.id.btnRegister).performClick();
		waitAlert(askCode, askCode.getString(R.string.status_get_code_success));
		endAlert();

		RegisterCheckPhoneActivity check = next(askCode, RegisterCheckPhoneActivity.class);
		assertEquals("13900000009", ((TextView) check.findViewById(R.id.tvPhone)).getText().toString());
		String code = UserActions.code("13900000009");
		type(check, R.id.etPhoneCode, code.equals("000000") ? "111111" : "000000");
		check.findViewById(R.id.btnRegister).performClick();
		waitAlert(check, "验证码错误");
		endAlert();
		type(check, R.id.etPhoneCode, code);
		check.findViewById(R.id.btnRegister).performClick();
		waitAlert(check, check.getString(R.string.code_check_success));
		endAlert();

		RegisterInformationActivity info = next(check, RegisterInformationActivity.class);
		type(info, R.id.etNickName, "phoneReader");
		type(info, R.id.etUserPwd, "secret9");
		info.findViewById(R.id.btnRegister).performClick();
		waitAlert(info, info.getString(R.string.register_success));
		endAlert();
		assertTrue(info.isFinishing());
		assertEquals("13900000009", UserActions.findUser("userName", "phoneReader").phone);

		savePng(login, "i9-login");
		logIn(login, "13900000009", "wrong99");
		waitAlert(login, login.getString(R.string.login_error));
		endAlert();
		assertFalse(login.isFinishing());
		assertNull(UIApplication.application.getUserModel());

		logIn(login, "13900000009", "secret9");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		back(home, loginIntent, login);
		assertEquals("phoneReader", rightMenuText(home));
		savePng(home, "i9-right-menu");
	}

	@Test
	public void recoverByPhoneChangeWhileLoggedInThenLogOut() throws Exception {
		TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		UserActions.addUser("forgetful", "old_pwd1", null, "13700000007");
		ActivityController<FragmentHomeActivity> homeController = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		FragmentHomeActivity home = homeController.get();
		LoginActivity login = openLoginFromRightMenu(home);

		login.findViewById(R.id.ibtnForgetPwd).performClick();
		RegisterWithPhoneActivity askCode = next(login, RegisterWithPhoneActivity.class);
		type(askCode, R.id.etPhoneNum, "13700000007");
		askCode.findViewById(R.id.btnRegister).performClick();
		waitAlert(askCode, askCode.getString(R.string.status_get_code_success));
		endAlert();
		RegisterCheckPhoneActivity check = next(askCode, RegisterCheckPhoneActivity.class);
		type(check, R.id.etPhoneCode, UserActions.code("13700000007"));
		check.findViewById(R.id.btnRegister).performClick();
		waitAlert(check, check.getString(R.string.code_check_success));
		endAlert();
		UserFindPwdActivity newPwd = next(check, UserFindPwdActivity.class);
		type(newPwd, R.id.etUserPwd, "new_pwd2");
		newPwd.findViewById(R.id.btnUpdate).performClick();
		waitAlert(newPwd, "恭喜你,重置密码成功！");
		endAlert();
		assertTrue(newPwd.isFinishing());

		logIn(login, "forgetful", "new_pwd2");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		back(home, loginIntent, login);
		assertEquals("forgetful", rightMenuText(home));
		int userId = UIApplication.application.getUserModel().getUserId();
		assertTrue(UserActions.sessions().contains(userId));

		// Settings: change the password, then log out.
		rightMenu(home).findViewById(R.id.llSettingLayout).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		assertEquals(settings.getString(R.string.reset_pwd), ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());
		settings.findViewById(R.id.itbnLogin).performClick();
		UpdatePasswordActivity update = next(settings, UpdatePasswordActivity.class);
		savePng(update, "i9-update-password");
		type(update, R.id.etUserPwd, "not_mine");
		type(update, R.id.password, "third_pwd3");
		update.findViewById(R.id.btnUpdate).performClick();
		waitAlert(update, "原密码错误");
		endAlert();
		type(update, R.id.etUserPwd, "new_pwd2");
		update.findViewById(R.id.btnUpdate).performClick();
		waitAlert(update, "密码修改成功");
		endAlert();
		assertTrue(update.isFinishing());
		assertEquals("third_pwd3", UserActions.findUser("userName", "forgetful").pwd);

		settings.findViewById(R.id.ibtnExitUser).performClick();
		clickButton((ViewGroup) settings.findViewById(R.id.exitUserView), "退出登录");
		// The check-out goes out with the user's id, before the user is wiped here.
		assertTrue(Wait.until(10000, () -> UIApplication.application.getUserModel() == null));
		assertFalse(UserActions.sessions().contains(userId));
		assertEquals(-1, SharedPreferencesDao.getUserId(settings));
		assertEquals("", SharedPreferencesDao.getUserName(settings));
		assertEquals(settings.getString(R.string.login_label), ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());

		settings.finish();
		homeController.pause().resume();
		assertEquals(home.getString(R.string.user_login), rightMenuText(home));
	}

	@Test
	public void loginWithAFilterTellsThatPageAndBindsThePushTag() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("filter", "BrokeUpdateAction");
		// The push service has given this device its client id.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.net.dravator.d0992")
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID).putExtra("clientid", "cid-9"));
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		logIn(login, "test01", "123456");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		assertTrue(login.isFinishing());
		boolean sent = false;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= "BrokeUpdateAction".equals(broadcast.getAction());
		}
		assertTrue(sent);
		// The user's push tag is bound.
		assertTrue(PushManager.getInstance().getTags().contains("user_level_1"));
	}

	@Test
	public void emailRecoverySendsTheMailAndTellsWhere() {
		TempHttpParams.appConfing[13] = LoginActivity.emailReg;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ibtnForgetPwd).performClick();
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		type(forget, R.id.etPhoneNum, "nobody@example.com");
		forget.findViewById(R.id.btnRegister).performClick();
		waitAlert(forget, "该邮箱未注册");
		endAlert();
		type(forget, R.id.etPhoneNum, "test01@example.com");
		forget.findViewById(R.id.btnRegister).performClick();
		waitAlert(forget, "发送成功");
		endAlert();
		assertTrue(UserActions.resetMails().contains("test01@example.com"));
		PwdSuccessActivity done = next(forget, PwdSuccessActivity.class);
		assertEquals("test01@example.com", ((TextView) done.findViewById(R.id.tvEmail)).getText().toString());
	}

	@Test
	public void sinaSignInMakesAnAccountAndLogsIn() {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("uid", "5501");
		account.put("screen_name", "weiboFan");
		account.put("location", "兰州");
		UMSocialService.setAccount(SHARE_MEDIA.SINA, account);
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.login_sina).performClick();
			waitAlert(login, login.getString(R.string.login_success));
			endAlert();
			assertTrue(login.isFinishing());
			assertEquals("weiboFan", UIApplication.application.getUserModel().getUserName());
			assertEquals("1003", UserActions.findUser("userName", "weiboFan").accountType);
			assertEquals("weiboFan", SharedPreferencesDao.getUserName(login));
		} finally {
			UMSocialService.setAccount(SHARE_MEDIA.SINA, null);
		}
	}

	@Test
	public void weChatCallbackReachesTheEntryScreen() {
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), "net.dravator.d0992.wxapi.WXEntryActivity");
		assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		intent.setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(entry.isFinishing());
	}

	// --- the user's steps ---

	private Intent loginIntent;

	private LoginActivity openLoginFromRightMenu(FragmentHomeActivity home) {
		home.findViewById(R.id.mainFragmentView).findViewById(R.id.btnRight).performClick();
		assertTrue(home.menu.isMenuShowing());
		assertEquals(home.getString(R.string.user_login), rightMenuText(home));
		rightMenu(home).findViewById(R.id.ibtnUserHead).performClick();
		loginIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
	}

	private static View rightMenu(FragmentHomeActivity home) {
		Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame);
		return fragment.getView();
	}

	private static String rightMenuText(FragmentHomeActivity home) {
		return ((TextView) rightMenu(home).findViewById(R.id.tvUserLogin)).getText().toString();
	}

	private static void logIn(LoginActivity login, String account, String pwd) {
		type(login, R.id.etPhoneNum, account);
		type(login, R.id.etUserPwd, pwd);
		login.findViewById(R.id.btnUserLogin).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the result of a finished screen back to the one that started it. */
	private static void back(Activity to, Intent started, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void waitAlert(Activity activity, String text) {
		Wait.until(10000, () -> text.equals(alertText(activity)));
		assertEquals(text, alertText(activity));
	}

	/** Lets the alert's time run out (it then calls its listener). */
	private static void endAlert() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	private static String alertText(Activity activity) {
		View alert = activity.findViewById(R.id.alertView);
		return alert.getVisibility() == View.VISIBLE ? findText((ViewGroup) alert) : null;
	}

	private static String findText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && !(child instanceof Button)) {
				return ((TextView) child).getText().toString();
			}
			if (child instanceof ViewGroup) {
				String text = findText((ViewGroup) child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static boolean clickButton(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return child.performClick();
			}
			if (child instanceof ViewGroup && clickButton((ViewGroup) child, text)) {
				return true;
			}
		}
		return false;
	}

	private static void savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("/tmp/w/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
