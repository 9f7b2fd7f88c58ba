/*
 * Holds the server's version-check answer. It has getters only, so whatever builds it fills the
 * fields directly.
 */
package net.dravator.temp.update;

/**
 * Version check reply.
 */
public class UpdateApkVerinfo {

	// 更新类型，1有新版本，2强制更新，0无新版本
	private int updateType;

	private String version;

	private String description;

	private String downUrl;

	public int getUpdateType() {
		return updateType;
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getDownUrl() {
		return downUrl;
	}

}
