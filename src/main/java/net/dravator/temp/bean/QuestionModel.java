package net.dravator.temp.bean;

/**
 * One question or complaint; imgUrl, contents, userName and createDate are bound by field name.
 */
public class QuestionModel {

	/**
	 * userName, createDate, contents and imgUrl have no getters; renaming them breaks the binding
	 * by field name.
	 */
	private String userName;

	private String createDate;

	private String contents;

	private String imgUrl;

	// 提问/投诉对象
	private String typeName;

	// 处理状态 0-3
	private int stateValue;

	// 详情页地址
	private String wapUrl;

	public String getUserName() {
		return userName;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getStateValue() {
		return stateValue;
	}

	public String getWapUrl() {
		return wapUrl;
	}

}
