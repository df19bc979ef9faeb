/*
 * Field annotation that gives a field an integer slot number. It is kept at runtime, so reflection
 * can read the slot from the field.
 */
package com.raltalix.qsapp.statis.model.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IFDimension {
    int slot();
}
