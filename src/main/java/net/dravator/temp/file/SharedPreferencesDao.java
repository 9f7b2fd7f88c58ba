/*
 * Reads and writes single user and settings values through SharedPreferencesBase, with static
 * getters and setters keyed by constants from SharedPreferencesKey. Each method fetches the base
 * instance for the given context. Clearing overwrites the value with a sentinel instead of
 * removing the key: -1 for int values and an empty string for text values. Getters that pass a
 * default state what an unset key yields; the others rely on SharedPreferencesBase's own default.
 */
package net.dravator.temp.file;

import android.content.Context;

/**
 * @desc SharedPreferences 存储
 */
public class SharedPreferencesDao {

    public static void saveUserId(Context context,int userId) {
    	// Each call looks up SharedPreferencesBase.getInstance(context) afresh; no instance is
    	// cached in this class.
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ID, userId);
    }
    public static int getUserId(Context context) {
        // Read without a default value, unlike getUserLevel.
        return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.USER_ID);
    }
    public static void removeUserId(Context context) {
        // Clears by storing -1, so callers must treat -1 as no user.
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ID, -1);
    }
    public static void saveUserName(Context context,String userName) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NAME, userName);
    }
    public static String getUserName(Context context) {
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_NAME);
    }
    public static void removeUserName(Context context) {
        // An empty string marks the name as cleared, so a cleared name reads back as empty text.
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NAME, "");
    }
    /**
     * Phone, email, account and nick name follow the same rule as name: save writes the text and
     * remove writes "".
     */
    public static void saveUserPhone(Context context,String userPhone) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_PHONE, userPhone);
    }
    public static String getUserPhone(Context context) {
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_PHONE);
    }
    public static void removeUserPhone(Context context) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_PHONE, "");
    }
    public static void saveUserLevel(Context context,int userLevel) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_LEVEL, userLevel);
    }
    public static int getUserLevel(Context context) {
        // The default -1 matches the value removeUserLevel writes, so an unset level and a cleared
        // one read the same.
        return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.USER_LEVEL,-1);
    }
    public static void removeUserLevel(Context context) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_LEVEL,-1);
    }
    
    public static void saveUserEmail(Context context,String userEmail) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_EMAIL, userEmail);
    }
    public static String getUserEmail(Context context) {
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_EMAIL);
    }
    public static void removeUserEmail(Context context) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_EMAIL, "");
    }
    
    //添加保存状态
    public static void saveColumnStatus(Context context) {
    	// Can only store true; nothing in this class sets the flag back to false.
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.COLUMN_STATE, true);
    }
    public static boolean getColumnStatus(Context context) {
        // False until saveColumnStatus has run.
        return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.COLUMN_STATE,false);
    }
    public static void saveUserAccount(Context context,String account) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ACCOUNT, account);
    }
    public static String getUserAccount(Context context) {
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_ACCOUNT);
    }
    public static void removeUserAccount(Context context) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ACCOUNT, "");
    }
    public static void saveUserNickName(Context context,String userNickName) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NICKNAME, userNickName);
    }
    public static String getUserNickName(Context context) {
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_NICKNAME);
    }
    public static void removeUserNickName(Context context) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NICKNAME, "");
    }
    
    public static void saveFontSize(Context context,int fontSize) {
        // Stored as a plain int; this class puts no range on it.
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.FONT_SIZE, fontSize);
    }

    public static int getFontSize(Context context) {
        // 0 until a size is saved.
        return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.FONT_SIZE,0);
    }
    
    public static boolean getNewHandLead(Context context) {
    	// No default is passed, so an unsaved flag reads as SharedPreferencesBase's default for
    	// booleans.
    	return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.NEW_HAND_LEAD);
    }
    
    public static void saveNewHandLead(Context context,boolean newHandLeadFlag) {
        // Stores whatever flag the caller gives; the home, shoot and column lead pairs below
        // follow the same pattern.
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.NEW_HAND_LEAD, newHandLeadFlag);
    }
    
    public static boolean getHomeLead(Context context) {
    	return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.HOME_LEAD);
    }
    
    public static void saveHomeLead(Context context,boolean homeLead) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.HOME_LEAD, homeLead);
    }
    
    public static boolean getShootLead(Context context) {
    	return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.SHOOT_LEAD);
    }
    
    public static void saveShootLead(Context context,boolean shootLead) {
        SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.SHOOT_LEAD, shootLead);
    }
    
    public static boolean getColumnLead(Context context) {
    	return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.COLUMN_LEAD);
    }
    
    public static void saveColumnLead(Context context,boolean columnLead) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.COLUMN_LEAD, columnLead);
    }
    
    public static void saveClientId(Context context,String clientId) {
    	SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.CLIENT_ID, clientId);
    }
    
    public static String getClientId(Context context) {
        // Read without a default, so an unsaved id yields SharedPreferencesBase's own default for
        // strings.
        return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.CLIENT_ID);
    }
}
