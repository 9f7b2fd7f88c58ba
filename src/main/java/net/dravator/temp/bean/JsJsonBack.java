/*
 * Carries two strings, data and tempType, that are read and written only through plain accessors.
 */
package net.dravator.temp.bean;

public class JsJsonBack {
	
	// json字段 data和tempType
	
	private String data;
	
	private String tempType;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTempType() {
		return tempType;
	}

	public void setTempType(String tempType) {
		this.tempType = tempType;
	}
	
	

}
