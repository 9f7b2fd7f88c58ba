package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the ask-people tree (a department and the people under it); passed back
 * through the "data" Intent extra, so it is Serializable.
 */
public class AskPeopleTree implements Serializable {

	private int id;

	private String name;

	// 下级提问对象
	private List<AskPeopleTree> children;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AskPeopleTree> getChildren() {
		return children;
	}

}
