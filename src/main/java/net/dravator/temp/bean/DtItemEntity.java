package net.dravator.temp.bean;

/**
 * One programme; times are in the form SimpleDate reads.
 */
public class DtItemEntity {

	private String title;

	/**
	 * These are kept as strings; SimpleDate turns them into times.
	 */
	private String startTime;

	private String endTime;

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
