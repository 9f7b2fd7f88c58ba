package net.dravator.temp.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * A nearby search key, one row of its history.
 */
@Table(name = "NearbyHistoryModel")
public class NearbyHistoryModel {

	/**
	 * Primary-key column of the ORM table; this class never reads or sets it.
	 */
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "history")
	private String history;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

}
