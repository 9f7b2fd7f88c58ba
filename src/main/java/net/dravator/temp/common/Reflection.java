/*
 * Calls static methods and reads public static fields of classes named at runtime. Every failure,
 * from a missing class to an exception thrown by the target, is printed and swallowed, so callers
 * get no signal beyond a null return from the getters.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

public class Reflection {

	public static void callSkipToTemplate(String className, String medthod,Context context,ShowLinkedModel info,int cIndex) {
		try {
			Class<?> targetClass = Class.forName(className);
			Method m = targetClass.getMethod(medthod,Context.class,ShowLinkedModel.class,int.class);
			// The Class object is passed as the receiver, which invoke ignores for static methods,
			// so the named method must be static and take Context, ShowLinkedModel and int.
			m.invoke(targetClass, context,info,cIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void callSkipToDetail(String className, String medthod,Context context,NewsModel newsModel) {
		try {
			Class<?> targetClass = Class.forName(className);
			Method m = targetClass.getMethod(medthod,Context.class,NewsModel.class);
			m.invoke(targetClass, context,newsModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void callLauncher(String className, String medthod,Context context,Bundle exBundle) {
		try {
			Class<?> targetClass = Class.forName(className);
			Method m = targetClass.getMethod(medthod,Context.class,Class.class,Bundle.class);
			// The looked-up class is passed both as the receiver and as the Class argument of a
			// static method taking Context, Class and Bundle.
			m.invoke(targetClass, context,targetClass,exBundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	public static Object getStaticProperty(String className,
			String fieldName) {
		Class<?> ownerClass = null;
		Object property = null;
		try {
			ownerClass = Class.forName(className);
			Field field = ownerClass.getField(fieldName);
			property = field.get(ownerClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return property;
	}
	
	 public static Class<?> getClass(String className) {  
	        Class<?> c = null;  
	        try {  
	            c = Class.forName(className);  
	        } catch (ClassNotFoundException e) {  
	            e.printStackTrace();  
	        }  
	        return c;  
	 }   

}
