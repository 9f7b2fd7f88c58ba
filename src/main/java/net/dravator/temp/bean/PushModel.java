package net.dravator.temp.bean;

/**
 * Push payload; id goes to the start screen as an int extra.
 */
public class PushModel {

	/**
	 * Zero when the payload carries no id.
	 */
	private int id;

	private String content;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

}
