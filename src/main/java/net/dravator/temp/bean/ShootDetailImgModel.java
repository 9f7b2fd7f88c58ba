package net.dravator.temp.bean;

/**
 * One picture of a photo set (atlas/GetAtlasImgList); imgUrl and title are bound by field name.
 */
public class ShootDetailImgModel {

	/**
	 * No accessors; only binding by field name reads these.
	 */
	private String imgUrl;

	private String title;

}
