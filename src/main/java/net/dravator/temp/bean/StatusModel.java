package net.dravator.temp.bean;

/**
 * Result of a submit: status (2002 = success) and the server message in data.
 */
public class StatusModel {

	/**
	 * Compare with 2002; any other value means the submit failed.
	 */
	private int status;

	private String data;

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

}
