package com.altero.pugpig.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock with a single condition variable. Both await and signal must be called while holding
 * the lock.
 */
public class ConditionLock extends ReentrantLock {
    private final Condition condition = newCondition();

    /**
     * Releases the lock and waits until signalled (or woken spuriously), then takes it again.
     */
    public void await() throws InterruptedException {
        // Call in a loop that rechecks the awaited state, since wakeups may be spurious. Without
        // the lock this throws IllegalMonitorStateException.
        condition.await();
    }

    /**
     * Wakes one waiting thread.
     */
    public void signal() {
        condition.signal();
    }
}
