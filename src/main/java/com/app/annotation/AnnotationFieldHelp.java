/*
 * Reads a class's declared fields by reflection and maps each Intro, Title or ImgUrl marker to the
 * name of the field carrying it, keyed by the constants below.
 */
package com.app.annotation;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AnnotationFieldHelp {

	public static final String TITLE = "PIC_NAME";
	public static final String INTRO = "PIC_MEMO";
	public static final String IMGURL = "SERVER_DOMAIN";

	/**
	 * 反射获取类中的被注解的字段
	 * 
	 * @param firstClass
	 *            传入一个类(注意字段的访问修饰符)
	 * @return 以哈希表形式返回被注解的字段功能及相应的字段名
	 */
	public static HashMap<String, String> getFieldByAnnotation(Class<?> firstClass) {
		Field[] field = firstClass.getDeclaredFields();
		HashMap<String, String> returnMap = null;
		if (field != null) {
			returnMap = new HashMap<String, String>();
			// Each field gives at most one entry: Intro is checked before Title, then ImgUrl. If
			// two fields carry the same annotation, the later one overwrites the earlier.
			for (Field f : field) {
				if (f.getAnnotation(Intro.class) != null) {
					returnMap.put(INTRO, f.getName());
				} else if (f.getAnnotation(Title.class) != null) {
					returnMap.put(TITLE, f.getName());
				} else if (f.getAnnotation(ImgUrl.class) != null) {
					returnMap.put(IMGURL, f.getName());
				}
			}
		}
		return returnMap;
	}
}
