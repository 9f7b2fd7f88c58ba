/*
 * Runtime-retained field marker that AnnotationFieldHelp reports under its SERVER_DOMAIN key; name
 * is never read there.
 */
package com.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ImgUrl {
	public String name() default "";
}
