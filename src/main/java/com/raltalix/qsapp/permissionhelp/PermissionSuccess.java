/*
 * Retained at runtime for reflective lookup of the annotated method; each use must give an int
 * value.
 */
package com.raltalix.qsapp.permissionhelp;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission success action callback.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int value();
}
