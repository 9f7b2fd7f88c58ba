/*
 * Pairs a STATUS string with a DATA list of ConvenientlyShootModel items; both stay null until
 * their setters run.
 */
package net.dravator.temp.bean;

import java.util.List;

public class ConvenientlyShootModelList {

	private List<ConvenientlyShootModel> DATA;

	private String STATUS;

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public List<ConvenientlyShootModel> getDATA() {
		return DATA;
	}

	public void setDATA(List<ConvenientlyShootModel> dATA) {
		DATA = dATA;
	}

}
