/*
 * Drives the account screens under Robolectric the way a user would: it taps views, types text and
 * reads toasts and alerts, then checks the results against the stub server's user store
 * (UserActions), the app's UIApplication user model and SharedPreferencesDao. Each flow is built
 * one screen at a time: the intent a screen starts becomes the next activity, and back(...) hands
 * control to the earlier screen. openLoginFromRightMenu stores the login intent in the loginIntent
 * field, so a test must call it before returning to the home screen with back(home, loginIntent,
 * login). Tests that need a registration mode write it into TempHttpParams.appConfing before
 * building any screen.
 */
package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.temp.activity.wxapi.WXEntryActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.UserActions;

/**
 * Accounts as a user runs them: registering (e-mail, phone), logging in from the right menu,
 * recovering and changing the password, logging out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest extends UserPath {

	@Test
	public void emailRegistrationLogsInAndTheRightMenuShowsTheName() throws Exception {
		FragmentHomeActivity home = homeScreen().get();
		LoginActivity login = openLoginFromRightMenu(home);
		login.findViewById(R.id.btnRegister).performClick();
		Intent toRegister = started(login, RegisterEmailActivity.class);
		RegisterEmailActivity register = Robolectric.buildActivity(RegisterEmailActivity.class, toRegister).setup().get();

		type(register, R.id.userName, "reader01");
		type(register, R.id.password, "pass_01");
		type(register, R.id.email, "reader01@example.com");
		register.findViewById(R.id.btnRegister).performClick();
		// The first tap, with the agreement box unticked, must be refused with this toast; only
		// the second tap, after the box is ticked, registers.
		assertEquals("请勾选已阅读并同意用户协议", toast());
		((CheckBox) register.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		register.findViewById(R.id.btnRegister).performClick();
		// Registered, then logged in at once (HttpParams.ISLOGINAFTERREG).
		waitAlert(register, register.getString(R.string.login_success));
		// Reading the stub server's user store shows the account reached the server with the typed
		// e-mail, not just that the screen reported success.
		assertEquals("reader01@example.com", UserActions.findUser("userName", "reader01").email);
		endAlert();
		assertTrue(register.isFinishing());

		// Handing the register screen's result back is what makes the login screen finish as well;
		// only after both have closed does the home menu show the user name.
		back(login, toRegister, register);
		assertTrue(login.isFinishing());
		// loginIntent was stored by openLoginFromRightMenu, so this call depends on that helper
		// having run earlier in the test.
		back(home, loginIntent, login);
		assertEquals("reader01", rightMenuText(home));
	}

	@Test
	public void phoneRegistrationThenLoginFailsOnceAndSucceeds() throws Exception {
		// Set before the home and login screens are built; with LoginActivity.phoneReg in place,
		// the register button is expected to open RegisterWithPhoneActivity instead of the e-mail
		// form.
		TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		FragmentHomeActivity home = homeScreen().get();
		LoginActivity login = openLoginFromRightMenu(home);

		login.findViewById(R.id.btnRegister).performClick();
		RegisterWithPhoneActivity askCode = next(login, RegisterWithPhoneActivity.class);
		// A number that is taken is refused.
		type(askCode, R.id.etPhoneNum, "13800000001");
		askCode.findViewById(R.id.btnRegister).performClick();
		// The test expects 13800000001 to already be in the stub user data, so asking for a code
		// must raise the "exists" alert and must not move on.
		waitAlert(askCode, askCode.getString(R.string.status_get_code_exists));
		endAlert();
		// spaces typed around the number are not part of it
		type(askCode, R.id.etPhoneNum, " 13900000009 ");
		askCode.findViewById(R.id.btnRegister).performClick();
		waitAlert(askCode, askCode.getString(R.string.status_get_code_success));
		endAlert();

		RegisterCheckPhoneActivity check = next(askCode, RegisterCheckPhoneActivity.class);
		// The check screen shows the number with the surrounding spaces removed, which proves the
		// typed " 13900000009 " was trimmed before it was sent.
		assertEquals("13900000009", ((TextView) check.findViewById(R.id.tvPhone)).getText().toString());
		// The stub server is asked for the code it issued to this number, so the test never has to
		// guess it.
		String code = UserActions.code("13900000009");
		// This always types a wrong code: if the issued code is "000000" it types "111111",
		// otherwise "000000", so the error path is tested on every run.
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
		// The account is stored with the nickname as its user name and the verified number as its
		// phone.
		assertEquals("13900000009", UserActions.findUser("userName", "phoneReader").phone);

		logIn(login, "13900000009", "wrong99");
		waitAlert(login, login.getString(R.string.login_error));
		endAlert();
		// After a failed login the screen stays open and no user model is set, so a retry happens
		// on the same LoginActivity.
		assertFalse(login.isFinishing());
		assertNull(UIApplication.application.getUserModel());

		logIn(login, "13900000009", "secret9");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		back(home, loginIntent, login);
		assertEquals("phoneReader", rightMenuText(home));
	}

	@Test
	public void recoverByPhoneChangeWhileLoggedInThenLogOut() throws Exception {
		TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		// The account and its phone number exist before any screen is built, so the code request
		// for 13700000007 succeeds.
		UserActions.addUser("forgetful", "old_pwd1", null, "13700000007");
		ActivityController<FragmentHomeActivity> homeController = homeScreen();
		FragmentHomeActivity home = homeController.get();
		LoginActivity login = openLoginFromRightMenu(home);

		// In phone mode the forgot-password button reuses RegisterWithPhoneActivity and
		// RegisterCheckPhoneActivity, but after the check it leads to UserFindPwdActivity instead
		// of the information form.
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

		// Logging in by user name with the new password proves the reset was stored on the server.
		logIn(login, "forgetful", "new_pwd2");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		back(home, loginIntent, login);
		assertEquals("forgetful", rightMenuText(home));
		// The id is taken now because the user model becomes null on logout, and the session check
		// afterwards needs it.
		int userId = UIApplication.application.getUserModel().getUserId();
		assertTrue(UserActions.sessions().contains(userId));

		// Settings: change the password, then log out.
		rightMenu(home).findViewById(R.id.llSettingLayout).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		// While a user is logged in, this settings label reads reset_pwd; after logout it reads
		// login_label.
		assertEquals(settings.getString(R.string.reset_pwd), ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());
		settings.findViewById(R.id.itbnLogin).performClick();
		UpdatePasswordActivity update = next(settings, UpdatePasswordActivity.class);
		// etUserPwd takes the old password and password takes the new one; a wrong old password
		// must be refused and leave the stored password unchanged.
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
		// The exit button only shows a confirmation; the logout runs when the button labelled 退出登录
		// inside exitUserView is tapped.
		clickButton((ViewGroup) settings.findViewById(R.id.exitUserView), "退出登录");
		// The check-out goes out with the user's id, before the user is wiped here.
		assertTrue(Wait.until(10000, () -> UIApplication.application.getUserModel() == null));
		// The session for the saved id is gone, so the check-out reached the server with the right
		// id.
		assertFalse(UserActions.sessions().contains(userId));
		// After logout the stored id is -1 and the stored name is empty.
		assertEquals(-1, SharedPreferencesDao.getUserId(settings));
		assertEquals("", SharedPreferencesDao.getUserName(settings));
		assertEquals(settings.getString(R.string.login_label), ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());

		settings.finish();
		// The home screen is paused and resumed so that the right menu refreshes to the logged-out
		// label when it comes back.
		homeController.pause().resume();
		assertEquals(home.getString(R.string.user_login), rightMenuText(home));
	}

	@Test
	public void loginWithAFilterTellsThatPageAndBindsThePushTag() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// After login with this extra, the screen is expected to send a broadcast whose action is
		// the filter value.
		intent.putExtra("filter", "BrokeUpdateAction");
		// The push service has given this device its client id.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.net.dravator.d0992")
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID).putExtra("clientid", "cid-9"));
		// Running the main looper until idle delivers the broadcast to its receivers before the
		// login screen is created.
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		logIn(login, "test01", "123456");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		assertTrue(login.isFinishing());
		boolean sent = false;
		// Every broadcast the application sent is scanned, and the OR keeps sent true once any of
		// them carries the filter action.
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
		// The social service stub returns this map as the Sina account, so tapping login_sina
		// signs in without a real Sina login.
		UMSocialService.setAccount(SHARE_MEDIA.SINA, account);
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.login_sina).performClick();
			waitAlert(login, login.getString(R.string.login_success));
			endAlert();
			assertTrue(login.isFinishing());
			assertEquals("weiboFan", UIApplication.application.getUserModel().getUserName());
			// The stub server is expected to store the new account with accountType "1003".
			assertEquals("1003", UserActions.findUser("userName", "weiboFan").accountType);
			assertEquals("weiboFan", SharedPreferencesDao.getUserName(login));
		} finally {
			// Runs even if an assertion fails, so later tests do not get this Sina account.
			UMSocialService.setAccount(SHARE_MEDIA.SINA, null);
		}
	}

	@Test
	public void weChatCallbackReachesTheEntryScreen() {
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), "net.dravator.d0992.wxapi.WXEntryActivity");
		// Checks that the manifest entry under the wxapi name is an alias whose targetActivity is
		// WXEntryActivity; that name is where the WeChat callback arrives.
		assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		Bundle extras = new Bundle();
		// toBundle writes the response (here errCode ERR_OK) into the extras, which
		// WXEntryActivity receives in its starting intent.
		resp.toBundle(extras);
		intent.setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		assertEquals("分享成功", toast());
		assertTrue(entry.isFinishing());
	}

	// --- the user's steps ---

	private Intent loginIntent;

	/**
	 * Opens the right menu, checks it is showing with the logged-out label, taps the user head and
	 * records the started login intent in loginIntent before building the LoginActivity from it.
	 */
	private LoginActivity openLoginFromRightMenu(FragmentHomeActivity home) {
		View menu = openRightMenu(home);
		assertTrue(home.menu.isMenuShowing());
		assertEquals(home.getString(R.string.user_login), rightMenuText(home));
		menu.findViewById(R.id.ibtnUserHead).performClick();
		loginIntent = started(home, LoginActivity.class);
		return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
	}

	/**
	 * Returns the tvUserLogin label of the right menu: user_login while logged out, and the user's
	 * name after a login.
	 */
	private static String rightMenuText(FragmentHomeActivity home) {
		return ((TextView) rightMenu(home).findViewById(R.id.tvUserLogin)).getText().toString();
	}
}
