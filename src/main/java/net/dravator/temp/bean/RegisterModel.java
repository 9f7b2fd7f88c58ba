package net.dravator.temp.bean;

/**
 * User returned by user/ThirdPartyReg; the uppercase field names are the JSON keys.
 */
public class RegisterModel {

	/**
	 * Zero when the JSON lacks USER_ID; camel-case names would no longer match the keys.
	 */
	private int USER_ID;

	private String USER_NAME;

	private String USER_EMAIL;

	private int USER_LEVEL;

	public int getUSER_ID() {
		return USER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public String getUSER_EMAIL() {
		return USER_EMAIL;
	}

	public int getUSER_LEVEL() {
		return USER_LEVEL;
	}

}
