/*
 * Runtime-retained field marker; TreeBuilder reads the annotated field with getInt as each node's
 * type number.
 */
package com.example.ZhongxingLib.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TypeField {
}
