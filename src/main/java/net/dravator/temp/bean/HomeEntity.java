package net.dravator.temp.bean;

import java.util.ArrayList;

/**
 * One row of the home list: key is the row kind (50001 news, 50002 video, 50003 slides,
 * 50006 more) and data its items.
 */
public class HomeEntity {

	private int key;

	/**
	 * The element type depends on key, so callers cast each element according to the row kind.
	 */
	private ArrayList<Object> data;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public ArrayList<Object> getData() {
		return data;
	}

	public void setData(ArrayList<Object> data) {
		this.data = data;
	}

}
