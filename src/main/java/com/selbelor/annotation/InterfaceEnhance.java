package com.selbelor.annotation;

import com.selbelor.enhance.ChangeLogService;
import com.selbelor.enhance.impl.ChangeLogServiceImpl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method for interface enhancement (configured pre/post classes) and, when logImpl
 * names a subclass of ChangeLogServiceImpl, for change logging.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InterfaceEnhance {

	/** The change-log builder; ChangeLogServiceImpl itself means no change log. */
	Class<? extends ChangeLogService> logImpl() default ChangeLogServiceImpl.class;

	/** The reason written on the change records. */
	String logReason();
}
