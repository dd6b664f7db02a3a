/*
 * Annotates replacement methods for build-time weaving. With CLASS retention the marker stays in
 * class files for the weaver, but reflection cannot read it at runtime.
 */
package com.mivaro.statistics.agent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记采集替换方法：构建期织入时，把对原方法的调用替换为对被标记方法的调用。
 * methodName 为原方法名（为空时与被标记方法同名），scope 为原方法所在的类，isStatic 表示原方法是否为静态方法。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceCallSite {

    String methodName() default "";

    String scope() default "";

    boolean isStatic() default false;
}
