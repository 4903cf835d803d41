package com.altero.pugpigbolt.util;

/**
 * A function that takes one value and returns another.
 */
public interface ICallableWith<T, R> {
    /**
     * Returns the result computed from the value.
     */
    R call(T value);
}
