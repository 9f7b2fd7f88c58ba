package net.dravator.temp.view.tab;

import java.lang.reflect.Field;

/**
 * Finds the tab title field of a class, the way com.app.annotation.AnnotationFieldHelp finds the
 * picture fields; the name it returns is read with com.app.annotation.FieldHelp.
 */
public class AnnotationFieldHelp {

	/**
	 * @return the name of the field of firstClass marked @TitleAnnotation, or null if none is
	 */
	public static String getFieldByAnnotation(Class<?> firstClass) {
		// Only fields declared by firstClass itself are searched, not inherited ones. With more
		// than one marked field, which name comes back is not fixed.
		for (Field f : firstClass.getDeclaredFields()) {
			if (f.getAnnotation(TitleAnnotation.class) != null) {
				return f.getName();
			}
		}
		return null;
	}
}
