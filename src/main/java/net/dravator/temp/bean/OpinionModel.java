package net.dravator.temp.bean;

/**
 * One public-opinion question; title is bound by field name.
 */
public class OpinionModel {

	/**
	 * Filled only by Gson from the list reply; no code sets it.
	 */
	private int id;

	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
