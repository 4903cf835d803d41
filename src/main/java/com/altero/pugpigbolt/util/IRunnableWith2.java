package com.altero.pugpigbolt.util;

/**
 * A callback that takes two values, usually a result and an error.
 */
public interface IRunnableWith2<A, B> {
    /**
     * Runs with both values.
     */
    void run(A a, B b);
}
