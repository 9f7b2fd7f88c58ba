package net.dravator.temp.bean;

/**
 * Reply of the login: status (2002 = success) and the user in data.
 */
public class UserModelList {

	private int status;

	/**
	 * Null on a failed login whose text message cannot be read as a user.
	 */
	private UserModel data;

	public int getStatus() {
		return status;
	}

	public UserModel getData() {
		return data;
	}

}
