/*
 * Marks a field as a table column at runtime, giving its column name, SQL type, length and whether
 * its value is stored serialized (1).
 */
package com.galdeno.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解属性是否为数据库表的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * 返回列名
     */
    String name() default "";

    String type() default "";

    int length() default 0;

    int serialized() default 0;

}
