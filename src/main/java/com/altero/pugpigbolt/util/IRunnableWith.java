package com.altero.pugpigbolt.util;

/**
 * A callback that takes one value.
 */
public interface IRunnableWith<T> {
    /**
     * Runs with the value.
     */
    void run(T value);
}
