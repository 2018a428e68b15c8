/*
 * Marks public static methods that JsBridge.registerModule exposes to page scripts; runtime
 * retention lets findAnnotatedMethods see it through reflection. It also carries an alias,
 * defaulting to DEFAULT_ALIAS, and a uiThread flag that defaults to true.
 */
package app.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retention:表示注解类型保留时间长短,RetentionPolicy.RUNTIME注解会在class字节码文件中存在，
 * 在JVM加载时也存在，这样就可以通过反射机制读取注解信息
 *
 * Target:表示标注什么
 * ElementType.FIELD：用于描述域
 * ElementType.LOCAL_VARIABLE：用于描述局部变量
 * ElementType.METHOD：用于描述方法
 * ElementType.PACKAGE：用于描述包
 * ElementType.PARAMETER：用于描述参数
 * ElementType.TYPE：用于描述类、接口或enum声明
 *
 * Inherited:为继承，即允许子类继承父类中的注解
 */
@Inherited
 @Retention(RetentionPolicy.RUNTIME)
 @Target(value = { ElementType.METHOD })
public @interface JsBridgeMethod {

	String DEFAULT_ALIAS = "_";

	String alias() default DEFAULT_ALIAS;

	boolean uiThread() default true;

}
