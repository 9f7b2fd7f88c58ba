package net.dravator.temp.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * A news search key, one row of the search history; history is bound by field name.
 */
@Table(name = "NewsHistoryModel")
public class NewsHistoryModel {

	/**
	 * Primary-key column; only history is written through this class.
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
