package net.dravator.temp.bean;

/**
 * One comment; nickName, datetime and content are bound by field name.
 */
public class CommentModel {

	/**
	 * These names are bound as written; renaming a field leaves its view blank.
	 */
	private String nickName;

	private String datetime;

	private String content;

}
