/*
 * Provides reflection helpers that load a class from a package and a simple name, check it against
 * an expected supertype, and create an instance through a no-arg, one-argument, or
 * one-argument-plus-boolean constructor. The failures they catch are logged at debug level and
 * turned into a null result, so callers must check for null. Each instanceFromName overload goes
 * through classFromName first, so a class that fails the type check is never constructed.
 */
package com.altero.pugpigbolt.util;

import com.altero.pugpigbolt.App;

import java.lang.reflect.InvocationTargetException;

public class ClassUtils {

    /**
     * Joins the name as packageName + "." + className, so "com.example" and "Foo" load
     * "com.example.Foo". Returns null both when the class is not found and when it is not
     * assignable to expectedClass. Only ClassNotFoundException is caught; other errors raised
     * while loading propagate to the caller.
     */
    public static <TargetClass> Class<TargetClass> classFromName(String className, String packageName, Class<TargetClass> expectedClass) {
        Class<?> loadedClass = null;
        try {
            loadedClass = Class.forName(packageName + "." + className);
        } catch (ClassNotFoundException e) {
            App.getLog().d("ClassUtils: ClassNotFoundException: %s", e.getMessage());
        }
        if (loadedClass != null && !expectedClass.isAssignableFrom(loadedClass)) {
            App.getLog().d("ClassUtils: Unexpected class type: %s isn't a %s",
                    loadedClass.getCanonicalName(),
                    expectedClass.getCanonicalName());
            loadedClass = null;
        }
        //noinspection unchecked
        return (Class<TargetClass>) loadedClass;
    }

    /**
     * Relies on an accessible no-arg constructor through Class.newInstance. Exceptions thrown by
     * the constructor itself are not among those caught here, so they reach the caller.
     */
    public static <TargetClass> TargetClass instanceFromClass(Class<TargetClass> classToInstantiate) {
        try {
            return classToInstantiate.newInstance();
        } catch (IllegalAccessException e) {
            App.getLog().d("ClassUtils: IllegalAccessException in classFromName (%s): %s", classToInstantiate.getCanonicalName(), e.getMessage());
        } catch (InstantiationException e) {
            App.getLog().d("ClassUtils: InstantiationException in classFromName (%s): %s", classToInstantiate.getCanonicalName(), e.getMessage());
        }
        return null;
    }

    public static <TargetClass> TargetClass instanceFromName(String className, String packageName, Class<TargetClass> expectedClass) {
        //noinspection TryWithIdenticalCatches
        try {
            Class<TargetClass> loadedClass = classFromName(className, packageName, expectedClass);
            if (loadedClass != null) {
                return loadedClass.newInstance();
            }
        } catch (IllegalAccessException e) {
            App.getLog().d("ClassUtils: IllegalAccessException in instanceFromName (%s): %s", className, e.getMessage());
        } catch (InstantiationException e) {
            App.getLog().d("ClassUtils: InstantiationException in instanceFromName (%s): %s", className, e.getMessage());
        }
        return null;
    }

    /**
     * The constructor is looked up by p1's exact runtime class. A constructor declared with a
     * supertype of p1, such as List when an ArrayList is passed, is therefore not found, and the
     * NoSuchMethodException results in null. p1 must be non-null because getClass is called on it.
     */
    public static <TargetClass, P1> TargetClass instanceFromName(String className, String packageName, Class<TargetClass> expectedClass, P1 p1) {
        //noinspection TryWithIdenticalCatches
        try {
            Class<TargetClass> loadedClass = classFromName(className, packageName, expectedClass);
            if (loadedClass != null) {
                return loadedClass.getDeclaredConstructor(p1.getClass()).newInstance(p1);
            }
        } catch (IllegalAccessException e) {
            App.getLog().d("ClassUtils: IllegalAccessException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (InstantiationException e) {
            App.getLog().d("ClassUtils: InstantiationException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (NoSuchMethodException e) {
            App.getLog().d("ClassUtils: NoSuchMethodException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the constructor threw, so that cause's
            // message is logged in preference to the wrapper's.
            App.getLog().d("ClassUtils: InvocationTargetException in instanceFromName(x) (%s): %s", className, (e.getTargetException() != null) ? e.getTargetException().getMessage() : e.getMessage());
        }
        return null;
    }

    /**
     * Same lookup as the one-argument overload, with a second parameter declared as primitive
     * boolean. A constructor taking Boolean would not match.
     */
    public static <TargetClass, P1> TargetClass instanceFromName(String className, String packageName, Class<TargetClass> expectedClass, P1 p1, boolean p2) {
        //noinspection TryWithIdenticalCatches
        try {
            Class<TargetClass> loadedClass = classFromName(className, packageName, expectedClass);
            if (loadedClass != null) {
                return loadedClass.getDeclaredConstructor(p1.getClass(), boolean.class).newInstance(p1, p2);
            }
        } catch (IllegalAccessException e) {
            App.getLog().d("ClassUtils: IllegalAccessException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (InstantiationException e) {
            App.getLog().d("ClassUtils: InstantiationException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (NoSuchMethodException e) {
            App.getLog().d("ClassUtils: NoSuchMethodException in instanceFromName(x) (%s): %s", className, e.getMessage());
        } catch (InvocationTargetException e) {
            App.getLog().d("ClassUtils: InvocationTargetException in instanceFromName(x) (%s): %s", className, (e.getTargetException() != null) ? e.getTargetException().getMessage() : e.getMessage());
        }
        return null;
    }
}
