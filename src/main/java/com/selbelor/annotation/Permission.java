/*
 * Runtime-retained method annotation with four string attributes that all default to empty, so a
 * bare @Permission names no app, module, privilege or description.
 */
package com.selbelor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method as a permission of a module; InitServlet registers them at start. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
	String appCode() default "";
	String description() default "";
	String privilege() default "";
	String module() default "";
}
