/*
 * Maps one row of the ORM table "ColumnEntity" to four string columns, each bound through its
 * @Column annotation; ColumnModel declares the same table and column names.
 */
package net.dravator.temp.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/***
 * 此实体存栏目model
 * 
 * 
 */
@Table(name = "ColumnEntity")
public class ColumnEntity {

	@Column(name = "SHOW_LINKED_ID")
	private String SHOW_LINKED_ID;

	@Column(name = "LINKED_TITLE")
	private String LINKED_TITLE;

	@Column(name = "SHOW_MODULE_TYPE")
	private String SHOW_MODULE_TYPE;

	@Column(name = "HTTPFULLNAME")
	private String HTTPFULLNAME;

	/**
	 * The empty constructor leaves all four columns null until the setters fill them.
	 */
	public ColumnEntity() {
	}

	public String getSHOW_LINKED_ID() {
		return SHOW_LINKED_ID;
	}

	public void setSHOW_LINKED_ID(String sHOW_LINKED_ID) {
		SHOW_LINKED_ID = sHOW_LINKED_ID;
	}

	public String getLINKED_TITLE() {
		return LINKED_TITLE;
	}

	public void setLINKED_TITLE(String lINKED_TITLE) {
		LINKED_TITLE = lINKED_TITLE;
	}

	public String getSHOW_MODULE_TYPE() {
		return SHOW_MODULE_TYPE;
	}

	public void setSHOW_MODULE_TYPE(String sHOW_MODULE_TYPE) {
		SHOW_MODULE_TYPE = sHOW_MODULE_TYPE;
	}

	public String getHTTPFULLNAME() {
		return HTTPFULLNAME;
	}

	public void setHTTPFULLNAME(String hTTPFULLNAME) {
		HTTPFULLNAME = hTTPFULLNAME;
	}

}
