package com.jaltatia.tpdatastatistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * <b>用于Activity或者Fragment上,表示这个页面是否统计</b>
 * <ul>
 *     <li>How to use:</li>
 *      <br>给要统计的Activity或者Fragment加上此注解
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PageRecord {
    /**
     * This Kind is need to be record();
     */
    boolean needRecord() default true;

    // Optional page name; an empty string is the default when the annotation omits it.
    String name() default "";

    // Optional page description; empty by default.
    String desc() default "";
}
