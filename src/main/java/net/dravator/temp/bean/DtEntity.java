package net.dravator.temp.bean;

import java.util.List;

/**
 * Programme guide of a live channel.
 */
public class DtEntity {

	// 节目单
	private List<DtItemEntity> bill;

	/**
	 * One entry per programme.
	 */
	public List<DtItemEntity> getBill() {
		return bill;
	}

}
