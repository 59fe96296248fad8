package com.calrolix.ffb.basemapdesn.utils;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * The bounded hand-off queue between two threads that ResultSlot uses.
 */
public class SingleSlotQueue<T> extends ArrayBlockingQueue<T> {

    public SingleSlotQueue(int capacity) {
        super(capacity);
    }
}
