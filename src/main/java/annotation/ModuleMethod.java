/*
 * Marks a method for reflective registration and keeps the mark at runtime so
 * BrisatixModuleFactory can read it.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: Module方法注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ModuleMethod {
    String DEFAULT_ALIAS = "_";

    /**
     * Left at the "_" sentinel, the registry key becomes the Java method name instead of an alias.
     */
    String alias() default DEFAULT_ALIAS;

    boolean uiThread() default true;
}
