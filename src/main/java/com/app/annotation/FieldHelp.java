package com.app.annotation;

import java.lang.reflect.Field;

/**
 * Reads bean fields by name, such as the names AnnotationFieldHelp returns.
 */
public class FieldHelp {

	/**
	 * @return the text of the field fieldName declared by obj's class ("" when the field holds
	 *         null), or null when the class has no such field
	 */
	public static String getValueByField(Object obj, String fieldName) {
		if (fieldName == null) {
			return null;
		}
		try {
			// Only fields declared by obj's own class are found, not inherited ones; a null obj
			// throws NullPointerException here.
			Field field = obj.getClass().getDeclaredField(fieldName);
			// Needed to read private fields.
			field.setAccessible(true);
			Object value = field.get(obj);
			return value == null ? "" : value.toString();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
