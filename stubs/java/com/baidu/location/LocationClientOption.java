// Stand-in for the Baidu location SDK's options: which providers LocationClient asks and whether it looks up the address.
package com.baidu.location;

public class LocationClientOption {

	/** Priority: GPS before network. */
	public static final int GpsFirst = 1;
	/** Priority: network before GPS. */
	public static final int NetWorkFirst = 2;

	private String coorType;
	private boolean openGps;
	private String addrType;
	private int priority = NetWorkFirst;

	/** Kept as given: the stand-in hands positions in Android's coordinates, without conversion. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	/** "all" asks for province, city and address with the position. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public String getAddrType() {
		return addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
}
