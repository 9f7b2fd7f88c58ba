/*
 * Names the keys under which SharedPreferencesDao stores each value. The strings, not the constant
 * names, are what lands in storage, so changing one makes values saved under the old string
 * unreachable.
 */
package net.dravator.temp.file;

/**
 * 
 * @desc SharedPreferences的key索引
  */
public interface SharedPreferencesKey {
	/**
	 * 用户id的key
	 */
	public static final String USER_ID = "userId";
	
	/**
	 * 用户name
	 */
	public static final String USER_NAME = "userName";
	
	/**
	 * 用户电话
	 */
	public static final String USER_PHONE = "phone";
	/**
	 * 用户level
	 */
	public static final String USER_LEVEL = "level";
	
	/**
	 * 用户邮箱
	 */
	public static final String USER_EMAIL = "userEmail";
	
	/**
	 * 用来表述是否保存 频道
	 */
	public static final String COLUMN_STATE = "column_save_state";
	
	/**
	 * 用来表述是否为第三方登录
	 */
	public static final String IS_THIRDLOG = "thirdLog";
	
	/**
	 * 用户nickName
	 */
	public static final String USER_NICKNAME = "userNickName";
	
	/**
	 * 用户账号
	 */
	public static final String USER_ACCOUNT = "userAccount";
	
	/**
	 * Holds an int, read with the default 0.
	 */
	public static final String FONT_SIZE = "font_size";
	
	/**
	 * The four lead keys hold boolean flags.
	 */
	public static final String NEW_HAND_LEAD = "new_hand_lead";
	
	public static final String HOME_LEAD = "home_lead";

	public static final String SHOOT_LEAD = "shoot_lead";
	
	public static final String COLUMN_LEAD = "column_lead";
	
	public static final String CLIENT_ID = "client_id";
	
}
