/*
 * Wraps a STATUS string and a DATA list of ColumnModel; DATA stays null until setDATA is called.
 */
package net.dravator.temp.bean;

import java.util.List;

public class ColumnModelList {
	private List<ColumnModel> DATA;

	private String STATUS;

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public List<ColumnModel> getDATA() {
		return DATA;
	}

	public void setDATA(List<ColumnModel> dATA) {
		DATA = dATA;
	}

}
