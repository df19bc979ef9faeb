/*
 * Kept until runtime so reflection can find the annotated method; each use must supply an int
 * value.
 */
package com.raltalix.qsapp.permissionhelp;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission failure action callback.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int value();
}
