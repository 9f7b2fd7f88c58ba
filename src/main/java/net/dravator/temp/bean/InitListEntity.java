package net.dravator.temp.bean;

/**
 * Reply of Main/GetServerParam: status and the start-up settings in data.
 */
public class InitListEntity {

	private int status;

	/**
	 * Null when the reply has no data key.
	 */
	private InitEntity data;

	public int getStatus() {
		return status;
	}

	public InitEntity getData() {
		return data;
	}

}
