package com.jaltatia.util.queue;

import com.jaltatia.log.TPLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import tracelog.MethodTrace;

/**
 * Dedupes on add and hands out the most recently added element first, so a waiting consumer always
 * gets the newest pending item.
 */
public class TPLIFOBlockingDeque<T> {
    private static final String TAG = "TPLIFOBlockingDeque";
    private final BlockingDeque<T> deque;


    public TPLIFOBlockingDeque() {
        MethodTrace.enter(2105);
        deque = new LinkedBlockingDeque<>();
        MethodTrace.exit(2105);
    }


    public synchronized void add(T obj) {
        MethodTrace.enter(2108);
        try {
            // The contains check and the put run together under this object's lock, so two threads
            // adding the same object at once insert it only once.
            if (!deque.contains(obj)) {
                deque.put(obj);
            }
        } catch (InterruptedException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(2108);
    }


    public T remove() throws InterruptedException {
        MethodTrace.enter(2110);
        // Blocks until an element is present; an interrupt while waiting propagates to the caller
        // instead of being logged.
        T takeLast = deque.takeLast();
        MethodTrace.exit(2110);
        return takeLast;
    }
}
