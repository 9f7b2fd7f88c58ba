package net.dravator.temp.common;

import java.util.regex.Pattern;

/**
 * Format checks of what users type in the account forms.
 */
public class ValidateInputUtil {

	/**
	 * The domain needs at least one dot after its first label; \w also admits digits and
	 * underscore.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Eleven digits: a 1, a digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Letters, digits or underscore. */
	private static final Pattern PASSWORD = Pattern.compile("^\\w+$");

	/** Starts with a letter, then letters, digits or underscore. */
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z]\\w*$");

	/**
	 * Every check throws NullPointerException on null and rejects empty text.
	 */
	public static boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static boolean checkMobile(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	public static boolean checkPassWord(String password) {
		return PASSWORD.matcher(password).matches();
	}

	public static boolean checkUserName(String userName) {
		return USER_NAME.matcher(userName).matches();
	}
}
