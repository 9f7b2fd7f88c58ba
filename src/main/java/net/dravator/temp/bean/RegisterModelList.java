package net.dravator.temp.bean;

/**
 * Reply of user/ThirdPartyReg: status, and data holding the user as a JSON string that the
 * caller parses into RegisterModel.
 */
public class RegisterModelList {

	private int status;

	/**
	 * JSON text, not an object; parse it a second time into RegisterModel.
	 */
	private String data;

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

}
