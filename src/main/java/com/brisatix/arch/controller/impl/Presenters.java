/*
 * Builds a controller's presenter by reflection. findPresenterClass walks from the controller's
 * class up through its superclasses, reading the type arguments of each generic superclass. create
 * then calls the found class's one-argument constructor with the controller. It returns null when
 * no concrete ActivityPresenter type argument is found, and it throws when the class is found but
 * can't be built.
 */
package com.brisatix.arch.controller.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.base.ActivityPresenter;

/**
 * Builds a controller's presenter from the presenter type the controller class declares
 * (e.g. {@code class A extends BaseRenneVelActivity<APresenter>}), through the presenter's
 * one-argument constructor that takes the controller.
 */
final class Presenters {

    private Presenters() {
    }

    @SuppressWarnings("unchecked")
    static <P extends ActivityPresenter> P create(Object controller) {
        // A null result means the controller declares no concrete presenter type, so bindPresenter
        // returns null.
        Class<?> presenterClass = findPresenterClass(controller.getClass());
        if (presenterClass == null) {
            return null;
        }
        for (Constructor<?> constructor : presenterClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            // isInstance accepts a parameter of the controller's own class or of any supertype or
            // interface it has; the first match in getDeclaredConstructors order is used.
            if (params.length == 1 && params[0].isInstance(controller)) {
                try {
                    constructor.setAccessible(true);
                    return (P) constructor.newInstance(controller);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
                }
            }
        }
        // The presenter class exists but has no constructor of one parameter that the controller
        // fits.
        throw new IllegalStateException(presenterClass.getName() + " has no constructor taking " + controller.getClass().getName());
    }

    private static Class<?> findPresenterClass(Class<?> cls) {
        // Starts at the concrete class, so for class A extends Base<APresenter>, APresenter is
        // found at the first step; superclasses are searched only when a level gives no match.
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // A type variable such as P is neither a Class nor a ParameterizedType, so it
                    // gives null and is skipped.
                    Class<?> raw = arg instanceof Class ? (Class<?>) arg
                            : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
                    // Abstract presenter types are passed over, because newInstance cannot build
                    // them.
                    if (raw != null && ActivityPresenter.class.isAssignableFrom(raw)
                            && !java.lang.reflect.Modifier.isAbstract(raw.getModifiers())) {
                        return raw;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
