package com.mivaro.statistics.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundedQueueTest {

    @Test
    public void offerDropsTheOldestWhenFull() {
        BoundedQueue<String> queue = new BoundedQueue<>(2);
        queue.offer("a");
        queue.offer("b");
        queue.offer("c");
        assertEquals(2, queue.size());
        assertEquals("b", queue.poll());
        assertEquals("c", queue.poll());
    }
}
