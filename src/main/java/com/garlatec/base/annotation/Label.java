/*
 * Declares an annotation that carries one required text value. CLASS retention stores it in class
 * files but hides it from runtime reflection.
 */
package com.garlatec.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attaches a descriptive String to a type, field, method or constructor.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
@Inherited
public @interface Label
{
    String label();
}
