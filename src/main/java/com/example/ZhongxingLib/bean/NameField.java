/*
 * Runtime-retained field marker; TreeBuilder reads the annotated String field reflectively as each
 * node's name.
 */
package com.example.ZhongxingLib.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NameField {
}
