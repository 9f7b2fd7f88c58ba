/*
 * Runs the account requests as background tasks: email or phone registration, login, password
 * recovery by email or phone, password change, and sending or checking a verification code. Each
 * public method stores its arguments in fields, sets doType and calls execute(true).
 * doInbackground then switches on doType, calls the matching HttpRequestHelper method with those
 * fields and passes the result to update. A login that returns user data also stores that user in
 * the application, SharedPreferences and the analytics agent.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesDao;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/***
 * 用户管理类
 *
 *
 */
public class UserAction extends BaseAction {
    /**
     * Request codes read by doInbackground; each must stay distinct, since the switch picks the
     * request by value.
     */
    private static final int REGISTER = 1; // 注册
    private static final int LOGIN = 2; // 登录
    private static final int FIND_PWD = 3; // 通过邮件找回密码
    private static final int FIND_PWD_PHONE = 8; // 通过手机找回密码
    private static final int UPDATE_PWD = 4; // 更新密码
    private static final int GET_CHECK_CODE = 5; //获取验证码
    private static final int CHECK_CODE = 6; // 验证验证码
    private static final int REGISTER_PHONE = 7;//手机注册


    /**
     * Starts at 0, which matches no case, so running the task before any public method sends no
     * request and never calls update. This field and the argument fields keep their values between
     * calls, so a later request reuses whatever an earlier one left in a field it does not set.
     */
    private int doType = 0;
    private String userName;
    private String email;
    private String pwd;
    private String newPwd;
    private String oldPwd;
    private String phone;
    private String code;
    /**
     * Passed unchanged to HttpRequestHelper.getCheckCode together with the phone.
     */
    private int captchaType = 0; //验证码类型

    public UserAction(Context context) {
        super(context);
    }

    /***
     * 注册
     */
    public void register(String userName, String pwd, String email) {
        this.userName = userName;
        this.email = email;
        this.pwd = pwd;
        doType = REGISTER;
        execute(true);
    }

    /***
     * 通过手机注册
     */
    public void registerPhone(String userName, String pwd, String phone) {
        this.userName = userName;
        this.phone = phone;
        this.pwd = pwd;
        doType = REGISTER_PHONE;
        execute(true);
    }

    /***
     * 登录
     */
    public void login(String userName, String pwd) {
        this.userName = userName;
        this.pwd = pwd;
        doType = LOGIN;
        execute(true);
    }

    /***
     * 通过邮件找回密码
     */
    public void findPwd(String email) {
        this.email = email;
        doType = FIND_PWD;
        execute(true);
    }

    /***
     * 通过手机找回密码
     */
    public void findPwdPhone(String phone, String newPwd) {
        this.phone = phone;
        this.newPwd = newPwd;
        doType = FIND_PWD_PHONE;
        execute(true);
    }


    /***
     * 更新用户密码
     */
    public void updatePwd(int userId, String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        doType = UPDATE_PWD;
        execute(true);
    }

    /***
     * 获取验证码
     */
    public void getCode(String phone,int captchaType) {
        this.phone = phone;
        this.captchaType = captchaType;
        doType = GET_CHECK_CODE;
        execute(true);
    }

    /***
     * 判断验证码是否正确
     */
    public void checkCode(String phone,String code) {
        this.phone = phone;
        this.code = code;
        doType = CHECK_CODE;
        execute(true);
    }



    @Override
    protected void doInbackground() {
        switch (doType) {
            case REGISTER: {
                StatusModel statusEntity = HttpRequestHelper
                        .register(userName, pwd, email);
                update(statusEntity);
            }
            break;
            case LOGIN: {
                UserModelList userModelList = HttpRequestHelper.login(userName, pwd);
                // The user is saved only when the response and its data are both present. update
                // still receives the response, which may be null or carry no data, so the listener
                // must check it.
                if (userModelList != null && userModelList.getData() != null) {
                    saveUserInfo(userModelList.getData());
                }
                update(userModelList);
            }
            break;
            case FIND_PWD: {
                StatusModel result = HttpRequestHelper.findPwd(email);
                update(result);
            }
            break;
            case UPDATE_PWD: {
                StatusModel status = HttpRequestHelper.updatePwd(oldPwd, newPwd);
                update(status);
            }
            break;
            case GET_CHECK_CODE: {
                StatusModel statusModel = HttpRequestHelper.getCheckCode(captchaType, phone);
				update(statusModel);
            }
            break;
            case CHECK_CODE: {
                StatusModel checkResult = HttpRequestHelper.checkCode(phone, code);
                update(checkResult);
            }
            break;
            case REGISTER_PHONE: {
				StatusModel statusModel = HttpRequestHelper
						.registerByPhone(userName, pwd, phone);
				update(statusModel);
            }
            break;
            case FIND_PWD_PHONE:
            {
                StatusModel model = HttpRequestHelper.findPwdPhone(phone, newPwd);
                update(model);
            }
            break;
        }
    }

    /**
     * Description: 把用户信息保存到Preferences
     *
     * @param userModel
     */
    public void saveUserInfo(UserModel userModel) {
        // A null model is ignored. Otherwise the user is set on the application object, and its
        // id, name, email and level are written to SharedPreferences. The id, turned into a string
        // by concatenation (42 becomes "42"), and the name also go to AnalyticsAgent.
        if (userModel != null) {
            UIApplication.application.setUserModel(userModel);
            SharedPreferencesDao.saveUserId(context, userModel.getUserId());
            SharedPreferencesDao.saveUserName(context,
                    userModel.getUserName());
            SharedPreferencesDao.saveUserEmail(context, userModel.getEmail());
            SharedPreferencesDao.saveUserLevel(context, userModel.getLevel());
            AnalyticsAgent.setUserId(context, userModel.getUserId() + "");
            AnalyticsAgent.setUserName(context, userModel.getUserName());

        }
    }

}
